/*
 * Serves as a base activity that watches for screenshots while it is visible. When one is reported
 * with a non-empty path, it shows a share dialog for the image and logs an analytics event. The
 * detection delegate is created in onCreate, started in onStart and stopped in onStop, so captures
 * are only reported between those two calls.
 */
package com.norvirex.norvirex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.android.util.Utils
import com.norvirex.screenshotdetaction.ScreenshotDetectionDelegate

/**
 * Activity class that extent AppCompatActivity class and register screen capture listener of the activity. If screen captured take screenshot share with user.
 *
 */

open class ScreenCaptureActivity : AppCompatActivity(), ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private var screenshotDetectionDelegate: ScreenshotDetectionDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        // Created once here; the safe calls in onStart and onStop depend on it being set before
        // them.
        screenshotDetectionDelegate = ScreenshotDetectionDelegate(this, this)
    }

    override fun onStart() {
        super.onStart()
        screenshotDetectionDelegate?.startScreenshotDetection()
    }

    override fun onStop() {
        super.onStop()
        screenshotDetectionDelegate?.stopScreenshotDetection()
    }

    override fun onScreenCaptured(path: String) {
        // Offer to share the captured screenshot.

        if (!Utils.isEmptyString(path)) {
            val shareScreenCaptureDailog = ScreenCaptureShareFragment.newInstance(path)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", getString(R.string.screen_capture_share_ling))
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Story Screen Capture")
            bundle.putString("extra_share_content_name", "")
            shareScreenCaptureDailog.arguments = bundle
            val ft = supportFragmentManager.beginTransaction()
            ft.add(shareScreenCaptureDailog, shareScreenCaptureDailog.tag)
            // Allowing state loss lets the share dialog be added even if the capture is reported
            // after the activity's state was saved.
            ft.commitAllowingStateLoss()

            try {
                // Any failure while logging is caught and printed, so the share dialog is shown
                // regardless.
                FirebaseHelper.getInstance(this).logEvent("capture_screenshot", "item_name", "Story Screen Capture", "share_class_name", javaClass.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onScreenCapturedWithDeniedPermission() {

    }
}
