/*
 * Stand-in for the Razorpay Custom UI SDK (com.razorpay:customui, not served by any registry),
 * com.razorpay.ValidateVpaCallback: the answer to Razorpay.isValidVpa: the service's reply, or a
 * failure to get one.
 */
package com.razorpay;

import org.json.JSONObject;

public interface ValidateVpaCallback {

    void onResponse(JSONObject jsonObject);

    void onFailure();
}
