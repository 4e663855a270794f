/*
 * Turns the filter-data API response for the player/team filter screen into the option lists held
 * on FilterPlayerTeamActivity. The progress dialog is hidden first, and an error is shown in a
 * bottom bar with nothing else changed. On success every option list on the activity is cleared,
 * then refilled section by section from the JSON object as FilterModel items, each marked checked
 * when its id appears in the comma-joined selection kept in activity.filterValue. Tournaments also
 * get pre-selected for the activity's association and year, which can extend
 * filterValue.tournamentIds and raise activity.filterCount. Only after all sections parse does
 * activity.bindFilterData run.
 */
package com.norvirex.norvirex.filter

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * Holds no state of its own: it writes straight into the activity's lists, filterValue and
 * filterCount, so the activity must have those lists created before the response arrives.
 */
class PlayerFilterDataCallback(private val dialog: Dialog, private val activity: FilterPlayerTeamActivity) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Hidden before the error check so the dialog goes away on both the error and the success
        // path.
        Utils.hideProgress(dialog)
        // Returning here leaves the activity's existing option lists untouched, so the screen
        // keeps its previous options after a failed call.
        if (err != null) {
            Logger.d("err $err")
            showBottomErrorBar(activity, err.message)
            return
        }

        try {
            // A null response with no error throws a NullPointerException here, which the
            // JSONException handler at the end does not catch.
            val jsonObject = response!!.jsonObject
            Logger.d("onApiResponse: $jsonObject")
            // Every list is emptied before parsing, so a section missing from the response ends up
            // empty rather than keeping older entries; all lists but matchCategories are
            // dereferenced with !! and must not be null.
            activity.apply {
                tournaments!!.clear()
                yearsList!!.clear()
                teams!!.clear()
                matchInningsList!!.clear()
                oversList!!.clear()
                ballTypesList!!.clear()
                tournamentCategories!!.clear()
                matchCategories?.clear()
                associations!!.clear()
                grounds!!.clear()
                opponentTeams!!.clear()
                others!!.clear()
                pitchTypes!!.clear()
            }
            // When the response has no JSON object the lists stay empty and bindFilterData still
            // runs below.
            jsonObject?.apply {
                val jsonArrayTournaments = optJSONArray("tournaments")
                jsonArrayTournaments?.apply {
                    for (i in 0 until length()) {
                        // getJSONObject throws a JSONException when the element is not an object,
                        // which ends parsing for all later sections and skips bindFilterData.
                        val associationId = jsonArrayTournaments.getJSONObject(i).optString("association_id")
                        val year_id = jsonArrayTournaments.getJSONObject(i).optString("association_year_id")
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayTournaments.optJSONObject(i).optString("tournament_id")
                            name = jsonArrayTournaments.optJSONObject(i).optString("tournament_name")
                        }
                        // Membership is an exact match on the split pieces: with tournamentIds
                        // "12,40", id "40" is checked but id "4" is not, and "12, 40" would not
                        // match "40" because of the space.
                        if (!Utils.isEmptyString(activity.filterValue?.tournamentIds)) {
                            val ids = activity.filterValue?.tournamentIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }

                        // Pre-select tournaments that belong to the selected association and year
                        if (activity.associationYearId != null || activity.filterValue?.associationIds != null) {
                            // associationIds is compared as a whole string, not split, so a
                            // tournament is pre-selected only when associationIds holds exactly
                            // its association id and associationYearId equals its year id, both
                            // ignoring case.
                            if ((associationId != null || year_id != null) &&
                                    (associationId.equals(activity.filterValue?.associationIds, true) && year_id.equals(activity.associationYearId, true))) {
                                // The first pre-selected tournament starts the joined string and
                                // counts as one more active filter.
                                if (Utils.isEmptyString(activity.filterValue?.tournamentIds)) {
                                    activity.filterCount++
                                    activity.filterValue?.tournamentIds = filterModel.id
                                } else {
                                    // The id is appended, and the count raised, only when the id
                                    // does not equal one of the joined ids. This keeps the
                                    // count from growing for an id that is already selected.
                                    if (activity.filterValue?.tournamentIds?.split(",")?.contains(filterModel.id)?.not() == true) {
                                        activity.filterCount++
                                        activity.filterValue?.apply {
                                            // With tournamentIds "12" and a new id "40" this
                                            // yields "12,40".
                                            tournamentIds = "${activity.filterValue?.tournamentIds},${filterModel.id}"
                                        }

                                    }
                                }
                                // Set for every tournament of the selected association and year,
                                // including ones already in the joined ids.
                                filterModel.check = true
                            }
                        }
                        // Tournaments are added with no "-1" exclusion, unlike most other
                        // sections.
                        activity.tournaments!!.add(filterModel)
                    }
                    // getFinalSortedData returns a list that replaces the activity's list, so any
                    // reference taken before this line points at the unsorted one.
                    activity.tournaments = activity.getFinalSortedData(activity.tournaments!!)
                }
                // team

                val jsonArrayTeams = optJSONArray("teams")
                // Teams come as objects keyed team_id and team_name, matched against
                // filterValue.teamIds.
                jsonArrayTeams?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayTeams.optJSONObject(i).optString("team_id")
                            name = jsonArrayTeams.optJSONObject(i).optString("team_name")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.teamIds)) {
                            val ids = activity.filterValue?.teamIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        // Like tournaments, teams are added with no "-1" exclusion.
                        activity.teams!!.add(filterModel)
                    }
                    activity.teams = activity.getFinalSortedData(activity.teams!!)
                }

                // overs

                val jsonArrayOvers = optJSONArray("overs")
                // Overs come as a plain array, so the same string serves as both id and label.
                jsonArrayOvers?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            // optString converts non-string elements, so a numeric 20 becomes the
                            // id "20" that is compared with the split selection.
                            id = jsonArrayOvers.optString(i)
                            name = jsonArrayOvers.optString(i)
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.overs)) {
                            val ids = activity.filterValue?.overs!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        // A "-1" entry is dropped from the list even though its check state was
                        // worked out above.
                        if (!"-1".equals(filterModel.id, true)) {
                            // Overs are not passed through getFinalSortedData and keep the order
                            // the server sent.
                            activity.oversList!!.add(filterModel)
                        }
                    }
                }

                // years

                val jsonArrayYears = optJSONArray("years")
                // Years are plain strings like overs, but unlike overs the finished list is
                // sorted.
                jsonArrayYears?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayYears.optString(i)
                            name = jsonArrayYears.optString(i)
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.years)) {
                            val ids = activity.filterValue?.years!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.yearsList!!.add(filterModel)
                        }
                    }
                    activity.yearsList = activity.getFinalSortedData(activity.yearsList!!)
                }

                //match_type

                val jsonArrayMatchTypes = optJSONArray("match_type")
                // Objects with "id" and "text" keys fill matchInningsList, selected through
                // filterValue.matchFormats.
                jsonArrayMatchTypes?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayMatchTypes.optJSONObject(i).optString("id")
                            name = jsonArrayMatchTypes.optJSONObject(i).optString("text")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.matchFormats)) {
                            val ids = activity.filterValue?.matchFormats!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        // Match types also skip "-1" and, like overs, stay in server order.
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.matchInningsList!!.add(filterModel)
                        }
                    }
                }

                //ball_type

                val jsonArrayBallTypes = optJSONArray("ball_type")
                // Ball types are plain strings added with no "-1" exclusion, then sorted.
                jsonArrayBallTypes?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayBallTypes.optString(i)
                            name = jsonArrayBallTypes.optString(i)
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.ballTypes)) {
                            val ids = activity.filterValue?.ballTypes!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        activity.ballTypesList!!.add(filterModel)
                    }
                    activity.ballTypesList = activity.getFinalSortedData(activity.ballTypesList!!)
                }
                //tournament_category


                val jsonArrayTournamentCategories = optJSONArray("tournament_category")
                // Categories are plain strings, selected through filterValue.tournamentCategories.
                jsonArrayTournamentCategories?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayTournamentCategories.optString(i)
                            name = jsonArrayTournamentCategories.optString(i)
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.tournamentCategories)) {
                            val ids = activity.filterValue?.tournamentCategories!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.tournamentCategories?.add(filterModel)
                        }
                    }
                    // The list is read with !! here, so a null tournamentCategories throws despite
                    // the safe call on add.
                    activity.tournamentCategories = activity.getFinalSortedData(activity.tournamentCategories!!)
                }

                //associations

                val jsonArrayAssociations = optJSONArray("associations")
                // Here associationIds is split on commas for the check mark, unlike the
                // whole-string comparison in the tournament pre-selection above.
                jsonArrayAssociations?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayAssociations.optJSONObject(i).optString("association_id")
                            name = jsonArrayAssociations.optJSONObject(i).optString("association_name")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.associationIds)) {
                            val ids = activity.filterValue?.associationIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.associations!!.add(filterModel)
                        }
                    }
                    activity.associations = activity.getFinalSortedData(activity.associations!!)
                }

                //match_category


                val jsonArrayMatchCategories = optJSONArray("match_category")
                jsonArrayMatchCategories?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            // Match categories use their own id and name keys, match_category_id
                            // and match_category_name.
                            id = jsonArrayMatchCategories.optJSONObject(i).optString("match_category_id")
                            name = jsonArrayMatchCategories.optJSONObject(i).optString("match_category_name")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.matchCategories)) {
                            val ids = activity.filterValue?.matchCategories!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            // Match categories use a safe call on add, and this list is cleared
                            // at the top with a safe call.
                            activity.matchCategories?.add(filterModel)
                        }
                    }
                    // Read with !! after the safe-call clear and add, so a null matchCategories
                    // throws at this point.
                    activity.matchCategories = activity.getFinalSortedData(activity.matchCategories!!)
                }

                //grounds


                val jsonArrayGrounds = optJSONArray("grounds")
                // Grounds use ground_id and ground_name and are selected through
                // filterValue.groundIds.
                jsonArrayGrounds?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayGrounds.optJSONObject(i).optString("ground_id")
                            name = jsonArrayGrounds.optJSONObject(i).optString("ground_name")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.groundIds)) {
                            val ids = activity.filterValue?.groundIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.grounds!!.add(filterModel)
                        }
                    }
                    activity.grounds = activity.getFinalSortedData(activity.grounds!!)
                }

                //opponent_teams


                val jsonArrayOpponentTeams = optJSONArray("opponent_teams")
                // Same keys as the teams section, but these go to a separate list and are checked
                // against filterValue.opponentTeamIds.
                jsonArrayOpponentTeams?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayOpponentTeams.optJSONObject(i).optString("team_id")
                            name = jsonArrayOpponentTeams.optJSONObject(i).optString("team_name")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.opponentTeamIds)) {
                            val ids = activity.filterValue?.opponentTeamIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.opponentTeams!!.add(filterModel)
                        }
                    }
                    activity.opponentTeams = activity.getFinalSortedData(activity.opponentTeams!!)
                }

                //others


                val jsonArrayOthers = optJSONArray("others")
                // Other options use the same "id" and "text" keys as match types and are checked
                // against filterValue.otherIds.
                jsonArrayOthers?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayOthers.optJSONObject(i).optString("id")
                            name = jsonArrayOthers.optJSONObject(i).optString("text")
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.otherIds)) {
                            val ids = activity.filterValue?.otherIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        if (!"-1".equals(filterModel.id, true)) {
                            activity.others!!.add(filterModel)
                        }
                    }
                    activity.others = activity.getFinalSortedData(activity.others!!)
                }

                //pitch_type


                val jsonArrayPitchType = optJSONArray("pitch_type")
                // Pitch types are plain strings, added with no "-1" exclusion and then sorted.
                jsonArrayPitchType?.apply {
                    for (i in 0 until length()) {
                        val filterModel = FilterModel()
                        filterModel.apply {
                            id = jsonArrayPitchType.optString(i)
                            name = jsonArrayPitchType.optString(i)
                        }
                        if (!Utils.isEmptyString(activity.filterValue?.pitchTypeIds)) {
                            val ids = activity.filterValue?.pitchTypeIds!!.split(",")
                            if (ids.contains(filterModel.id)) {
                                filterModel.check = true
                            }
                        }
                        activity.pitchTypes!!.add(filterModel)
                    }
                    activity.pitchTypes = activity.getFinalSortedData(activity.pitchTypes!!)
                }
            }
            // Reached only when every section parsed, so the activity binds lists that are all
            // refilled and sorted.
            activity.bindFilterData()
        } catch (je: JSONException) {
            // A JSONException leaves the lists partly filled and unbound, and the user sees no
            // error message.
            je.printStackTrace()
        }


    }
}
