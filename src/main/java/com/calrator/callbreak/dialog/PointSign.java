/*
 * Sign of a star rating: none given yet, positive or negative.
 */
package com.calrator.callbreak.dialog;

public enum PointSign {
   NONE,
   POSITIVE,
   NEGATIVE
}
