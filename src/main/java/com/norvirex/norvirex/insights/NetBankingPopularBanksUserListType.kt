package com.norvirex.norvirex.insights

import com.norvirex.norvirex.model.PaymentDataModel
import com.google.gson.reflect.TypeToken

/**
 * Same list type as NetBankingBanksUserListType, a separate class so each caller can name its own
 * token.
 */
class NetBankingPopularBanksUserListType : TypeToken<ArrayList<PaymentDataModel>>()
