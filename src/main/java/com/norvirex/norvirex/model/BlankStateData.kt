/*
 * Gson model for an empty-state screen: a message, two button labels and a list of per-language
 * videos. Unlike the Parcelable models, it has no @Expose and is not parcelable.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

class BlankStateData {
    @SerializedName("message")
    var message: String? = ""

    @SerializedName("primary_button_text")
    var primaryButtonText: String? = ""

    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = ""

    @SerializedName("language_videos")
    var languageVideos: List<LanguageVideo>? = emptyList()


    /**
     * Nested entry of languageVideos; each one is mapped by Gson from the keys shown.
     */
    class LanguageVideo {
        @SerializedName("video_lang")
        var videoLang: String? = ""

        @SerializedName("language_name")
        var languageName: String? = ""

        @SerializedName("video_id")
        var videoId: String? = ""

        @SerializedName("video_start_time")
        var videoStartTime: Int? = 0

    }

}
