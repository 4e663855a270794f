/*
 * Gives Gson the full generic type ArrayList<TitleValueModel> for deserialization.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BattingInsightsRecentSearchType : TypeToken<ArrayList<TitleValueModel>>()
