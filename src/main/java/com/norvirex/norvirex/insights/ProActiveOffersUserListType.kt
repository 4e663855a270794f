package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.PromoCodeModel
import com.google.gson.reflect.TypeToken

/**
 * Lets Gson deserialize the offers array into PromoCodeModel objects instead of generic maps.
 */
class ProActiveOffersUserListType : TypeToken<ArrayList<PromoCodeModel>>()
