/*
 * Holds one notification's text in a public field that can be read directly or through its getter
 * and setter.
 */
package com.zenvodex.grivenancev2.Model;

public class NotificationModel {

    public String notificationContent;

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }
}
