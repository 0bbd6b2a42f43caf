/*
 * Shows a caption with a numeric counter and minus and plus buttons, stepping the count within a
 * CountRange. The buttons change nothing by themselves: the caller registers listeners through
 * addStepListeners and calls decrement or increment, whose boolean result says whether the count
 * moved. setCount replaces the value directly, and showCount only changes the displayed text.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.model.CountRange;

public final class CounterRow extends CaptionRow{

    private final Label countLabel;
    /**
     * Starts at 0, below the default minimum of 5, until setCount is called; a first increment
     * then gives 5.
     */
    private int count;
    private final Table row;
    private final CountRange range;
    private final TextButton decrementButton;
    private final TextButton incrementButton;

    public CounterRow(GameMain main, String caption) {
        super(main, caption);
        countLabel = new Label("", main.getAssets().getSkin(), "font24");
        row = new Table();
        // Default range of 5 to 25 in steps of 5, which setRange can replace.
        range = new CountRange(5, 25, 5);

        countLabel.setText(count);
        countLabel.setAlignment(Align.center);
        row.add(countLabel).width(40).height(30);

        decrementButton = new TextButton("-", main.getAssets().getSkin());
        row.add(decrementButton).width(50).height(60);

        incrementButton = new TextButton("+", main.getAssets().getSkin());
        row.add(incrementButton).width(50).height(60);
    }

    public final void addStepListeners(EventListener leftListener, EventListener rightListener) {
        decrementButton.addListener(leftListener);
        incrementButton.addListener(rightListener);
    }

    public final void layout(Table captionTable, Table checkboxTable, float padLeft) {
        layoutCaption(captionTable);
        checkboxTable.left().add(row).align(Align.left).height(30).width(padLeft).row();
    }

    public final boolean decrement() {
        // Steps down only while above the minimum, e.g. 10 becomes 5, after which a further call
        // returns false and leaves the label unchanged.
        if (count > range.getMin()) {
            count -= range.getStep();
            countLabel.setText(count);
            return true;
        } else {
            return false;
        }
    }

    public final int getCount() {
        return count;
    }

    public final boolean increment() {
        // Steps up only while below the maximum, e.g. 20 becomes 25, after which a further call
        // returns false.
        if (count < range.getMax()) {
            count += range.getStep();
            countLabel.setText(count);
            return true;
        } else {
            return false;
        }
    }

    public final void setRange(int min, int max, int step) {
        range.setRange(min, max, step);
    }

    /**
     * Updates only the label; getCount still returns the stored count.
     */
    public final void showCount(int shownCount) {
        countLabel.setText(shownCount);
    }

    /**
     * Does no range check, so any value can be stored and shown.
     */
    public final void setCount(int newCount) {
        count = newCount;
        countLabel.setText(newCount);
    }
}
