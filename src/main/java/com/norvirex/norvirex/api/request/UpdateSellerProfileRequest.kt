/*
 * Holds six values in private read-only properties; cityId is a String while sellerId is an Int.
 */
package com.norvirex.norvirex.api.request

class UpdateSellerProfileRequest (
        private val sellerId: Int,
        private val name: String,
        private val cityId: String,
        private val mobile: String,
        private val email: String,
        private val website: String
) {
}
