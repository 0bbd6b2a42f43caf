/*
 * Tests saving a round and resuming it through the real menus. open writes the given save file as
 * the harness starts, turns on the cheat screen's first checkbox and adds made-up score rows
 * through private fields. state() serialises every seat, the board, the led suit, the turn, the
 * dealer and the score rows into one string. A round captured before HOME can then be compared
 * with the same round after CONTINUE.
 */
package com.calrator.callbreak;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.calrator.callbreak.about.BaseScreen;
import com.calrator.callbreak.about.GameScreen;
import com.calrator.callbreak.cheat.CheatController;
import com.calrator.callbreak.dialog2.SavedGameDialog;
import com.calrator.callbreak.gametable.PlayerHand;
import com.calrator.callbreak.gametable.SuitIndicator;
import com.calrator.callbreak.gametable.TrickGroup;
import com.calrator.callbreak.model.widgets.CheckboxRow;
import com.calrator.callbreak.model.widgets.CounterRow;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;

/** Job 9: the round is saved on HOME or pause, PLAY offers it, CONTINUE rebuilds it, NEW GAME deals afresh. */
public class SaveResumeTest {
    /**
     * The path is relative to the working directory; open writes it, and the third test reads it
     * back after a pause.
     */
    private static final File SAVE = new File("preset_data.json");

