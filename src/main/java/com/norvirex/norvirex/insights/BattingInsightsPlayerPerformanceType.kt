/*
 * Gives Gson the generic type ArrayList<String> despite type erasure.
 */
package com.norvirex.norvirex.insights

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BattingInsightsPlayerPerformanceType : TypeToken<ArrayList<String>>()
