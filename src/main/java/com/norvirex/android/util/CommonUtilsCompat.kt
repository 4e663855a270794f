/*
 * Forwards static and plain-function calls to the Context and Activity extension helpers, so
 * callers written against either form reach one implementation. The CommonUtilsKt object covers
 * every helper for Java and qualified Kotlin calls, and the top-level functions repeat a subset
 * for unqualified Kotlin calls. Wherever a string argument may be null, the forwarder passes an
 * empty string instead, so the extensions always receive non-null text. No state is held, and each
 * call is a single delegation.
 */
package com.norvirex.android.util

import android.app.Activity
import android.content.Context
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.OnCallBackResponse

/*
 * The helpers of CommonUtilsKt.kt are extension functions. Much of the app calls them the way
 * Java sees them: as statics of a class named CommonUtilsKt (from Java and from Kotlin) or as
 * plain functions taking the activity first (from Kotlin). These forms delegate to the
 * extensions, so the behaviour stays in one place.
 */

/** Static access to the CommonUtilsKt.kt helpers, for Java and for `CommonUtilsKt.x(activity, …)` calls. */
object CommonUtilsKt {

    @JvmStatic
    fun checkAllowProFeature(context: Context): Boolean = context.checkAllowProFeature()

    @JvmStatic
    fun checkAllowToDisplayAds(context: Context): Boolean = context.checkAllowToDisplayAds()

    @JvmStatic
    fun checkIsBehindPayWallFeatures(context: Context): Boolean = context.checkIsBehindPayWallFeatures()

    @JvmStatic
    fun isLiveStreamingForYourAppEnable(context: Context): Boolean = context.isLiveStreamingForYourAppEnable()

    @JvmStatic
    fun isProUser(context: Context): Boolean = context.isProUser()

    @JvmStatic
    fun isShowAssociationDataLockedDialog(activity: Activity, errorResponse: ErrorResponse): Boolean =
        activity.isShowAssociationDataLockedDialog(errorResponse)

    @JvmStatic
    fun isUserDeletedDialog(activity: Activity, errorResponse: ErrorResponse): Boolean = activity.isUserDeletedDialog(errorResponse)

    @JvmStatic
    fun promoteServiceToMarket(activity: Activity, id: Int?, type: String?, canPostMarketPlace: OnCallBackResponse) =
        activity.promoteServiceToMarket(id, type ?: "", canPostMarketPlace)

    @JvmStatic
    fun checkMarketCountryEnable(activity: Activity, canPostMarketPlace: OnCallBackResponse, checkUserPayment: Boolean) =
        activity.checkMarketCountryEnable(canPostMarketPlace, checkUserPayment)

    @JvmStatic
    fun checkSellerPayment(activity: Activity, sellerId: Int?, marketPlaceId: Int?, canPostMarketPlace: OnCallBackResponse) =
        activity.checkSellerPayment(sellerId, marketPlaceId, canPostMarketPlace)

    /**
     * The account and colour checks take any Context, while the dialog, marketplace and bar
     * helpers need an Activity.
     */
    @JvmStatic
    fun resolveColorAttr(context: Context, colorAttr: Int): Int = context.resolveColorAttr(colorAttr)

    /**
     * activity is nullable here yet called without ?., so the extension is declared on a nullable
     * receiver and must deal with a null activity itself. Whatever it returns is passed back.
     */
    @JvmStatic
    fun showBottomErrorBar(activity: Activity?, message: String?) = activity.showBottomErrorBar(message ?: "")

    @JvmStatic
    fun showBottomErrorBar(activity: Activity?, title: String?, message: String?) =
        activity.showBottomErrorBar(title ?: "", message ?: "")

    @JvmStatic
    fun showBottomErrorBar(activity: Activity?, message: String?, duration: Long) = activity.showBottomErrorBar(message ?: "", duration)

    /**
     * This form takes no message, only a title and a button label together with the tap listener.
     */
    @JvmStatic
    fun showBottomErrorBar(activity: Activity?, title: String?, positiveButton: String?, positiveListener: Flashbar.OnActionTapListener) =
        activity.showBottomErrorBar(title ?: "", positiveButton ?: "", positiveListener)

    @JvmStatic
    fun showBottomErrorBarWithAction(activity: Activity?, title: String?, buttonText: String?) =
        activity.showBottomErrorBarWithAction(title ?: "", buttonText ?: "")

    @JvmStatic
    fun showBottomSuccessBar(activity: Activity?, message: String?) = activity.showBottomSuccessBar(message ?: "")

    @JvmStatic
    fun showBottomSuccessBar(activity: Activity?, title: String?, message: String?) =
        activity.showBottomSuccessBar(title ?: "", message ?: "")

