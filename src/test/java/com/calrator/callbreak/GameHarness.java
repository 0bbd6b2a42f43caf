package com.calrator.callbreak;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.calrator.callbreak.cheat.CheatController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs GameMain with the desktop services in a real LWJGL3 window (under Xvfb), on its own thread.
 * All game work goes through call(), which runs on the render thread.
 */
public final class GameHarness implements AutoCloseable {
    public final GameMain game;
    private final Thread thread;

    private GameHarness(GameMain game, Thread thread) {
        this.game = game;
        this.thread = thread;
    }

    /** Stored settings that pass the start-up gates, plus any extra key/value pairs. */
    public static Properties answeredGates(String... pairs) {
        Properties settings = new Properties();
        settings.setProperty("age", "20");
        settings.setProperty("privacyAccepted", "true");
        for (int i = 0; i < pairs.length; i += 2) {
            settings.setProperty(pairs[i], pairs[i + 1]);
        }
        return settings;
    }

    /** Starts the game with the given stored settings, in a preferences folder of its own. */
    public static GameHarness start(Properties settings) throws Exception {
        return start(settings, game -> { });
    }

    /** As start(settings), with a step run on the new game before the app starts it. */
    public static GameHarness start(Properties settings, Consumer<GameMain> beforeStart) throws Exception {
        File dir = new File("prefs/" + System.nanoTime());
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "callbreak_settings"))) {
            settings.storeToXML(out, null);
        }
        new File("preset_data.json").delete();
        CheatController.setInstance(null);
        Gdx.app = null;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        config.setPreferencesConfig(dir.getAbsolutePath(), Files.FileType.Absolute);
        GameMain game = new GameMain(new DesktopLauncher());
        beforeStart.accept(game);
        Thread thread = new Thread(() -> new Lwjgl3Application(game, config));
        thread.start();
        GameHarness harness = new GameHarness(game, thread);
        harness.await(() -> Gdx.app != null);
        return harness;
    }

    public <T> T call(Callable<T> action) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(action.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    public void run(Runnable action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    public Screen screen() throws Exception {
        return call(game::getScreen);
    }

    /** Waits, frame by frame, until the condition read on the render thread holds. */
    public void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (Gdx.app == null || !call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * A tap as the window delivers it: touch down and up through the stage at the actor's centre
     * on screen. Fails when that point is outside the window or the stage's hit there is not the
     * actor or one of its children.
     */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor hit = stage.hit(centre.x, centre.y, true);
        Vector2 screen = stage.stageToScreenCoordinates(centre.cpy());
        int x = (int) screen.x, y = (int) screen.y;
        if (x < 0 || y < 0 || x >= Gdx.graphics.getWidth() || y >= Gdx.graphics.getHeight()) {
            throw new AssertionError(actor + " is outside the window at " + x + "," + y);
        }
        if (hit == null || !hit.isDescendantOf(actor)) {
            throw new AssertionError(actor + " is not hit at its centre; " + hit + " is");
        }
        stage.touchDown(x, y, 0, 0);
        stage.touchUp(x, y, 0, 0);
    }

    @Override
    public void close() throws Exception {
        if (Gdx.app != null) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
        }
        thread.join(20000);
        new File("preset_data.json").delete();
    }
}
