// Stand-in for the Getui push SDK's GTNotificationMessage: the app reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
