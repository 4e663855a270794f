package com.norvirex.norvirex.insights

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BowlingInsightsFragmentGetPlayerPerformanceByMatchInningBattingOnApiResponseType1 :
    TypeToken<ArrayList<String>?>() {}
