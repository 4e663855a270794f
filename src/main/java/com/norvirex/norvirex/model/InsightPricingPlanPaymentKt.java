/*
 * Declares no fields or methods; an instance carries no data.
 */
package com.norvirex.norvirex.model;


public class InsightPricingPlanPaymentKt {

    public InsightPricingPlanPaymentKt() {
    }

}
