/*
 * Shows a scoreboard dialog of per-round scores for four players, with a running total row. Rounds
 * are kept as ScoreTable rows in a list. addRound, loadScorePreset and reset change that list and
 * recompute the totals each time, while showForOrientation rebuilds the visible layout from the
 * list on each show. Totals are summed per column and rounded through the shared GameState
 * formatter. Showing in landscape hides the banner ad, and any removal shows it again.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameState;
import com.calrator.callbreak.cheat.CheatController;
import com.calrator.callbreak.gametable.ScoreTable;
import com.calrator.callbreak.model.Round;
import com.calrator.callbreak.model2.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ScoreDialog extends GameDialog {
    /**
     * Column labels row, built once here and re-fitted to the orientation width on each show.
     */
    private final ScoreTable headerRow;
    private final ScoreTable totalRow;
    /**
     * Holds the round rows inside the scroll pane; it is emptied and refilled in
     * showForOrientation, so it lags the rounds list until the next show.
     */
    private final Table scoreTable = new Table();
    /**
     * Round rows in play order; each row's label is its 1-based position at the time it was added.
     */
    private final List<ScoreTable> rounds;
    private final ScrollPane scrollPane;
    private boolean restartPending;

    public ScoreDialog(GameMain main) {
        super(main, "SCORE");
        rounds = new ArrayList<>();
        getTitleLabel().setAlignment(Align.center);
        scrollPane = new ScrollPane(scoreTable, getSkin());
        // Only vertical scrolling is allowed, because rows are fitted to width and many rounds
        // overflow the fixed 220 height.
        scrollPane.setScrollingDisabled(true, false);
        final TextButton continueButton = new TextButton("CONTINUE", getSkin());
        getButtonTable().add(continueButton).width(195).height(75);
        continueButton.addListener(new ContinueListener(main, this));
        padBottom(20);
        headerRow = new ScoreTable(main.getAssets().getSkin().get("font24", Label.LabelStyle.class));
        headerRow.setLabelTexts(Arrays.asList("Round", "You", "P2", "P3", "P4"));
        totalRow = new ScoreTable(main.getAssets().getSkin().get("font24", Label.LabelStyle.class));
        // No rounds exist yet, so this sets the totals to four zeros.
        totalRow.setData("Total", computeSums());
        // Alpha starts at 0, so the dialog is fully transparent until something raises it.
        getColor().a = 0;
    }

    private float randomScore() {
        // Picks a value in 0..4 and round-trips it through the formatter so it carries the same
        // precision as real scores.
        return Float.parseFloat(GameState.Companion.getFormatter().format(MathUtils.random(0f, 4f)));
    }

    private List<Float> computeSums() {
        // One slot per player; each round's values list must have at least four entries or get(j)
        // throws.
        final List<Float> sum = new ArrayList<>(Arrays.asList(0f, 0f, 0f, 0f));
        for (int j = 0, size = sum.size(); j < size; j++) {
            for (ScoreTable scoreTable : rounds) {
                // For rounds [1.5, 2, 0, 3] and [2.25, 1, 4, 0] this yields [3.75, 3, 4, 3].
                sum.set(j, sum.get(j) + scoreTable.getValues().get(j));
            }
        }
        for (int i = 0, size = sum.size(); i < size; i++) {
            // reported as "0" when formatting itself fails
            String formatted = "0";
            try {
                formatted = GameState.Companion.getFormatter().format(sum.get(i));
                // Format-then-parse rounds the stored sum to the formatter's precision; on a parse
                // failure the unrounded sum stays in the list and the event is reported.
                sum.set(i, Float.parseFloat(formatted));
            } catch (NumberFormatException e) {
                getGame().trackNamedEvent("NumberFormatException", "method_name", "ScoreDialog.getSumList", "formatted_value", formatted, "sum", String.valueOf(sum.get(i)));
                getGame().logException(e);
            }
        }
        return sum;
    }

    public void fillRandomRounds() {
        // Adds as many random rounds as the CheatController instance reports completed, appending
        // them after any existing rounds.
        int count = CheatController.companion.getInstance().getRoundsCompleted();
        for (int i = 0; i < count; i++) {
            addRound(Arrays.asList(randomScore(), randomScore(), randomScore(), randomScore()));
        }
    }

    public void addRound(final List<Float> data) {
        final ScoreTable scoreTable = new ScoreTable(getGame().getAssets().getSkin().get("font24", Label.LabelStyle.class));
        // The label is computed before the add, so the first round is labelled "1".
        scoreTable.setData(String.valueOf(rounds.size() + 1), data);
        rounds.add(scoreTable);
        // Totals are recomputed from every row on each add, so loading n rounds makes n full
        // passes.
        totalRow.setData("Total", computeSums());
    }

    public List<Round> getScorePresets() {
        final List<Round> scorePresets = new ArrayList<>();
        for (ScoreTable round : rounds) {
            scorePresets.add(round.toModel());
        }
        return scorePresets;
    }

    public int getRoundCount() {
        return rounds.size();
    }

    public ScoreTable getTotalRow() {
        return totalRow;
    }

    public boolean isGameOver() {
        // True once the played rounds reach or pass the preference value; for example, 5 rounds
        // out of 5 ends the game.
        return getRoundCount() >= getGame().getPrefs().roundsToPlay();
    }

    public boolean isRestartPending() {
        return restartPending;
    }

    public int loadScorePreset(List<Round> scorePreset) {
        // Clearing first makes the presets replace the rounds rather than extend them, and
        // restarts the labels at 1.
        rounds.clear();
        for (Round round : scorePreset) {
            addRound(round.getScores());
        }
        return scorePreset.size();
    }

    public void reset() {
        rounds.clear();
        // With no rounds left the totals become zeros; the visible rows stay until the next show
        // rebuilds them.
        totalRow.setData("Total", computeSums());
    }

    public void setRestartPending(boolean restartPending) {
        this.restartPending = restartPending;
    }

    public Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        if (deviceOrientation == Orientation.LANDSCAPE) {
            getGame().showBannerAd(false);
        }
        getContentTable().clear();
        // The empty first cell fixes the content width to the full orientation width; each row
        // below is narrowed by 10.
        getContentTable().add().width(deviceOrientation.getWidth()).row();
        getContentTable().add(headerRow.fitToWidth(deviceOrientation.getWidth() - 10)).row();
        // Round rows scroll within a fixed 220 height, while the header and total rows stay
        // outside the scroll pane.
        getContentTable().add(scrollPane).width(deviceOrientation.getWidth() - 10).height(220).row();
        scoreTable.clear();
        for (ScoreTable round : rounds) {
            // top() keeps a short list of rows pinned to the top of the scroll area.
            scoreTable.top().add(round.fitToWidth(deviceOrientation.getWidth() - 10)).row();
        }
        getContentTable().add(totalRow.fitToWidth(deviceOrientation.getWidth() - 10)).row();
        return super.show(stage);
    }

    @Override
    public boolean remove() {
        // The banner is re-shown on every removal, whatever orientation the dialog was shown in.
        getGame().showBannerAd(true);
        return super.remove();
    }
}
