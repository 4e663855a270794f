/*
 * Holds the display settings for one chart, filled from JSON by Gson through the @Expose and
 * @SerializedName keys and passed between Android components as a Parcelable. Text labels, colour
 * and axis lists, nested title and option entries, a help video and a lock flag with its messages
 * all travel together. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. That order differs from declaration order around isLocked, so any new
 * field has to go at the same place in both methods.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GraphConfig() : Parcelable {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("help_text")
    var helpText: String? = ""

    @Expose
    @SerializedName("share_text")
    var shareText: String? = ""

    @Expose
    @SerializedName("x_axis_text")
    var xAxisText: String? = ""

    @Expose
    @SerializedName("y_axis_text")
    var yAxisText: String? = ""

    @Expose
    @SerializedName("y_axis_text_1")
    var yAxisTextOne: String? = ""

    @Expose
    @SerializedName("y_axis_text_2")
    var yAxisTextTwo: String? = ""

    @Expose
    @SerializedName("y_axis_text_3")
    var yAxisTextThree: String? = ""

    @JvmField
    @Expose
    @SerializedName("color")
    var color: List<String>? = ArrayList()

    @Expose
    @SerializedName("axis_text")
    var axisText: List<String>? = ArrayList()

    @Expose
    @SerializedName("titles")
    var titles: List<TitleBattingOrder>? = ArrayList()

    @Expose
    @SerializedName("keys")
    var keys: List<String>? = ArrayList()

    @Expose
    @SerializedName("option_config")
    var optionConfig: List<TitleValueModel>? = ArrayList()

    @Expose
    @SerializedName("help_video")
    var helpVideo: String? = ""

    @Expose
    @SerializedName("lock_text")
    var lockText: String? = ""

    @Expose
    @SerializedName("lock_button_text")
    var lockButtonText: String? = ""

    /**
     * Kept as an Int rather than a Boolean and parcelled with writeInt and readInt; it stays 0
     * when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("is_locked")
    var isLocked: Int = 0

    /**
     * Labels of the x axis groups, in the order the bars are added.
     */
    @Expose
    @SerializedName("data_labels")
    var data_labels: List<String> = ArrayList()

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        helpText = parcel.readString()
        shareText = parcel.readString()
        xAxisText = parcel.readString()
        yAxisText = parcel.readString()
        yAxisTextOne = parcel.readString()
        yAxisTextTwo = parcel.readString()
        yAxisTextThree = parcel.readString()
        color = parcel.createStringArrayList()
        axisText = parcel.createStringArrayList()
        // titles has no creator-based read here, so readList fills a fresh list using
        // TitleBattingOrder's class loader; it pairs with writeList in writeToParcel.
        titles = ArrayList<TitleBattingOrder>().also { parcel.readList(it, TitleBattingOrder::class.java.classLoader) }
        keys = parcel.createStringArrayList()
        optionConfig = parcel.createTypedArrayList(TitleValueModel.CREATOR)
        helpVideo = parcel.readString()
        // Read between helpVideo and lockText because writeToParcel writes it there; moving either
        // side alone would shift every later field.
        isLocked = parcel.readInt()
        lockText = parcel.readString()
        lockButtonText = parcel.readString()
        // data_labels is non-null, so a null list read back from the parcel is replaced by an
        // empty one.
        data_labels = parcel.createStringArrayList() ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(helpText)
        parcel.writeString(shareText)
        parcel.writeString(xAxisText)
        parcel.writeString(yAxisText)
        parcel.writeString(yAxisTextOne)
        parcel.writeString(yAxisTextTwo)
        parcel.writeString(yAxisTextThree)
        parcel.writeStringList(color)
        parcel.writeStringList(axisText)
        parcel.writeList(titles)
        parcel.writeStringList(keys)
        // writeTypedList pairs with createTypedArrayList and TitleValueModel.CREATOR in the Parcel
        // constructor.
        parcel.writeTypedList(optionConfig)
        parcel.writeString(helpVideo)
        parcel.writeInt(isLocked)
        parcel.writeString(lockText)
        parcel.writeString(lockButtonText)
        parcel.writeStringList(data_labels)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when rebuilding it from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GraphConfig> {
        override fun createFromParcel(parcel: Parcel): GraphConfig {
            return GraphConfig(parcel)
        }

        override fun newArray(size: Int): Array<GraphConfig?> {
            // Slots start as null and are filled by the caller.
            return arrayOfNulls(size)
        }
    }
}
