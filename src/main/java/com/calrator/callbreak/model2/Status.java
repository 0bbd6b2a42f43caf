/*
 * The stages a task can be in, including not needed at all.
 */
package com.calrator.callbreak.model2;

public enum Status {
    NOT_STARTED,
    RUNNING,
    DONE,
    NOT_REQUIRED
}
