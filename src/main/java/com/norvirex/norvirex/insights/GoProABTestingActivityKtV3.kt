package com.norvirex.norvirex.insights

/**
 * Default variant of the Go Pro landing A/B test (any "pro_landing_type" other than "red", see
 * GoProActivityKt). It shows the V1 landing unchanged.
 */
class GoProABTestingActivityKtV3 : GoProABTestingActivityKtV1()
