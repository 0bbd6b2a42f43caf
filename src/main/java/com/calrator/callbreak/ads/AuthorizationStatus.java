/*
 * Lists the tracking authorization states that an iOS status check can hold.
 */
package com.calrator.callbreak.ads;

public enum AuthorizationStatus {
    NOT_REQUIRED,
    AUTHORIZED,
    DENIED,
    NOT_DETERMINED,
    RESTRICTED;
}
