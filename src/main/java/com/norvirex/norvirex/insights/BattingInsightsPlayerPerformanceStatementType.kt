/*
 * Gives Gson the full generic type ArrayList<TitleValueModel> for deserializing lists.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BattingInsightsPlayerPerformanceStatementType : TypeToken<ArrayList<TitleValueModel>>()
