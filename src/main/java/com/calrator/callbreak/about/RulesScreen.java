/*
 * Displays the game rules as a numbered list that scrolls vertically, read once from
 * callbreak_rule.json, which must be a JSON array of strings. The constructor builds one number
 * label and one wrapped rule label per entry, and layout() puts them in a two-column table inside
 * a scroll pane on every layout pass. The prefs first-time flag decides the rest. On a first visit
 * the top panel shows a RULES title, a GOT IT button leads to the game and back returns home; on
 * later visits back returns to settings.
 */
package com.calrator.callbreak.about;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

import java.util.ArrayList;
import java.util.List;

public final class RulesScreen extends BaseScreen {

    /**
     * Parallel lists: index i holds the number label and the text label of rule i+1, so the two
     * lists always have the same size.
     */
    private final List<Label> numberLabels = new ArrayList<>();
    private final List<Label> ruleLabels = new ArrayList<>();
    private final Table table = new Table();
    private final Label titleLabel;
    private final TextButton gotItButton;
    private final ScrollPane scroll;

    public RulesScreen(GameMain main, boolean withBackButton) {
        super(main, withBackButton);
        this.titleLabel = new Label("RULES", main.getAssets().getSkin());
        this.gotItButton = new TextButton("GOT IT", main.getAssets().getSkin());

        this.titleLabel.setAlignment(Align.center);

        // Every cell gets padding of top 10, left 5, bottom 10 and right 0.
        this.table.defaults().pad(10, 5, 10, 0);
        this.scroll = new ScrollPane(table);
        // Horizontal scrolling is off and vertical is on, so long rules wrap instead of widening
        // the pane.
        this.scroll.setScrollingDisabled(true, false);
        this.gotItButton.addListener(new RulesScreen.GotItListener(main));

        String[] rules = new JsonReader().parse(
                Gdx.files.internal("callbreak_rule.json")
        ).asStringArray();
        for (int i = 0; i < rules.length; i++) {
            // For the third entry (i = 2) this label reads "3.".
            Label label = new Label((i + 1) + ".", main.getAssets().getSkin(), "font24");
            label.setAlignment(Align.topRight);
            this.numberLabels.add(label);
            label = new Label(rules[i], main.getAssets().getSkin(), "font24");
            label.setWrap(true);
            label.setAlignment(Align.left);
            this.ruleLabels.add(label);
        }
    }

    @Override
    public void onBackPressed() {
        getMain().getSoundManager().playSound(SoundEffect.CLICK);
        getMain().setScreen(getMain().getPrefs().isFirstTime() ?
                getMain().getHomeScreen() :
                getMain().getSettingsScreen());
    }

    /**
     * Both orientation hooks are empty because layout() builds the same arrangement for either
     * orientation.
     */
    @Override
    public void buildLandscapeLayout() {}

    @Override
    public void buildPortraitLayout() {}

    @Override
    public void layout() {
        super.layout();
        if (getMain().getPrefs().isFirstTime()) {
            getTopPanel().clear();
            getTopPanel().center().add(titleLabel);
        }
        // Clearing first lets the same label instances be added again on each layout without
        // duplicating rows.
        table.clear();
        for (int i = 0; i < ruleLabels.size(); i++) {
            table.add(numberLabels.get(i)).align(Align.top);
            // Leaves 40 units of the width for the number column and padding.
            table.add(ruleLabels.get(i))
                    .width(getOrientation().getWidth() - 40f)
                    .row();
        }
        // Worked example with a height of 800: a first visit gives 800 - 60 - 10 - 60 = 670 for
        // the scroll pane, which leaves room for the GOT IT row; later visits give 730.
        float bottomPadding = getMain().getPrefs().isFirstTime() ? 60f : 0;
        getRoot().add(scroll)
                .width(getOrientation().getWidth())
                .height(getOrientation().getHeight() - 60f - 10f - bottomPadding)
                .row();
        if(getMain().getPrefs().isFirstTime())
            getRoot().add(gotItButton)
                .height(70f);
        getRoot().padBottom(10f);
    }

    @Override
    public void show() {
        super.show();
        // Turns the banner flag off before applying it, so no banner shows on this screen.
        BaseScreen.Companion.setBannerEnabled(false);
        applyBannerSetting();
    }

    private static final class GotItListener extends ClickListener {
        GotItListener(GameMain main) {
            super();
            this.main = main;
        }

        final GameMain main;

        @Override
        public void clicked(InputEvent event, float x, float y) {
            main.getSoundManager().playSound(SoundEffect.CLICK);
            // Clearing the flag before switching means later visits show no title or button, and
            // back leads to settings.
            main.getPrefs().setFirstTime(false);
            main.setScreen(main.getGameScreen());
            super.clicked(event, x, y);
        }
    }
}
