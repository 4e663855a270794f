/*
 * Extension helpers used across screens: feature gates read from the app singleton's config and
 * current user, API checks that gate job and marketplace posting, date and file-size conversions,
 * theme attribute lookups, and bottom Flashbar wrappers. The posting checks run in two stages. The
 * country check shows a progress dialog and calls its API. On success it either reports to the
 * OnCallBackResponse or hands that same callback to the matching payment check, which opens its
 * own dialog. All Flashbar helpers here go through Utils.showSnackBar at bottom gravity, differing
 * in type code, duration, texts and listeners.
 */
package com.norvirex.android.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.norvirex.andhra.R
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONException

/*For working Pro app return true*/
fun Context.checkAllowProFeature(): Boolean {
    // && binds tighter than ||, and both string comparisons are constants: the first is true and
    // the trailing one false. The result therefore reduces to a non-null config with
    // isProAndInsightsFeature set. The null check comes first, so the flag is never read from a
    // missing config.
    return "1".equals("1", true) && NorviRex.getApp().yourAppConfig != null
            && NorviRex.getApp().yourAppConfig.isProAndInsightsFeature || "1".equals("0", true)
}

/*Returns true when ads can be displayed*/
fun Context.checkAllowToDisplayAds(): Boolean {
    // Comparing "1" with "0" is false, so && short-circuits and this returns false without reading
    // the guest or isPro state.
    return "1".equals("0", true) &&
            (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro == 0)
}

/*Returns true when paywall features are enabled*/
fun Context.checkIsBehindPayWallFeatures(): Boolean {
    // Constant comparison of "1" with "0", so this returns false on every call.
    return "1".equals("0", true)
}

/**
 * Checks that job posting is enabled for the user's country. With checkUserPayment set, success
 * chains into checkJobUserPayment, and only that call's outcome reaches the callback.
 */
