/*
 * Merges a fresh sponsor list from the response with the list cached in preferences for one
 * tournament, stores the result, and passes it to activity.setupSponsorBanners. Both tournamentId
 * and activity must be assigned before a response arrives, because activity is lateinit and both
 * preference keys end with tournamentId. The server time is saved first. Then, if no non-empty
 * cache exists, the new list is used directly. Otherwise new entries come first, followed by
 * cached entries whose tournament_sponsor_id is absent from the new list.
 */
package com.norvirex.norvirex

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

class TournamentSponsorsCallback : CallbackAdapter() {

    /**
     * This is the suffix of both preference keys, and it stays 0 until the caller assigns it.
     */
    var tournamentId: Int = 0
    lateinit var activity: VideoYouTubePlayerActivity
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("getSponsorsList err " + err)
        } else {
            try {
                val jsonObject = response!!.jsonObject
                if (jsonObject != null) {
                    Logger.d("getSponsorsList " + jsonObject)
                    val datetime = jsonObject.optLong("serverdatetime")
                    Logger.d("datetime " + datetime)

                    // The time is stored before any parsing of the sponsor lists, so it is kept
                    // even if a later step throws. optLong gives 0 when serverdatetime is missing.
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putLong("tournament_ad_date_time-" + tournamentId, datetime)

                    val oldData = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("tournament_ad_data-" + tournamentId)
                    Logger.d("oldData " + oldData)
                    val list = jsonObject.optJSONArray("ad_sponsors")


                    // With no usable cache, the fresh list is stored and shown as is; a null list
                    // is saved as an empty list.
                    if (Utils.isEmptyString(oldData) || JSONArray(oldData).length() == 0) {
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, (list ?: JSONArray()).toString())
                        activity.setupSponsorBanners(list, tournamentId,true,0)
                    } else {
                        // Both branches of the loop below add the new sponsor, so this array ends
                        // up holding every item of list in the same order. The inner search only
                        // sets isExists.
                        val listRemoveExistsItem = JSONArray()
                        var cloneJsonArray = JSONArray()

                        // When the new list is null or empty, the cache is kept as it is, written
                        // back and shown.
                        if (null != list && list.length() > 0) {
                            val oldTournamentSponsors = JSONArray(oldData)
                            var i = 0
                            val l = list.length()
                            while (i < l) {
                                // getJSONObject throws a JSONException for an item that is not an
                                // object, which stops the merge after the time has already been
                                // saved.
                                val newObjectSponsor = list.getJSONObject(i)
                                var j = 0
                                val len = oldTournamentSponsors.length()
                                var isExists = false
                                while (j < len) {
                                    val oldSponsorObject = oldTournamentSponsors.getJSONObject(j)
                                    // optInt returns 0 for a missing id, so two entries without
                                    // ids count as the same sponsor.
                                    if (oldSponsorObject.optInt("tournament_sponsor_id") == newObjectSponsor.optInt("tournament_sponsor_id")) {
                                        //update record

                                        listRemoveExistsItem.put(newObjectSponsor)
                                        isExists = true
                                        break
                                    }
                                    j++
                                }
                                if (!isExists) {
                                    listRemoveExistsItem.put(newObjectSponsor)
                                }
                                i++
                            }

                            var k = 0
                            val ll = listRemoveExistsItem.length()
                            while (k < ll) {
                                cloneJsonArray.put(listRemoveExistsItem.getJSONObject(k))
                                k++
                            }

                            //check old key exists in new key
                            var m = 0
                            // For example, cached ids [1,2,3] and new ids [3,4] give [3,4,1,2]:
                            // the new entries keep their order, and cached 1 and 2, which are not
                            // found among them, follow in cache order.
                            val lll = oldTournamentSponsors.length()
                            while (m < lll) {
                                val oldSponsorObject = oldTournamentSponsors.optJSONObject(m)
                                var j = 0
                                val len = listRemoveExistsItem.length()
                                var isExists = false
                                while (j < len) {
                                    val newSponsorObject = listRemoveExistsItem.optJSONObject(j)
                                    if (oldSponsorObject.optInt("tournament_sponsor_id") == newSponsorObject.optInt("tournament_sponsor_id")) {
                                        isExists = true
                                        break
                                    }

                                    j++
                                }

                                if (!isExists) {
                                    cloneJsonArray.put(oldSponsorObject)
                                }
                                m++
                            }
                            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, cloneJsonArray.toString())
                        } else {
                            // The cache is parsed again here and written back unchanged.
                            cloneJsonArray = JSONArray(oldData)
                            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, cloneJsonArray.toString())

                        }
                        // The banners receive the merged list, or the cached list when no new
                        // sponsors came, so the previously cached sponsors stay on screen.
                        activity.setupSponsorBanners(cloneJsonArray, tournamentId,true,0)

                    }


                }
            } catch (e: JSONException) {
                // If this exception is thrown, setupSponsorBanners is not called for this
                // response.
                e.printStackTrace()
            }

        }
    }
}