    /** Opens the main menu with `save` as the saved file, the cheat's bottom bot on and `rows` made-up score rows. */
    private static GameHarness open(int rows, String save, String... pairs) throws Exception {
        Properties settings = GameHarness.answeredGates(pairs);
        settings.setProperty("speed", "2");
        settings.setProperty("firstTime", "false");
        GameHarness h = GameHarness.start(settings, g -> {
            // A null save leaves the file alone; checked exceptions are rethrown unchecked because
            // the callback cannot throw them.
            try { if (save != null) Files.writeString(SAVE.toPath(), save); } catch (Exception e) { throw new RuntimeException(e); }
        });
        h.await(() -> h.game.getHomeScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
        h.call(() -> {
            Object panel = CheatController.companion.getInstance().getCheatScreen();
            ((CheckboxRow) ((List<?>) field(panel, "checkboxRows")).get(0)).getCheckBox().setChecked(true);
            for (int i = 0; i < rows; i++) ((CounterRow) field(panel, "roundCompletedOption")).increment();
            GameScreen.Companion.setIntroShown(false); // as in a new process
            return null;
        });
        return h;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses;
            // reflection failures become RuntimeExceptions.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first actor, depth-first, that the predicate accepts, or null.
     */
    private static Actor find(Group root, Predicate<Actor> p) {
        for (Actor a : root.getChildren()) {
            if (p.test(a)) return a;
            Actor b = a instanceof Group ? find((Group) a, p) : null;
            if (b != null) return b;
        }
        return null;
    }

    /** Taps the button with this text on the current screen (on the render thread). */
    private static void press(GameMain g, String text) {
        // contentEquals compares the wanted String with the button's CharSequence text without
        // converting it first.
        GameHarness.click(find(((BaseScreen) g.getScreen()).getStage().getRoot(),
                a -> a instanceof TextButton && text.contentEquals(((TextButton) a).getText())));
    }

    private static void tap(GameHarness h, String text) throws Exception {
        h.run(() -> press(h.game, text));
    }

    private static void bid(GameHarness h) throws Exception {
        GameScreen gs = h.game.getGameScreen();
        h.await(() -> gs.getBidPanel().hasParent());
        tap(h, "3");
    }

    /** A round at the fastest speed takes nearly the harness's 30 s wait: wait twice that. */
    private static void awaitRoundEnd(GameHarness h, BooleanSupplier end) throws Exception {
        // A first timeout is caught and the wait is repeated once; a second timeout propagates as
        // the failure.
        try { h.await(end); } catch (AssertionError e) { h.await(end); }
    }

    @SuppressWarnings("unchecked")
    private static List<PlayerHand> players(GameHarness h) {
        return (List<PlayerHand>) field(h.game.getGameScreen().getTrickGroup(), "players");
    }

    private static int tricks(GameHarness h) {
        int sum = 0;
        for (PlayerHand p : players(h)) sum += p.getTricksTaken();
        return sum;
    }

    /** Hands, bids and tricks of each seat, table cards, led suit, turn, dealer and score rows. */
    private static String state(GameHarness h) {
        TrickGroup t = h.game.getGameScreen().getTrickGroup();
        Json json = new Json();
        StringBuilder s = new StringBuilder();
        // One JSON line per seat, from each hand's toState.
        for (PlayerHand p : players(h)) s.append(json.toJson(p.toState())).append('\n');
        SuitIndicator led = (SuitIndicator) field(t, "suitIndicator");
        // The led suit is written as its active flag and index; turn and dealer are static
        // GameState values.
        return s + json.toJson(t.getBoard().toSnapshot()) + "\nled " + led.isActive() + led.getSuitIndex()
                + " turn " + GameState.getPickedIndex() + " dealer " + GameState.getDealerIndex()
                + "\n" + json.toJson(h.game.getGameScreen().getScorePanel().getScorePresets());
    }

    private static boolean savedGameOffered(GameHarness h) throws Exception {
        return h.call(() -> find(h.game.getHomeScreen().getStage().getRoot(), a -> a instanceof SavedGameDialog) != null);
    }

    @Test
    public void homeSavesTheRoundAndContinueRebuildsItAndNewGameDealsAfresh() throws Exception {
        try (GameHarness h = open(2, null)) {
            tap(h, "PLAY");
            bid(h);
            // At least two tricks are taken and a card lies on the board, so the save catches the
            // round mid-trick.
            h.await(() -> tricks(h) >= 2 && !h.game.getGameScreen().getTrickGroup().getBoard().toSnapshot().getCard().isEmpty());
            h.run(() -> h.game.getGameScreen().onBackPressed());
            // Taking the state and pressing HOME in one call keeps the game from moving between
            // the two.
            String before = h.call(() -> { String s = state(h); press(h.game, "HOME"); return s; });
            assertSame(h.game.getHomeScreen(), h.screen());
            assertTrue(h.game.getPrefs().getHasSavedGame());
            tap(h, "PLAY");
            assertTrue(savedGameOffered(h));
            String after = h.call(() -> { press(h.game, "CONTINUE"); return state(h); });
            // The string must match exactly: hands, bids, tricks, board, led suit, turn, dealer
            // and score rows.
            assertEquals(before, after);
            int taken = tricks(h);
            // Play must carry on after resuming, not just redraw the table.
            h.await(() -> tricks(h) > taken);

            h.run(() -> h.game.getGameScreen().onBackPressed());
            tap(h, "HOME");
            tap(h, "PLAY");
            tap(h, "NEW GAME");
            // NEW GAME leaves an empty board, no tricks and 13 cards in every hand.
            assertTrue(h.call(() -> h.game.getGameScreen().getTrickGroup().getBoard().toSnapshot().getCard().isEmpty()));
            assertEquals(0, tricks(h));
            for (PlayerHand p : players(h)) assertEquals(13, p.getCards().size());
        }
    }

    @Test
    public void anUnreadableSaveIsDroppedAndPlayStartsANewGame() throws Exception {
        // The save text is cut-off JSON, while the savedGame setting still claims there is a save.
        try (GameHarness h = open(0, "{\"players\": [ broken", "savedGame", "true")) {
            // Loading the broken file clears the flag as the game starts.
            assertFalse(h.game.getPrefs().getHasSavedGame());
            tap(h, "PLAY");
            assertFalse(savedGameOffered(h));
            // With nothing offered, PLAY goes straight to the game screen.
            assertSame(h.game.getGameScreen(), h.screen());
        }
    }

    @Test
    public void pauseAtTheScoreTableScoresTheRoundOnceAndAFinishedGameLeavesNothingToResume() throws Exception {
        String save;
        List<?> firstRound;
        try (GameHarness h = open(0, null, "rounds", "2")) {
            tap(h, "PLAY");
            bid(h);
            awaitRoundEnd(h, () -> h.game.getGameScreen().getScorePanel().hasParent());
            // Pausing while the score table shows writes the save; the first row's scores are kept
            // to compare after resuming.
            firstRound = h.call(() -> { h.game.pause(); return h.game.getGameScreen().getScorePanel().getScorePresets().get(0).getScores(); });
            save = new String(Files.readAllBytes(SAVE.toPath()));
        }
        // A second harness starts from the file the first one wrote.
        try (GameHarness h = open(0, save, "rounds", "2", "savedGame", "true")) {
            tap(h, "PLAY");
            assertTrue(savedGameOffered(h));
            tap(h, "CONTINUE");
            GameScreen gs = h.game.getGameScreen();
            // Waiting for either panel lets the assertion tell resuming at the score table from
            // scoring the round a second time.
            h.await(() -> gs.getScorePanel().hasParent() || gs.getResultPanel().hasParent());
            assertTrue("scored twice, which ends a game of 2 rounds", gs.getScorePanel().hasParent());
            assertEquals(1, gs.getScorePanel().getRoundCount());
            assertEquals(firstRound, gs.getScorePanel().getScorePresets().get(0).getScores());

            // CONTINUE on the score table starts round 2.
            tap(h, "CONTINUE");
            bid(h);
            awaitRoundEnd(h, () -> gs.getResultPanel().hasParent());
            // Once the result panel shows the game has ended, the save flag is cleared, and PLAY
            // then opens the game screen directly.
            assertFalse(h.game.getPrefs().getHasSavedGame());
            tap(h, "HOME");
            tap(h, "PLAY");
            assertFalse(savedGameOffered(h));
            assertSame(gs, h.screen());
        }
    }
}
