/*
 * Holds a fixed set of values in private, read-only constructor properties with no getters or
 * other members, so only reflection can read them back out.
 */
package com.norvirex.norvirex.api.request

/**
 * The is_ fields are Ints, not Booleans, and user_registration_id is the only Long.
 */
class UpdatePlayerViaNationalIdRequest(private val user_registration_id: Long, private val user_id: Int,
                                       private val registration_id: String,private val player_name: String,
                                       private val association_id:Int,
                                       private val is_school_id: Int,
                                       private val is_national_id:Int,
                                       private val team_id:Int
                                       , private val is_mobile_id:Int
                                       ,private val is_association_id:Int)
