package com.cyvazo

import org.json.JSONArray

/** Builds the [RecordUpload] of a rendered record. */
object RecordUploadFactory {

    /**
     * The upload sends the record's video, the user identifier set at that time, and the events of
     * the session tracked while the record ran.
     */
    @JvmStatic
    fun create(data: RecordRef, setupConfiguration: SetupConfiguration, isMobileDataEnabled: Boolean): RecordUpload {
        val store = ServiceLocator.recordStore()
        val details = data.details()
        val events = JSONArray()
        store.events(data.sessionId(), details.startTimestamp, details.endTimestamp).forEach { events.put(it) }
        return RecordUpload(
            data,
            setupConfiguration,
            isMobileDataEnabled,
            store.videoFile(data.sessionId(), data.recordIndex()).absolutePath,
            ServiceLocator.settings().userIdentifier(),
            events
        )
    }
}
