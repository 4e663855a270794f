/*
 * Holds one video record and converts it between four forms: Gson JSON through the annotated
 * fields, an Android Parcel, a database row (read from a Cursor and written as ContentValues), and
 * a smaller JSONObject. The Parcel constructor and writeToParcel must handle the same 18 fields in
 * the same order. The database path covers only 15 columns, so createdById, uploadProgress and
 * downloadUrl keep their defaults after a Cursor load.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.database.NorviRexContract.VideoAnalysis
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The no-argument primary constructor leaves every field at its default, and the Parcel and Cursor
 * constructors start from those defaults before overwriting fields.
 */
class VideoAnalysisModelKt() : Parcelable {

    @SerializedName("video_id")
    @Expose
    var pkVideoId: Int = 0
    var fkBatchId: Int = 0

    @SerializedName("video_display_name")
    @Expose
    var videoDisplayName: String? = ""

    @SerializedName("video_file_name")
    @Expose
    var videoFileName: String? = ""

    /**
     * The JSON key here is "video_url", but getJsonObjData sends this same value under
     * "video_path".
     */
    @SerializedName("video_url")
    @Expose
    var videoPath: String? = ""

    @SerializedName("video_length")
    @Expose
    var videoLength: String? = ""

    /**
     * teamName is filled from the "batch_name" key.
     */
    @SerializedName("batch_name")
    @Expose
    var teamName: String? = ""
    var status: String? = ""

    @SerializedName("thumb_url")
    @Expose
    var videoThumbPath: String? = ""

    @SerializedName("video_thumb_file_name")
    @Expose
    var videoThumbFileName: String? = ""
    var fkCreatedBy: Int = 0

    @SerializedName("uploaded_date")
    @Expose
    var createdDate: String? = ""
    var modifiedDate: String? = ""
    var isUploaded: Int = 0
    var isDeleted: Int = 0
    var uploadProgress: Int = 0

    @SerializedName("download_url")
    @Expose
    var downloadUrl: String? = ""

    @SerializedName("created_by")
    @Expose
    var createdById: Int = -1

    /**
     * Reads must follow the order used in writeToParcel. A field added to one method but not the
     * other shifts every later read, so an int slot could be read as a string.
     */
    constructor(parcel: Parcel) : this() {
        pkVideoId = parcel.readInt()
        videoDisplayName = parcel.readString()
        videoFileName = parcel.readString()
        videoPath = parcel.readString()
        videoLength = parcel.readString()
        teamName = parcel.readString()
        // A status written as null reads back as null, like the other
        // strings.
        status = parcel.readString()
        videoThumbPath = parcel.readString()
        videoThumbFileName = parcel.readString()
        fkBatchId = parcel.readInt()
        fkCreatedBy = parcel.readInt()
        isUploaded = parcel.readInt()
        isDeleted = parcel.readInt()
        createdById = parcel.readInt()
        uploadProgress = parcel.readInt()
        createdDate = parcel.readString()
        // Same as status: a null modifiedDate in the parcel reads back as null.
        modifiedDate = parcel.readString()
        downloadUrl = parcel.readString()
    }

    constructor(cursor: Cursor) : this() {
        // Reads the cursor's current row, so the caller must position the cursor first. Every
        // column must be in the projection, because getColumnIndex returns -1 for a missing name
        // and the getter then fails.
        pkVideoId = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_PK_VIDEO_ID))
        videoDisplayName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEODISPLAYNAME))
        videoFileName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEOFILENAME))
        videoPath = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEOPATH))
        videoLength = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEOLENGTH))
        teamName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_TEAMNAME))
        status = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_STATUS))
        videoThumbPath = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEOTHUMPATH))
        videoThumbFileName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEOTHUMBFILENAME))
        fkBatchId = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_FK_BATCHID))
        fkCreatedBy = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_FK_CREATEDBY))
        isUploaded = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_ISUPLOADED))
        isDeleted = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_ISDELETED))
        createdDate = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_CREATEDDATE))
        modifiedDate = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_MODIFIEDDATE))

    }

    /**
     * Builds the row for an insert or update with the same 15 columns the Cursor constructor
     * reads, including the primary key. Null strings are stored as SQL NULL.
     */
    fun getContentValueVideo(): ContentValues {
        val values = ContentValues()
        values.put(VideoAnalysis.C_PK_VIDEO_ID, pkVideoId)
        values.put(VideoAnalysis.C_VIDEODISPLAYNAME, videoDisplayName)
        values.put(VideoAnalysis.C_VIDEOFILENAME, videoFileName)
        values.put(VideoAnalysis.C_VIDEOPATH, videoPath)
        values.put(VideoAnalysis.C_VIDEOLENGTH, videoLength)
        values.put(VideoAnalysis.C_TEAMNAME, teamName)
        values.put(VideoAnalysis.C_STATUS, status)
        values.put(VideoAnalysis.C_VIDEOTHUMPATH, videoThumbPath)
        values.put(VideoAnalysis.C_VIDEOTHUMBFILENAME, videoThumbFileName)
        values.put(VideoAnalysis.C_FK_BATCHID, fkBatchId)
        values.put(VideoAnalysis.C_FK_CREATEDBY, fkCreatedBy)
        values.put(VideoAnalysis.C_ISUPLOADED, isUploaded)
        values.put(VideoAnalysis.C_ISDELETED, isDeleted)
        values.put(VideoAnalysis.C_CREATEDDATE, createdDate)
        values.put(VideoAnalysis.C_MODIFIEDDATE, modifiedDate)

        return values
    }

    /**
     * Sends seven fields, and some keys differ from the Gson names, such as "batch_id" for
     * fkBatchId. org.json's put with a null value removes the key, so a null status or file name
     * is left out of the object.
     */
    fun getJsonObjData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("video_id", pkVideoId)
        jsonObject.put("video_file_name", videoFileName)
        jsonObject.put("video_thumb_file_name", videoThumbFileName)
        jsonObject.put("video_path", videoPath)
        jsonObject.put("batch_id", fkBatchId)
        jsonObject.put("is_uploaded", isUploaded)
        jsonObject.put("status", status)
        return jsonObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pkVideoId)
        parcel.writeString(videoDisplayName)
        parcel.writeString(videoFileName)
        parcel.writeString(videoPath)
        parcel.writeString(videoLength)
        parcel.writeString(teamName)
        parcel.writeString(status)
        parcel.writeString(videoThumbPath)
        parcel.writeString(videoThumbFileName)
        parcel.writeInt(fkBatchId)
        parcel.writeInt(fkCreatedBy)
        parcel.writeInt(isUploaded)
        parcel.writeInt(isDeleted)
        // createdById and uploadProgress sit between isDeleted and createdDate in the stream,
        // matching the read side.
        parcel.writeInt(createdById)
        parcel.writeInt(uploadProgress)
        parcel.writeString(createdDate)
        parcel.writeString(modifiedDate)
        parcel.writeString(downloadUrl)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, and a companion object with that name
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<VideoAnalysisModelKt> {
        override fun createFromParcel(parcel: Parcel): VideoAnalysisModelKt {
            return VideoAnalysisModelKt(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<VideoAnalysisModelKt?> {
            return arrayOfNulls(size)
        }
    }
}
