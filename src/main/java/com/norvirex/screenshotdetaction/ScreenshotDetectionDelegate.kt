package com.norvirex.screenshotdetaction

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * Watches the media store while started and tells the listener when a new image that is a
 * screenshot (its path or name contains "screenshot") is added.
 */
class ScreenshotDetectionDelegate(activity: Activity, private val listener: ScreenshotDetectionListener) {

    interface ScreenshotDetectionListener {
        fun onScreenCaptured(path: String)
        fun onScreenCapturedWithDeniedPermission()
    }

    private val activityRef = WeakReference(activity)
    private var observer: ContentObserver? = null
    private var lastReportedUri: Uri? = null

    fun startScreenshotDetection() {
        val activity = activityRef.get() ?: return
        if (observer != null) return
        val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                onImageAdded(uri)
            }
        }
        activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver)
        observer = contentObserver
    }

    fun stopScreenshotDetection() {
        val contentObserver = observer ?: return
        activityRef.get()?.contentResolver?.unregisterContentObserver(contentObserver)
        observer = null
    }

    private fun onImageAdded(uri: Uri?) {
        val activity = activityRef.get() ?: return
        val permission = if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            listener.onScreenCapturedWithDeniedPermission()
            return
        }
        val path = uri?.let { pathOf(activity, it) } ?: return
        if (path.lowercase().contains("screenshot") && uri != lastReportedUri) {
            lastReportedUri = uri
            listener.onScreenCaptured(path)
        }
    }

    @Suppress("DEPRECATION")
    private fun pathOf(activity: Activity, uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
        activity.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0) ?: cursor.getString(1)
            }
        }
        return null
    }
}
