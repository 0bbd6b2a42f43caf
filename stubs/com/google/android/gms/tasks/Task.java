package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for the Play services Task (com.google.android.gms:play-services-tasks): a task that
 * is already complete, successful unless it holds the exception that ended it.
 */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Like the real Task, the listener runs on the activity's main thread. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
