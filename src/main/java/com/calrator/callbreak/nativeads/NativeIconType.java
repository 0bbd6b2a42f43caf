/*
 * Two kinds of icon: Google native ad or in-house product ad.
 */
package com.calrator.callbreak.nativeads;

public enum NativeIconType {
    GOOGLE_NATIVE,
    IN_HOUSE
}
