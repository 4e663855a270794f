/*
 * Gson type token that keeps the ArrayList<String> element type for parsing.
 */
package com.norvirex.norvirex.insights

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BowlingInsightsPlayerPerformanceType :
    TypeToken<ArrayList<String>?>() {}