    @JvmStatic
    fun showBottomSuccessBar(activity: Activity?, message: String?, positiveListener: Flashbar.OnActionTapListener) =
        activity.showBottomSuccessBar(message ?: "", positiveListener)

    @JvmStatic
    fun showBottomWarningBar(activity: Activity?, message: String?) = activity.showBottomWarningBar(message ?: "")

    @JvmStatic
    fun showBottomWarningBar(activity: Activity?, title: String?, message: String?) =
        activity.showBottomWarningBar(title ?: "", message ?: "")

    @JvmStatic
    fun showBottomWarningBar(activity: Activity?, message: String?, duration: Long) =
        activity.showBottomWarningBar(message ?: "", duration)

    @JvmStatic
    fun showBottomWarningBar(activity: Activity?, title: String?, message: String?, positive: String?,
                             positiveListener: Flashbar.OnActionTapListener) {
        // Unlike the shorter overloads, these block-bodied forms use ?., so a null activity skips
        // the call entirely and the function returns Unit.
        activity?.showBottomWarningBar(title ?: "", message ?: "", positive ?: "", positiveListener)
    }

    @JvmStatic
    fun showBottomWarningBar(activity: Activity?, title: String?, message: String?, positive: String?,
                             positiveListener: Flashbar.OnActionTapListener, negative: String?,
                             negativeListener: Flashbar.OnActionTapListener) {
        // The negative label gets the same null-to-empty treatment as the positive one.
        activity?.showBottomWarningBar(title ?: "", message ?: "", positive ?: "", positiveListener, negative ?: "", negativeListener)
    }
}

/* Activity-first forms of the extensions, for Kotlin code that calls them as plain functions. */

fun checkAllowProFeature(context: Context): Boolean = context.checkAllowProFeature()

/**
 * Inside each top-level form, the receiver-style call resolves to the extension and not back to
 * this function, because this one takes its context as a parameter. Java sees these functions as
 * statics of CommonUtilsCompatKt.
 */
fun checkAllowToDisplayAds(context: Context): Boolean = context.checkAllowToDisplayAds()

fun checkIsBehindPayWallFeatures(context: Context): Boolean = context.checkIsBehindPayWallFeatures()

fun isProUser(context: Context): Boolean = context.isProUser()

fun promoteServiceToMarket(activity: Activity, id: Int?, type: String?, canPostMarketPlace: OnCallBackResponse) =
    activity.promoteServiceToMarket(id, type ?: "", canPostMarketPlace)

fun checkMarketCountryEnable(activity: Activity, canPostMarketPlace: OnCallBackResponse, checkUserPayment: Boolean) =
    activity.checkMarketCountryEnable(canPostMarketPlace, checkUserPayment)

fun checkSellerPayment(activity: Activity, sellerId: Int?, marketPlaceId: Int?, canPostMarketPlace: OnCallBackResponse) =
    activity.checkSellerPayment(sellerId, marketPlaceId, canPostMarketPlace)

/**
 * The duration overloads and the error and success overloads that take a listener exist only on
 * the object, so Kotlin code that needs them goes through CommonUtilsKt.
 */
fun showBottomErrorBar(activity: Activity?, message: String?) = activity.showBottomErrorBar(message ?: "")

fun showBottomErrorBar(activity: Activity?, title: String?, message: String?) = activity.showBottomErrorBar(title ?: "", message ?: "")

fun showBottomErrorBarWithAction(activity: Activity?, title: String?, buttonText: String?) =
    activity.showBottomErrorBarWithAction(title ?: "", buttonText ?: "")

fun showBottomSuccessBar(activity: Activity?, message: String?) = activity.showBottomSuccessBar(message ?: "")

fun showBottomSuccessBar(activity: Activity?, title: String?, message: String?) = activity.showBottomSuccessBar(title ?: "", message ?: "")

fun showBottomWarningBar(activity: Activity?, message: String?) = activity.showBottomWarningBar(message ?: "")

fun showBottomWarningBar(activity: Activity?, title: String?, message: String?) = activity.showBottomWarningBar(title ?: "", message ?: "")

/**
 * As in the object, a null activity skips the call here, while the shorter top-level forms hand
 * the null to the extension.
 */
fun showBottomWarningBar(activity: Activity?, title: String?, message: String?, positive: String?,
                         positiveListener: Flashbar.OnActionTapListener) {
    activity?.showBottomWarningBar(title ?: "", message ?: "", positive ?: "", positiveListener)
}

fun showBottomWarningBar(activity: Activity?, title: String?, message: String?, positive: String?,
                         positiveListener: Flashbar.OnActionTapListener, negative: String?,
                         negativeListener: Flashbar.OnActionTapListener) {
    activity?.showBottomWarningBar(title ?: "", message ?: "", positive ?: "", positiveListener, negative ?: "", negativeListener)
}
