/*
 * Holds one shared cheat controller that owns a bot settings panel and a CHEAT button that opens
 * the panel. The instance lives in a volatile static field, and the Companion creates it lazily
 * with double-checked locking, so concurrent first calls build only one. The panel and button
 * getters throw until those fields are set. The round, bot and tap-and-check queries all forward
 * to the panel.
 */
package com.calrator.callbreak.cheat;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.about.BotSettingsPanel;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class CheatController {
    /**
     * Volatile, so a thread taking the unlocked fast path in the Companion sees a fully built
     * controller.
     */
    private static volatile CheatController instance;

    public static final Companion companion = new Companion();
    public GameMain main;
    public TextButton textButton;
    public BotSettingsPanel cheatScreen;

    private CheatController() {}

    public static final CheatController getInstance() {
        return instance;
    }

    public static final void setInstance(CheatController value) {
        instance = value;
    }

    public final boolean isTapAndCheckOn() {
        return this.getCheatScreen().isTapAndCheckOn();
    }

    /**
     * Going through this getter instead of the public field throws
     * UninitializedPropertyAccessException when no panel has been set.
     */
    public final BotSettingsPanel getCheatScreen() {
        BotSettingsPanel cheatScreen = this.cheatScreen;
        if (cheatScreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cheatScreen");
            throw null;
        }

        return cheatScreen;
    }

    public final TextButton getTextButton() {
        TextButton textButton = this.textButton;
        if (textButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textButton");
            throw null;
        }

        return textButton;
    }

    public final int getRoundsCompleted() {
        return this.getCheatScreen().getRoundCompletedValue();
    }

    public final boolean isBottomPlayerBotOn() {
        return this.getCheatScreen().isBottomPlayerBotOn();
    }

    public final void setCheatScreen(BotSettingsPanel value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.cheatScreen = value;
    }

    public final void setMain(GameMain value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.main = value;
    }

    public final void setTextButton(TextButton value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.textButton = value;
    }

    /**
     * Creates the panel and a CHEAT button with the assets skin, then wires the button to open the
     * panel.
     */
    private CheatController(final GameMain main) {
        this();
        setMain(main);
        setCheatScreen(new BotSettingsPanel(main, true));
        TextButton textButton = new TextButton("CHEAT", main.getAssets().getSkin());
        setTextButton(textButton);
        textButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Plays the click sound before switching screens, then super.clicked runs
                // ClickListener's own handling.
                main.getSoundManager().playSound(SoundEffect.CLICK);
                main.setScreen(getCheatScreen());
                super.clicked(event, x, y);
            }
        });
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The no-argument constructor leaves main, panel and button unset, so an instance made
         * here makes getCheatScreen, getTextButton and every panel query throw.
         */
        public final CheatController getInstance() {
            CheatController current = CheatController.getInstance();
            if (current == null) {
                // Reads again inside the lock because another thread may have created the instance
                // in the meantime. Both Companion methods lock the same object.
                synchronized (this) {
                    current = CheatController.getInstance();
                    if (current == null) {
                        CheatController created = new CheatController();
                        CheatController.setInstance(created);
                        current = created;
                    }
                }
            }

            return current;
        }

        /**
         * Only the first creation uses main. If an instance already exists, from either method, it
         * is returned unchanged, so this must be the first call for the panel and button to exist.
         */
        public final CheatController getOrCreate(GameMain main) {
            Intrinsics.checkNotNullParameter(main, "main");
            CheatController current = CheatController.getInstance();
            if (current == null) {
                synchronized (this) {
                    current = CheatController.getInstance();
                    if (current == null) {
                        CheatController created = new CheatController(main);
                        CheatController.setInstance(created);
                        current = created;
                    }
                }
            }

            return current;
        }
    }
}
