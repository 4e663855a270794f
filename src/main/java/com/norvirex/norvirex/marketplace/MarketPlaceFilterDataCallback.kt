/*
 * Turns the marketplace filter API reply into filter option lists on the brand activity. Cities
 * are appended to marketPlaceCities unchecked. The sub-categories of each category go to
 * cricketServices or cricketProducts, and are checked when they match the activity's selected
 * sub-category. Once the lists are filled, it either opens the filter screen or refreshes the
 * current selection, depending on shouldOpenFilter.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.orhanobut.logger.Logger
import org.json.JSONException

class MarketPlaceFilterDataCallback(var dialog: Dialog, private var activity: MarketBrandDetailsActivityKt,
                              var shouldOpenFilter: Boolean) :
    CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // The progress dialog is hidden first, so it closes on both the error and success paths.
        Utils.hideProgress(dialog)

        if (err != null) {
            Logger.d("err $err")
            // On error the message is shown in a bottom bar, and no list is touched.
            activity.showBottomErrorBar(err.message)
            return
        }

        try {
            val jsonObject = response!!.jsonObject
            Logger.d("", "onApiResponse: $jsonObject")
            jsonObject?.let {
                try {
                    // A missing "cities" or "category_data" array makes optJSONArray return null,
                    // which is read as an empty list.
                    val citiesArray = jsonObject.optJSONArray("cities")
                    val len = citiesArray?.length() ?: 0
                    for (i in 0 until len) {
                        val filterModel = FilterModel()
                        // getJSONObject throws if an element is not an object. The exception is
                        // caught below, which stops parsing and keeps the entries already added.
                        filterModel.id = citiesArray.getJSONObject(i).optString("city_id")
                        filterModel.setName(citiesArray.getJSONObject(i).optString("city_name"))
                        filterModel.isCheck = false
                        // Entries are appended to the existing list; nothing here clears it first.
                        activity.marketPlaceCities.add(filterModel)
                    }

                    // Category 1 holds services, every other category holds products
                    val categoryArray = jsonObject.optJSONArray("category_data")
                    val categoryArrayLen = categoryArray?.length() ?: 0
                    for (k in 0 until categoryArrayLen) {
                        // A category without category_id reads as 0, so its sub-categories count
                        // as products.
                        val categoryId = categoryArray.optJSONObject(k).optInt("category_id")
                        val subCategoryArray = categoryArray.optJSONObject(k).optJSONArray("sub_category_data")
                        val subCategoryArrayLen = subCategoryArray?.length() ?: 0
                        for (i in 0 until subCategoryArrayLen) {
                            val filterModel = FilterModel()
                            filterModel.id = subCategoryArray.getJSONObject(i).optString("sub_category_master_id")
                            filterModel.setName(subCategoryArray.getJSONObject(i).optString("sub_category_name"))
                            // Selection is a case-insensitive string match: a selected id of 12
                            // checks the entry whose sub_category_master_id is "12".
                            filterModel.isCheck = activity.selectedSubCategoryId.toString().equals(filterModel.id, ignoreCase = true)
                            if (categoryId == 1) {
                                activity.cricketServices.add(filterModel)
                            } else {
                                activity.cricketProducts.add(filterModel)
                            }
                        }
                    }

                    // Runs only after all lists are built, so the filter screen gets complete
                    // data; a JSONException while parsing skips this step.
                    if (shouldOpenFilter) activity.openFilterScreen()
                    else activity.refreshFilterSelection()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
