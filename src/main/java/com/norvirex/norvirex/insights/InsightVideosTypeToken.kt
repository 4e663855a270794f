/*
 * Gson type token for reading a JSON array as an ArrayList of InsightVideos.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.InsightVideos
import com.google.gson.reflect.TypeToken

class InsightVideosTypeToken : TypeToken<ArrayList<InsightVideos>>()
