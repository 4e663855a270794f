/*
 * Describes one cricket shop as it arrives in JSON, with contact details, location, rating and
 * status flags. It is read-only once built and is not a Parcelable.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor. When Gson uses it,
 * any key missing from the JSON keeps its default: null for the nullable fields and 0 or 0.0 for
 * rating, the counts and the flags. Latitude, longitude and distance are kept as strings, so any
 * code that does arithmetic with them has to parse them first. The flag fields are Ints rather
 * than Booleans, so callers compare them with numbers.
 */
data class CricketShopsModel(@SerializedName("secondary_mobile") val secondaryMobile: String? = null,
                             @SerializedName("address") val address: String? = null,
                             @SerializedName("land_line_no") val landLineNo: String? = null,
                             @SerializedName("pin_code") val pinCode: String? = null,
                             @SerializedName("latitude") val latitude: String? = null,
                             @SerializedName("description") val description: String? = null,
                             @SerializedName("primary_mobile") val primaryMobile: String? = null,
                             @SerializedName("media") val media: String? = null,
                             @SerializedName("shop_name") val shopName: String? = null,
                             @SerializedName("shop_id") val shopId: Int? = null,
                             @SerializedName("city_name") val cityName: String? = null,
                             @SerializedName("contact_person_name") val contactPersonName: String? = null,
                             @SerializedName("longitude") val longitude: String? = null,
                             @SerializedName("rating") val rating: Double = 0.0,
                             @SerializedName("total_rating") val totalRating: Int = 0,
                             @SerializedName("is_promote") val isPromote: Int = 0,
                             @SerializedName("distance") val distance: String? = null,
                             @SerializedName("is_partner") val isPartner: Int = 0,
                             @SerializedName("is_active") val isActive: Int = 0,
                             @SerializedName("is_publish") val isPublish: Int = 0)
