/*
 * Gson type token that keeps the generic ArrayList<PaymentDataModel> type for wallet lists.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.PaymentDataModel
import com.google.gson.reflect.TypeToken

class WalletsUserListType : TypeToken<ArrayList<PaymentDataModel>>()
