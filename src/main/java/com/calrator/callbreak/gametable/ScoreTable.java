/*
 * Shows one row of five centred labels, where the first holds a caption and the other four hold
 * numbers. setData stores the numbers in values and writes them as text, setLabelTexts overwrites
 * all five texts, and fitToWidth lays the labels out in equal cells. toModel wraps the stored
 * values in a Round.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calrator.callbreak.model.Round;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScoreTable extends Table {
    private final Label.LabelStyle labelStyle;
    private final List<Label> labels;
    private final List<Float> values;

    public ScoreTable(Label.LabelStyle labelStyle) {
        Intrinsics.checkNotNullParameter(labelStyle, "labelStyle");
        this.labelStyle = labelStyle;
        this.labels = new ArrayList<>();
        this.values = new ArrayList<>();

        // There are always five labels, so setData needs exactly four values and setLabelTexts
        // exactly five strings.
        for (int i = 0; i < 5; ++i) {
            Label label = new Label("", this.labelStyle);
            label.setAlignment(Align.center);
            labels.add(label);
        }

    }

    private final void relayout(float fitWidth) {
        // Clearing first lets fitToWidth be called again, for example after a resize, without
        // adding the labels twice.
        this.clear();
        Iterator<Label> iterator = this.labels.iterator();

        while (iterator.hasNext()) {
            Label label = iterator.next();
            this.add(label).width(fitWidth).height(40.0F);
        }

    }

    public final Round toModel() {
        return new Round(this.values);
    }

    public final Table fitToWidth(float width) {
        // Splits the width evenly: a width of 500 gives five cells of 100 each, all 40 tall.
        float fitWidth = width / this.labels.size();
        this.relayout(fitWidth);
        return this;
    }

    public final List<Float> getValues() {
        return this.values;
    }

    // The first label shows the given text, the rest show the values in order
    public final void setData(String first, List<Float> list) {
        Intrinsics.checkNotNullParameter(first, "first");
        Intrinsics.checkNotNullParameter(list, "list");
        this.values.clear();
        this.values.addAll(list);
        CollectionsKt.first(this.labels).setText(first);

        // Label 0 is the caption, so label i shows list item i - 1; a value of 3 appears as "3.0"
        // because String.valueOf prints a float.
        if (this.labels.size() - 1 != list.size()) {
            throw new GdxRuntimeException("size mismatch");
        } else {
            int index = 0;

            for (Iterator<Label> iterator = this.labels.iterator(); iterator.hasNext(); ++index) {
                Label label = iterator.next();
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                if (index != 0) {
                    label.setText(String.valueOf(list.get(index - 1).floatValue()));
                }
            }

        }
    }

    public final void setLabelTexts(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Unlike setData, this also replaces the caption and leaves values unchanged.
        if (this.labels.size() != list.size()) {
            throw new GdxRuntimeException("size mismatch");
        } else {
            int size = this.labels.size();

            for (int i = 0; i < size; i++) {
                this.labels.get(i).setText(list.get(i));
            }

        }
    }
}
