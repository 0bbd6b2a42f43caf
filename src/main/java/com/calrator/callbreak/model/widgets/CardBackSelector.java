/*
 * Builds a labeled picker that cycles through the card back images in the game atlas and previews
 * the selected one between two arrow buttons. The selection lives in GameSettings as an index into
 * the card_back regions; each arrow click plays a sound, moves that index with wrap-around and
 * swaps the preview drawable. Unlike the background picker, it runs no callback, so other code
 * must read the preference itself. refreshPreview resyncs the image when the index changed outside
 * this widget.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameSettings;
import com.calrator.callbreak.SoundEffect;

public final class CardBackSelector extends Table {

    private final GameMain main;
    private final Array<TextureAtlas.AtlasRegion> cardBacks;
    private final Image preview;

    public CardBackSelector(GameMain main) {
        super();
        this.main = main;

        // findRegions returns every atlas region named card_back, ordered by region index, so the
        // stored preference is a position in this array.
        this.cardBacks = main.getAssets().getGameAtlas().findRegions("card_back");
        // The stored index must be valid for this array at construction time.
        this.preview = new Image(cardBacks.get(main.getPrefs().getCardBackIndex()));
        add(new Label("Card Back", main.getAssets().getSkin(), "font24")).height(30).row();

        Table buttons = new Table();
        Actor leftButton = new TextButton("<", main.getAssets().getSkin());
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMain().getSoundManager().playSound(SoundEffect.CLICK);
                // Wraps backward from the first back to the last, e.g. with three backs 0 becomes
                // 2; with an empty array no index would be valid.
                if (getMain().getPrefs().getCardBackIndex()
                        > 0) {
                    GameSettings prefs = getMain().getPrefs();
                    prefs.setCardBackIndex(prefs.getCardBackIndex() - 1);
                } else {
                    getMain().getPrefs().setCardBackIndex(getCardBacks().size - 1);
                }
                getPreview().setDrawable(new TextureRegionDrawable(getCardBacks().get(getMain().getPrefs().getCardBackIndex())));
                super.clicked(event, x, y);
            }
        });
        buttons.add(leftButton).width(60).height(60);

        buttons.add(preview).width(50).height(70);

        Actor rightButton = new TextButton(">", main.getAssets().getSkin());
        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMain().getSoundManager().playSound(SoundEffect.CLICK);
                // Wraps forward from the last back to index 0, e.g. with three backs 2 becomes 0.
                if (getMain().getPrefs().getCardBackIndex()
                        < getCardBacks().size - 1) {
                    GameSettings prefs = getMain().getPrefs();
                    prefs.setCardBackIndex(prefs.getCardBackIndex() + 1);
                } else {
                    getMain().getPrefs().setCardBackIndex(0);
                }
                // A new drawable is built on each change because Image displays a drawable rather
                // than a bare region.
                getPreview().setDrawable(new TextureRegionDrawable(getCardBacks().get(getMain().getPrefs().getCardBackIndex())));
                super.clicked(event, x, y);
            }
        });
        buttons.add(rightButton).width(60).height(60);
        add(buttons);
    }

    public final Array<TextureAtlas.AtlasRegion> getCardBacks() {
        return cardBacks;
    }

    public final Image getPreview() {
        return preview;
    }

    public final GameMain getMain() {
        return main;
    }

    public final void refreshPreview() {
        preview.setDrawable(new TextureRegionDrawable(cardBacks.get(main.getPrefs().getCardBackIndex())));
    }
}
