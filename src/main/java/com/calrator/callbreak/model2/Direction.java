/*
 * Lists the four table sides a seat can take.
 */
package com.calrator.callbreak.model2;

public enum Direction {
    BOTTOM,
    RIGHT,
    TOP,
    LEFT
}
