/*
 * Stand-in for the Razorpay Custom UI SDK (com.razorpay:customui, not served by any registry),
 * com.razorpay.PaymentResultListener: the answer to Razorpay.submit: the payment's id when it was
 * paid, or an error code and description when it was not.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
