/*
 * Holds a registration id and a player name together with association and team ids and four Int
 * values named is_school_id, is_national_id, is_mobile_id and is_association_id, all as private
 * constructor values.
 */
package com.norvirex.norvirex.api.request

class CreatePlayerViaNationalIdRequestKt(private val registration_id:String,
                                         private val player_name:String,
                                         private val association_id:Int,
                                         private val is_school_id:Int,
                                         private val is_national_id:Int,
                                         private val team_id:Int,
                                         private val is_mobile_id:Int,
                                         private val is_association_id:Int)
