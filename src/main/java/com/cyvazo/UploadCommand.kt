package com.cyvazo

/** What the [UploadQueue] is asked to do. */
sealed class UploadCommand {

    /** Adds a record to the queue (replacing a queued upload of the same record) and starts uploading. */
    class Enqueue(val upload: RecordUpload) : UploadCommand()
}
