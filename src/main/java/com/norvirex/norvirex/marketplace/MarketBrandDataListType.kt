/*
 * Gson type token for reading a JSON array into an ArrayList of MarketBrandDataModel objects.
 */
package com.norvirex.norvirex.marketplace

import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

object MarketBrandDataListType : TypeToken<ArrayList<MarketBrandDataModel>>() {}
