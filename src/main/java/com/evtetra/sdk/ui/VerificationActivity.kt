/*
 * Hosts the verification flow and hands its outcome back to the calling activity through setResult
 * with RESULT_OK. onCreate first checks the launching intent for a close request, then starts the
 * view model and subscribes to its loading, init result and init error streams. An init result
 * chooses and shows the first fragment, and an init error leaves through returnToAppViaException.
 * onNewIntent repeats the close check, so an instance that is already running can be closed with a
 * new intent.
 */
package com.evtetra.sdk.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import com.evtetra.sdk.R
import com.evtetra.sdk.EvteTra
import com.evtetra.sdk.base.BaseVerificationActivity
import com.evtetra.sdk.core.model.response.check.CheckValidationResult
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.utils.chooseStartScreen
import com.evtetra.sdk.utils.observeNotNull
import com.evtetra.sdk.utils.replace
import com.evtetra.sdk.viewmodel.VerificationActVm

@Keep
internal class VerificationActivity : BaseVerificationActivity() {

    @Keep
    companion object {
        const val VALIDATION_STATUS = "VALIDATION_STATUS"
        const val SESSION_ID = "SESSION_ID"
        const val VALIDATION_EXCEPTION = "VALIDATION_EXCEPTION"
        const val CLOSE_VERIFY_KIT = "CLOSE_VERIFY_KIT"
        const val REQ_CODE = 2101

        fun start(context: Context) {
            context.startActivity(Intent(context, VerificationActivity::class.java))
        }

        /**
         * The flag is added on top of the intent's defaults; onNewIntent is only reached when the
         * flags make the system reuse a running instance.
         */
        fun start(context: Context, flag: Int) {
            val intent = Intent(context, VerificationActivity::class.java)
            intent.addFlags(flag)
            context.startActivity(intent)
        }
    }

    override val getLayoutId: Int = R.layout.vk_activity_verification

    /**
     * Close the [VerificationActivity] and return back to main app if [CLOSE_VERIFY_KIT] key found in [Intent]
     */
    private fun finishEvteTraIfRequired(intent: Intent?) {
        // Closes only when the extra's value equals the key string itself; a missing extra or any
        // other value leaves the activity running.
        intent?.extras?.getString(CLOSE_VERIFY_KIT)?.let {
            if (it == CLOSE_VERIFY_KIT) {
                val resultIntent = Intent()
                // A close reports VALIDATION_STATUS false together with CLOSE_VERIFY_KIT true, so
                // the caller can tell it apart from a finished check.
                resultIntent.putExtra(VALIDATION_STATUS, false)
                resultIntent.putExtra(CLOSE_VERIFY_KIT, true)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * Created on first access, which is the initVk call after super.onCreate, and tied to this
     * activity's view model store.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[VerificationActVm::class.java]
    }
    private val toolbar: TextView by lazy {
        findViewById(R.id.toolbar)
    }
    private val backBtn: ImageView by lazy {
        findViewById(R.id.iv_back_btn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate; finish() only marks the activity as finishing, so the rest
        // of onCreate still runs.
        finishEvteTraIfRequired(intent)

        super.onCreate(savedInstanceState)

        // Copies the SDK-wide log switch, so Logger output follows EvteTra.isLogEnabled from here
        // on.
        Logger.isEnabled = EvteTra.isLogEnabled

        viewModel.initVk()

        customizeToolbar(toolbar)

        backBtn.setOnClickListener {
            onBackPressed()
        }

        subscribeLoading()
        subscribeInitResult()
        subscribeInitError()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        finishEvteTraIfRequired(intent)
    }

    internal fun returnToApp(response: CheckValidationResult) {
        Logger.debug("Status: ${response.validationStatus}  AND Session ID: ${response.sessionId}")
        val intent = Intent()
        // The caller reads SESSION_ID and VALIDATION_STATUS from this intent; CLOSE_VERIFY_KIT is
        // not set on this path.
        intent.putExtra(SESSION_ID, response.sessionId)
        intent.putExtra(VALIDATION_STATUS, response.validationStatus)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }


    private fun subscribeInitError() {
        viewModel.initError.observeNotNull(this) {
            returnToAppViaException(it)
        }
    }

    private fun subscribeInitResult() {
        viewModel.initResult.observeNotNull(this) { initData ->
            val nextFragment = initData.chooseStartScreen(packageManager)
            // Each non-null init result replaces the current fragment with the screen picked from
            // the init data and the package manager.
            supportFragmentManager.replace(nextFragment, false)
        }
    }


    private fun subscribeLoading() {
        viewModel.loadingState.observeNotNull(this) { loading ->
            toggleLoading(loading)
        }
    }
}
