package com.cyvazo

import android.annotation.SuppressLint
import android.content.Context
import java.io.File

/**
 * Creates and holds the single instances of the recording SDK's services.
 *
 * It needs the application context: [init] is called by [com.cyvazo.android.CyvazoInitializer]
 * (androidx.startup) at process start. When that did not run (e.g. the initializer is not in the
 * manifest), the current Application is looked up as a fallback.
 */
object ServiceLocator {

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext ?: context
        }
    }

    private val context: Context
        get() = appContext ?: currentApplication()?.also { appContext = it }
            ?: throw IllegalStateException("ServiceLocator.init(context) was not called")

    private val recordStore by lazy { RecordStore(File(context.filesDir, "cyvazo/sessions")) }
    private val settings by lazy { Settings(context) }
    private val uploadQueue by lazy { UploadQueue(context, settings, recordStore).also { it.resume() } }
    private val videoRenderer by lazy { VideoRenderer(recordStore) }

    @JvmStatic
    fun recordStore(): RecordStore = recordStore

    @JvmStatic
    fun settings(): Settings = settings

    @JvmStatic
    fun uploadQueue(): UploadQueue = uploadQueue

    @JvmStatic
    fun videoRenderer(): VideoRenderer = videoRenderer

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun currentApplication(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
    }.getOrNull()
}
