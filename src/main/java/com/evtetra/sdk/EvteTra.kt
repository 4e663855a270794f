/*
 * Runs a verification flow for a host app and reports its outcome through a single listener. init
 * stores the options and reads the client key and secret from the app's manifest meta-data.
 * startVerification first checks a saved reference id through the validation repository. Only when
 * that yields no session id does it launch VerificationActivity for a result. The host must
 * forward onActivityResult, which parses the returned Bundle into onSuccess or onFail. All of this
 * state sits in one singleton, so each new call to startVerification replaces the stored listener.
 */
package com.evtetra.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.evtetra.sdk.core.di.ContextModule
import com.evtetra.sdk.core.di.RepositoryModule
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.repository.validation.ValidationRepository
import com.evtetra.sdk.core.util.Logger
import com.evtetra.sdk.ui.VerificationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** EvteTra SDK entry point. */
@Keep
object EvteTra {

  /**
   * lateinit, so reading evteTraOptions or isLogEnabled before init has run throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mEvteTraOptions: EvteTraOptions

  /**
   * Set by each startVerification call. Both onActivityResult and parseBundle report to whichever
   * listener was stored last.
   */
  private var completeListener: VerifyCompleteListener? = null

  /**
   * Starts as an empty string but becomes null after init if the meta-data lacks the key, because
   * Bundle.getString returns null for a missing key.
   */
  private var clientKey: String? = ""

  private var clientSecret: String? = ""

  private val validationRepository: ValidationRepository
    get() = RepositoryModule.validationRepository

  private var appPackageName: String = ""

  val c: String?
    get() = clientKey

  val listener: VerifyCompleteListener?
    get() = completeListener

  val p: String
    get() = appPackageName

  val s: String?
    get() = clientSecret

  val evteTraOptions: EvteTraOptions
    get() = mEvteTraOptions

  val isLogEnabled: Boolean
    get() = mEvteTraOptions.isLogEnabled

  @Throws(PackageManager.NameNotFoundException::class)
  fun init(context: Context, evteTraOptions: EvteTraOptions) {

    // Must run before any other call here, since mEvteTraOptions is lateinit and isLogEnabled
    // throws until it is set.
    ContextModule.load(context)
    mEvteTraOptions = evteTraOptions

    EvteTra.appPackageName = context.packageName

    // getApplicationInfo throws NameNotFoundException if the package is not found, which is why
    // init declares @Throws.
    context.packageManager
        .getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)
        .run {
          clientKey = metaData.getString("com.evtetra.sdk.clientKey")
          clientSecret = metaData.getString("com.evtetra.sdk.clientSecret")
        }
  }

  /**
   * Results with any other request code are ignored. Any result code other than RESULT_OK, such as
   * RESULT_CANCELED, is reported as cancelled by the user. RESULT_OK with no extras produces no
   * callback at all.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == VerificationActivity.REQ_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        data?.extras?.let { parseBundle(it) }
      } else {
        completeListener?.onFail(com.evtetra.sdk.base.EvteTraError.ProcessCancelledByUserException())
      }
    }
  }

  @Throws(InterruptedException::class)
  fun startVerification(activity: Activity, mCompleteListener: VerifyCompleteListener) {
    completeListener = mCompleteListener
    // A saved session may be resolved here, off the main thread; checkSession has then already
    // called onSuccess, so nothing more is started.
    MainScope().launch {
      // Null in three cases: no saved ref id, a failed check (after onFail has already fired), or
      // a success without a session id. In each case the activity is still launched.
      val sessionId = checkInterruptedSession(mCompleteListener)

      if (sessionId == null) {
        appPackageName = activity.packageName
        activity.startActivityForResult(Intent(activity, VerificationActivity::class.java), VerificationActivity.REQ_CODE)
      }
    }
  }

  @Throws(InterruptedException::class)
  fun startVerification(fragment: Fragment, mCompleteListener: VerifyCompleteListener) {
    completeListener = mCompleteListener
    // Unlike the Activity overload, this one leaves appPackageName unchanged. It launches only
    // while the fragment is attached to an activity, and the result is delivered to the fragment.
    MainScope().launch {
      val sessionId = checkInterruptedSession(mCompleteListener)

      if (sessionId == null) {
        val activity = fragment.activity
        if (activity != null) {
          fragment.startActivityForResult(
              Intent(fragment.context, VerificationActivity::class.java), VerificationActivity.REQ_CODE
          )
        }
      }
    }
  }

  /**
   * Returns null without calling the repository's check when no reference id is saved.
   */
  suspend fun checkInterruptedSession(verifyCompleteListener: VerifyCompleteListener): String? = validationRepository.getSavedRefId()?.let {
    checkSession(it, verifyCompleteListener)
  }

  /**
   * A success with a null sessionId returns null and invokes no callback. An error calls onFail
   * and also returns null.
   */
  private suspend fun checkSession(refId: String, verifyCompleteListener: VerifyCompleteListener): String? {
    return when (val resource = withContext(Dispatchers.IO) {
      validationRepository.checkValidation(refId)
    }) {
      is Resource.Success -> {
        resource.data.result.sessionId?.also { sessionId ->
          verifyCompleteListener.onSuccess(sessionId)
        }
      }
      is Resource.Error -> {
        verifyCompleteListener.onFail(com.evtetra.sdk.base.EvteTraError.NotFoundSessionIdException())
        null
      }
    }
  }

  private fun parseBundle(data: Bundle) {
    val validationStatus = data.getBoolean("VALIDATION_STATUS")

    // Checked before the status, so a closed kit produces no callback even when VALIDATION_STATUS
    // is true. A missing VALIDATION_STATUS reads as false.
    if (data.getBoolean("CLOSE_VERIFY_KIT")) {
      return
    }

    if (validationStatus) {
      Logger.debug("validationStatus True ")
      val sessionId = data.getString("SESSION_ID")

      // An empty id is treated the same as a missing one, so "" leads to onFail.
      if (!sessionId.isNullOrEmpty()) {
        Logger.debug("SessionId not null: $sessionId")
        completeListener?.onSuccess(sessionId)
      } else {
        Logger.debug("SessionId null or empty ")
        completeListener?.onFail(com.evtetra.sdk.base.EvteTraError.NotFoundSessionIdException())
      }
    } else {
      // as? yields null both when the extra is absent and when it is a Parcelable that is not an
      // EvteTraError.
      val exception =
          data.getParcelable<Parcelable>("VALIDATION_EXCEPTION") as?
              com.evtetra.sdk.base.EvteTraError

      // A missing or non-EvteTraError exception is reported as UnexpectedException.
      if (exception != null && completeListener != null) {
        completeListener?.onFail(exception)
      } else {
        completeListener?.onFail(com.evtetra.sdk.base.EvteTraError.UnexpectedException())
      }
    }
  }
}
