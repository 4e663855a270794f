/*
 * Gson type token that keeps the ArrayList<TitleValueModel> element type for JSON parsing.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BowlingInsightsRecentSearchType :
    TypeToken<ArrayList<TitleValueModel>?>() {}
