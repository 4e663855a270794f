/*
 * Represents a tournament tag that Gson builds from tag_id and tag_name and that can appear as a
 * chip through ChipInterface. The id and secondary id are the tag id as text, and the label and
 * info are the tag name. isSelect has no JSON annotation, so it is set only in code or restored
 * from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.android.chips.ChipInterface
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TournamentSearchTag() : Parcelable,
    ChipInterface {
    @SerializedName("tag_id")
    @Expose
    var tagId: Int? = -1

    @SerializedName("tag_name")
    @Expose
    var tagName: String? = ""
    var isSelect: Boolean? = false

    /**
     * Fields are read back in the order writeToParcel writes them: id, name, then the selection
     * flag.
     */
    constructor(parcel: Parcel) : this() {
        tagId = parcel.readValue(Int::class.java.classLoader) as Int?
        tagName = parcel.readValue(String::class.java.classLoader) as String?
        isSelect = parcel.readValue(String::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(tagId)
        dest.writeValue(tagName)
        dest.writeValue(isSelect)
    }

    constructor(coachId: Int?, coachName: String?, photo: String?) : this() {
        tagId = coachId
        tagName = coachName
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TournamentSearchTag> {
        override fun createFromParcel(parcel: Parcel): TournamentSearchTag {
            return TournamentSearchTag(parcel)
        }

        override fun newArray(size: Int): Array<TournamentSearchTag?> {
            return arrayOfNulls(size)
        }
    }

    override fun getAvatarPhoto(): String? {
        return null
    }

    /**
     * Kotlin's toString on a nullable Int returns the text "null" when tagId is null, so this
     * never returns a null reference.
     */
    override fun getId(): String? {
        return tagId.toString()
    }

    override fun getInfo(): String? {
        return tagName

    }

    override fun getLabel(): String? {
        return tagName
    }

    override fun getSecondaryId(): String {
        return tagId.toString()
    }
}
