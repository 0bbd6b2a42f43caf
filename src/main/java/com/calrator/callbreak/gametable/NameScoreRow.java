package com.calrator.callbreak.gametable;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.calrator.callbreak.GameMain;

import kotlin.i.c.k;

/**
 * The name label is right-aligned (16) and the score label left-aligned (8), so the two texts meet
 * in the middle of the row.
 */
public final class NameScoreRow extends Table {
    private final Label nameLabel;
    private final Label scoreLabel;

    public NameScoreRow(GameMain game) {
        k.e(game, "main");
        this.nameLabel = new Label("", game.getAssets().getSkin(), "font24");
        this.scoreLabel = new Label("", game.getAssets().getSkin(), "font24");
        this.nameLabel.setAlignment(16);
        this.add(this.nameLabel).j(30.0F).E(65.0F);
        this.scoreLabel.setAlignment(8);
        this.add(this.scoreLabel).j(30.0F).E(65.0F);
    }

    public final void setNameAndScore(String name, String score) {
        k.e(name, "name");
        k.e(score, "score");
        this.nameLabel.q(name);
        this.scoreLabel.q(score);
    }
}
