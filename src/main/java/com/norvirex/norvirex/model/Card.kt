/*
 * Gson model of a card with a title, description, corner text and a list of InsightVideos media,
 * all nullable because any JSON key may be absent.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Card {
   @SerializedName("title")
   @Expose
   var title: String? = null
   @SerializedName("description")
   @Expose
   var description: String? = null
   @SerializedName("corner_text")
   @Expose
   var cornerText: String? = null
   @SerializedName("media_list")
   @Expose
   var mediaList: List<InsightVideos>? = null
}
