package com.evtetra.sdk.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtetra.sdk.EvteTra
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.ui.dialog.FullScreenLoading
import com.evtetra.sdk.utils.LocaleUtil

/**
 * Base of the SDK's activity: the layout of [getLayoutId], the SDK locale and theme, the loading
 * overlay, and the result sent back to the app.
 */
abstract class BaseVerificationActivity : AppCompatActivity() {

    abstract val getLayoutId: Int

    /** Created on the first loading state, so an activity that never loads makes no dialog. */
    private var loading: FullScreenLoading? = null

    /**
     * The locale of the SDK options, when one is set, replaces the app's for these screens.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = try {
            EvteTra.evteTraOptions.locale
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        super.attachBaseContext(if (locale != null) LocaleUtil.updateLocale(locale, newBase) else newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId)
        theme()?.backgroundColor?.let { window.decorView.setBackgroundColor(it) }
    }

    private fun theme() = try {
        EvteTra.evteTraOptions.evteTraTheme
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    /**
     * Applies the app's EvteTra theme to the toolbar title and its bar.
     */
    fun customizeToolbar(toolbar: TextView) {
        val theme = theme() ?: return
        val bar = toolbar.parent as? View ?: toolbar
        theme.toolbarTitle?.let { toolbar.text = it }
        theme.toolbarTextColor?.let { toolbar.setTextColor(it) }
        theme.toolbarColor?.let { bar.setBackgroundColor(it) }
        bar.visibility = theme.toolbarVisibility
    }

    fun toggleLoading(isLoading: Boolean) {
        if (isFinishing) return
        if (isLoading) {
            val dialog = loading ?: FullScreenLoading(this).also { loading = it }
            dialog.showLoading()
        } else {
            loading?.hideLoading()
        }
    }

    /**
     * Ends the flow with [error]: the app's EvteTra.onActivityResult gets RESULT_OK with a false
     * status and the error, and passes the error to its listener.
     */
    fun returnToAppViaException(error: EvteTraError) {
        Logger.error("Verification failed: ${error.javaClass.simpleName}: ${error.message}")
        RepositoryModule.validationRepository.clearSavedRefId()
        val intent = Intent()
        intent.putExtra("VALIDATION_STATUS", false)
        intent.putExtra("VALIDATION_EXCEPTION", error)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        loading?.hideLoading()
        super.onDestroy()
    }
}
