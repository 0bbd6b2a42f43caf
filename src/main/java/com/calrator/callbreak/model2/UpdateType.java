/*
 * Two kinds of update: one asking for consent, one forcing it.
 */
package com.calrator.callbreak.model2;

public enum UpdateType {
    GENERIC_CONSENT,
    FORCE_UPDATE,
}