fun Activity.checkJobPostCountryEnable(canPostMarketPlace: OnCallBackResponse, checkUserPayment: Boolean) {
    val progressDialog: Dialog = Utils.showProgress(this, true)

    ApiCallManager.enqueue("checkJobCountryEnable", NorviRex.apiClient.checkJobCountryEnable(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
        override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
            // The dialog is hidden before either branch, so it closes even when a payment check
            // follows; that check opens its own.
            Utils.hideProgress(progressDialog)
            if (err != null) {
                Logger.d("checkJobCountryEnable err $err")
                this@checkJobPostCountryEnable.showBottomWarningBar("", err.message)
                // doOnError runs after the warning bar is shown, and doOnSuccess is not called on
                // this path.
                canPostMarketPlace.doOnError(err)
            } else {
                try {
                    Logger.d("checkJobCountryEnable" + response?.jsonObject.toString())
                    if (checkUserPayment) {
                        // Sends the user's sellerId as the profile id and -1 as the job id; a null
                        // user or sellerId becomes -1 inside checkJobUserPayment.
                        this@checkJobPostCountryEnable.checkJobUserPayment(NorviRex.getApp().currentUser?.sellerId, -1, canPostMarketPlace)
                    } else {
                        canPostMarketPlace.doOnSuccess(response)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    })
}

/**
 * Asks the server about the job user's payment, sending null ids as -1. Code 75044 shows a
 * warning-type bar whose OK button only dismisses it, any other error shows an error bar, and both
 * paths then call doOnError.
 */
fun Activity.checkJobUserPayment(jobUserProfileId: Int?, jobId: Int?, canPostJob: OnCallBackResponse) {
    val progressDialog: Dialog = Utils.showProgress(this, true)

    ApiCallManager.enqueue("checkJobUserPayment",
        NorviRex.apiClient.checkJobUserPayment(Utils.udid(this), NorviRex.getApp().accessToken, jobUserProfileId
            ?: -1, jobId ?: -1), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(progressDialog)
                    Logger.d("err $err")
                    if (err.code == 75044) {
                        Utils.showSnackBar(this@checkJobUserPayment, Flashbar.Gravity.BOTTOM, 0L, "", err.message,
                            3,
                            false, this@checkJobUserPayment.getString(R.string.btn_ok).toString().toUpperCase(), object : Flashbar.OnActionTapListener {
                                override fun onActionTapped(bar: Flashbar) {
                                    bar.dismiss()

                                }
                            }, "", null)
                    } else {
                        this@checkJobUserPayment.showBottomErrorBar("", err.message)
                    }
                    canPostJob.doOnError(err)
                } else {
                    Utils.hideProgress(progressDialog)
                    try {
                        // response!! relies on a non-null body whenever err is null.
                        Logger.d("checkJobUserPayment " + response!!.jsonObject)
                        canPostJob.doOnSuccess(response)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
}

/**
 * Same two-stage flow as checkJobPostCountryEnable but for marketplace posting, chaining into
 * checkSellerPayment with the sellerId and -1 as the marketplace id.
 */
fun Activity.checkMarketCountryEnable(canPostMarketPlace: OnCallBackResponse, checkUserPayment: Boolean) {
    val progressDialog: Dialog = Utils.showProgress(this, true)

    ApiCallManager.enqueue("checkMarketplaceCountryEnable", NorviRex.apiClient.checkMarketplaceCountryEnable(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
        override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
            Utils.hideProgress(progressDialog)
            if (err != null) {
                Logger.d("checkMarketplaceCountryEnable err $err")
                this@checkMarketCountryEnable.showBottomWarningBar("", err.message)
                canPostMarketPlace.doOnError(err)
            } else {
                try {
                    Logger.d("checkMarketplaceCountryEnable" + response?.jsonObject.toString())
                    if (checkUserPayment) {
                        this@checkMarketCountryEnable.checkSellerPayment(NorviRex.getApp().currentUser?.sellerId, -1, canPostMarketPlace)
                    } else {
                        canPostMarketPlace.doOnSuccess(response)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    })
}

/**
 * Mirrors checkJobUserPayment for sellers: a null sellerId or marketPlaceId goes out as -1, code
 * 75044 shows the dismiss-only OK bar, and other codes show an error bar.
 */
fun Activity.checkSellerPayment(sellerId: Int?, marketPlaceId: Int?, canPostMarketPlace: OnCallBackResponse) {
    val progressDialog: Dialog = Utils.showProgress(this, true)

    ApiCallManager.enqueue("checkSellerPayment", NorviRex.apiClient.checkSellerPayment(Utils.udid(this), NorviRex.getApp().accessToken, sellerId
        ?: -1, marketPlaceId ?: -1), object : CallbackAdapter() {
        override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
            if (err != null) {
                Utils.hideProgress(progressDialog)
                Logger.d("err $err")
                if (err.code == 75044) {
                    Utils.showSnackBar(this@checkSellerPayment, Flashbar.Gravity.BOTTOM, 0L, "", err.message,
                        3,
                        false, this@checkSellerPayment.getString(R.string.btn_ok).toString().toUpperCase(), object : Flashbar.OnActionTapListener {
                            override fun onActionTapped(bar: Flashbar) {
                                bar.dismiss()

                            }
                        }, "", null)
                } else {
                    this@checkSellerPayment.showBottomErrorBar("", err.message)
                }
                canPostMarketPlace.doOnError(err)
            } else {
                Utils.hideProgress(progressDialog)
                try {
                    Logger.d("checkSellerPayment " + response!!.jsonObject)
                    canPostMarketPlace.doOnSuccess(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    })
}

/*EXTENSION PROPERTY DATE TO GET AGE*/
val Date.age: Int
    get() {
        val dob = Calendar.getInstance()
        // Moves the epoch back by the elapsed time since this date. For a date about 30.5 years
        // ago, the offset lands around mid-1939, so the result is 1970 - (1939 + 1) = 30. The +1
        // offsets the year field of a negative offset sitting one below the whole years elapsed.
        // The year is read in the default time zone.
        dob.time = Date(this.time - Date().time)
        return 1970 - (dob.get(Calendar.YEAR) + 1)

    }

/*Extension property to get file size*/
val File.size: Double
    get() {
        // A missing file reports 0.0, so every larger unit below also yields 0.0.
        return if (!this.exists())
            0.0

        else this.length().toDouble()

    }

/*Extension property to get file size in kilobytes*/
val File.sizeInKb: Double
    get() {
        // Each unit divides the previous one by 1024: 2,097,152 bytes gives 2048.0 KB, 2.0 MB and
        // about 0.00195 GB.
        val kilobytes = (this.size / 1024)
        return kilobytes
    }

/*Extension property to get file size in megabytes*/
val File.sizeInMb: Double
    get() {
        val megabytes = (this.sizeInKb / 1024)
        return megabytes
    }

/*Extension property to get file size in gigabytes*/
val File.sizeInGb: Double
    get() {
        return this.sizeInMb / 1024
    }

/*Checked for allow live stream or not*/
fun Context.isLiveStreamingForYourAppEnable(): Boolean {
    // The leading comparison is constant true, so this depends only on a non-null config whose
    // isHavingLivestream equals 1; any other value gives false.
    return "1".equals("1", true) && NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingLivestream == 1
}

/*Check is pro user*/
fun Context.isProUser(): Boolean {
    // Guests return false before currentUser is read; otherwise only isPro == 1 counts.
    if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1)
        return true
    else
        return false
}

/*Checks for association data locked error*/
fun Activity.isShowAssociationDataLockedDialog(errorResponse: ErrorResponse): Boolean{
    // Matches only this exact error code; any other code returns false.
    return errorResponse.code == 1910
}


/*Checks for user deleted error*/
fun Activity.isUserDeletedDialog(errorResponse: ErrorResponse): Boolean{
    return errorResponse.code == 19054
}

/**
 * Logs the promote click with the type as its category. Any logging exception is caught, so the
 * marketplace screen still opens, with the slide transition applied after startActivity.
 */
fun Activity.promoteServiceToMarket(id: Int?, type: String, canPostMarketPlace: OnCallBackResponse) {
    try {
        FirebaseHelper.getInstance(this).logEvent("global_promote_click", "categoryName", type)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    startActivity(Intent(this, ActivityWhatsInMarketKt::class.java))
    Utils.activityChangeAnimationSlide(this, true)
}


fun Context.resolveThemeAttr(@AttrRes attrRes: Int): TypedValue {
    val typedValue = TypedValue()
    // resolveRefs = true makes the theme follow attribute references through to the final value
    // before filling typedValue.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue
}

/**
 * If the attribute points to a color resource, that resource is loaded; otherwise
 * resolvedAttr.data is returned as the color value.
 */
@ColorInt
fun Context.resolveColorAttr(@AttrRes colorAttr: Int): Int {
    val resolvedAttr = resolveThemeAttr(colorAttr)
    val colorRes = resolvedAttr.resourceId
    return if (colorRes == 0) resolvedAttr.data else ContextCompat.getColor(
        this,
        colorRes)
}

/**
 * In these wrappers the error bars pass type 1, success bars 2 and warning bars 3, with duration
 * 4000L, empty button texts and no listeners.
 */
fun Activity?.showBottomErrorBar(message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, "", message,
        1,
        true, "", null, "", null)
}

fun Activity?.showBottomWarningBar(message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, "", message,
        3,
        true, "", null, "", null)
}

fun Activity?.showBottomSuccessBar(message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, "", message,
        2,
        true, "", null, "", null)
}

fun Activity?.showBottomErrorBar(title: String, message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, title, message,
        1,
        true, "", null, "", null)
}

fun Activity?.showBottomWarningBar(title: String, message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, title, message,
        3,
        true, "", null, "", null)
}

fun Activity?.showBottomSuccessBar(title: String, message: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, title, message,
        2,
        true, "", null, "", null)
}

/**
 * Uses duration 0L, passes false where the timed bars pass true, and sends an empty message; its
 * single button only dismisses the bar.
 */
fun Activity?.showBottomErrorBarWithAction(title: String, buttonText: String) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 0L, title, "",
        1,
        false, buttonText, object : Flashbar.OnActionTapListener {
            override fun onActionTapped(bar: Flashbar) {
                bar.dismiss()
            }
        }, "", null)
}

/**
 * Same arguments as showBottomErrorBarWithAction, except that the caller's listener decides what
 * the button does, including whether the bar is dismissed.
 */
fun Activity?.showBottomErrorBar(title: String, positiveButton: String, positiveListener: Flashbar.OnActionTapListener) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 0L, title, "",
        1,
        false, positiveButton, positiveListener, "", null)
}

fun Activity?.showBottomSuccessBar(message: String, positiveListener: Flashbar.OnActionTapListener) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 4000L, "", message,
        2,
        true, "", null, "", null)
}

/**
 * Unlike the nullable-receiver wrappers, this one needs a non-null Activity. It uses duration 0L
 * with a caller-supplied positive button.
 */
fun Activity.showBottomWarningBar(title: String, message: String, positive: String,
                                  positiveListener: Flashbar.OnActionTapListener) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 0L, title, message,
        3,
        true, positive, positiveListener, "", null)
}

/**
 * Adds a negative button and its listener alongside the positive one.
 */
fun Activity.showBottomWarningBar(title: String, message: String, positive: String, positiveListener: Flashbar.OnActionTapListener,
                                  negative: String, negativeListener: Flashbar.OnActionTapListener) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 0L, title, message,
        3,
        true, positive, positiveListener, negative, negativeListener)
}

/**
 * The caller picks the duration; the other arguments match the one-argument warning bar.
 */
fun Activity?.showBottomWarningBar(message: String, duration: Long) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, duration, "", message,
        3,
        true, "", null, "", null)
}

fun Activity?.showBottomErrorBar(message: String, duration: Long) {
    Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, duration, "", message,
        1,
        true, "", null, "", null)
}


public fun Double.round(decimals: Int = 2): Double = "%.${decimals}f".format(Locale.ENGLISH, this).toDouble()
