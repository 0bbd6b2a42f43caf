/*
 * Shows the end-of-game result: a title naming the winner and a dark panel of four name and score
 * rows, with HOME and REPLAY buttons. setScores fills the title and rows from a name-to-score map.
 * showForOrientation rebuilds the panel as a two-by-two grid in landscape or a single column in
 * portrait. The two buttons' listeners log the round as completed and use the base class exits.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.gametable.NameScoreRow;
import com.calrator.callbreak.model2.Orientation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ResultDialog extends GameDialog {

    /**
     * Inner panel with the label and score rows, nested inside the content table so it can have
     * its own background.
     */
    private final Table content = new Table();

    /**
     * Always holds four rows, one per player; setScores fills them in map order.
     */
    private final List<NameScoreRow> scoreRows = new ArrayList<>();

    /**
     * Kept as a field so showForOrientation can re-add it after clearing the panel.
     */
    private final Label finalScoreLabel;

    public ResultDialog(GameMain main) {
        super(main, "Result Dialog");
        getTitleLabel().setAlignment(Align.center);
        finalScoreLabel = new Label("FINAL SCORE", main.getAssets().getSkin(), "font24");
        finalScoreLabel.setAlignment(Align.center);
        // The atlas patch is tinted dark gray to serve as the panel background.
        com.badlogic.gdx.graphics.g2d.NinePatch background = main.getAssets().getSkin().getAtlas().createPatch("btn_default_focused");
        background.setColor(Color.DARK_GRAY);
        content.setBackground(new NinePatchDrawable(background));
        // This first layout is replaced whenever showForOrientation clears and refills the panel.
        content.add(finalScoreLabel).colspan(2).padBottom(10f).row();
        for (int i = 0; i < 4; i++) {
            scoreRows.add(new NameScoreRow(main));
        }
        TextButton homeButton = new TextButton("HOME", main.getAssets().getSkin());
        homeButton.addListener(new ResultHomeListener(main, this));
        TextButton replayButton = new TextButton("REPLAY", main.getAssets().getSkin());
        replayButton.addListener(new ResultReplayListener(main, this));
        getButtonTable().defaults().pad(10f);
        getButtonTable().add(homeButton).height(75f).width(160f);
        getButtonTable().add(replayButton).height(75f).width(160f);
        this.padBottom(10f);
    }

    private final void setWinnerTitle(String winner) {
        getTitleLabel().setText(winner + " WON");
    }

    /**
     * Clears and rebuilds both the content table and the panel on every call, so rotations do not
     * duplicate rows.
     */
    public final Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        getContentTable().clear();
        // An empty full-width row that sets the dialog's width to the orientation width.
        getContentTable().add().width(deviceOrientation.getWidth()).row();
        content.clear();
        content.add(finalScoreLabel).colspan(2).padBottom(10f).row();
        switch (deviceOrientation) {
            case LANDSCAPE:
                // two score rows per line in landscape
                int i = 0;
                for (NameScoreRow scoreRow : scoreRows) {
                    // Even indexes open a line and odd ones close it, so rows 0 and 1 share the
                    // first line and rows 2 and 3 the second.
                    if (i % 2 == 0) {
                        content.add(scoreRow);
                    } else {
                        content.add(scoreRow).row();
                    }
                    i++;
                }
                break;
            case PORTRAIT:
                for (NameScoreRow scoreRow : scoreRows) {
                    content.add(scoreRow).row();
                }
                break;
        }
        // The panel goes into the row below the spacer.
        getContentTable().add(content).align(Align.center).row();
        return show(stage);
    }

    /**
     * Scans once for the highest score, then writes every entry into the rows in the map's
     * iteration order. With a strict comparison the first of tied entries wins: for A=3, B=5, C=5,
     * D=-2 the title reads "B WON". An empty map gives no winner name and fills no rows. The map
     * may hold at most four entries, since each entry takes the next of the four rows; with fewer,
     * the rest keep their earlier text.
     */
    public final void setScores(Map<String, Float> map) {
        // the entry with the highest score is the winner
        Iterator<Map.Entry<String, Float>> iterator = map.entrySet().iterator();
        Map.Entry<String, Float> best = null;
        if (iterator.hasNext()) {
            best = iterator.next();
            float bestScore = best.getValue();
            while (iterator.hasNext()) {
                Map.Entry<String, Float> candidate = iterator.next();
                float score = candidate.getValue();
                if (Float.compare(bestScore, score) < 0) {
                    best = candidate;
                    bestScore = score;
                }
            }
        }
        String winnerName = "";
        if (best != null && best.getKey() != null) {
            winnerName = best.getKey();
        }
        setWinnerTitle(winnerName);
        int i = 0;
        for (Map.Entry<String, Float> entry : map.entrySet()) {
            String name = entry.getKey();
            float score = entry.getValue();
            NameScoreRow row = scoreRows.get(i);
            // The score is shown by float string concatenation, so 5 appears as " 5.0".
            row.setNameAndScore(name + " :", " " + score);
            i++;
        }
    }
}
