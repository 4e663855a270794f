package com.norvirex.norvirex.api.request;

/**
 * Marks a notification as read.
 */
public class ReadNotificationRequest {

    private Integer notificationId;

    public ReadNotificationRequest(Integer notificationId) {
        this.notificationId = notificationId;
    }
}
