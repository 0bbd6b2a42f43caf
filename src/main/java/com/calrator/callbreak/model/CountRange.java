package com.calrator.callbreak.model;

/**
 * Lower and upper bound of a counter and the size of one step.
 */
public final class CountRange {
    private int min;
    private int max;
    private int step;

    public CountRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public final int getMin() {
        return min;
    }

    public final int getMax() {
        return max;
    }

    public final int getStep() {
        return step;
    }

    public final void setRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }
}
