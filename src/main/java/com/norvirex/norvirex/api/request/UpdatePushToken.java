/*
 * Wraps the device push token string, set once through the constructor.
 */
package com.norvirex.norvirex.api.request;

public class UpdatePushToken {

    private String pushToken;

    public UpdatePushToken(String pushToken) {
        this.pushToken = pushToken;
    }

}
