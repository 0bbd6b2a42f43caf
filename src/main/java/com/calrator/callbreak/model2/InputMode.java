/*
 * Names the two ways input is given: tapping or swiping.
 */
package com.calrator.callbreak.model2;

public enum InputMode {
    TAPPING,
    SWIPING
}
