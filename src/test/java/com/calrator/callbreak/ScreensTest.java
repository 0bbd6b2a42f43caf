/*
 * Drives the rules, settings, about, store and cheat screens by tapping buttons on the current
 * screen's stage. home() waits for the home screen, then swaps Gdx.net and the app logger for
 * proxies that record opened URIs and logged messages, toasts included, in seen. Tests can then
 * assert what was shown or opened without leaving the process. find matches Labels and TextButtons
 * by their shown text, depth-first.
 */
package com.calrator.callbreak;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.calrator.callbreak.about.BaseScreen;
import com.calrator.callbreak.dialog.*;
import com.calrator.callbreak.gametable.PlayerHand;
import com.calrator.callbreak.model.widgets.*;
import com.calrator.callbreak.panels.InAppItem;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Jobs 10-14: the rules, settings, about, store and cheat screens, driven through their own controls. */
public class ScreensTest {
    /** Messages logged (toasts among them) and URIs opened. */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Test
    public void roundsSetInSettingsReachTheGameThroughTheRulesScreen() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates())) {
            home(h);
            tap(h, "SETTINGS");
            // One "+" raises the rounds from their default, which the final label "Round : 1/10"
            // then confirms.
            tap(h, "+");
            tap(h, "RULE");
            String[] rules = new JsonReader().parse(Gdx.files.internal("callbreak_rule.json")).asStringArray();
            h.run(() -> {
                for (int i = 0; i < rules.length; i++) {
                    assertNotNull(find(root(h), Label.class, (i + 1) + "."));
                    assertNotNull(find(root(h), Label.class, rules[i]));
                }
                // Numbering stops at the rule count, so there is no extra numbered row.
                assertNull(find(root(h), Label.class, (rules.length + 1) + "."));
            });
            tap(h, "GOT IT");
            assertFalse(h.call(() -> h.game.getPrefs().isFirstTime()));
            h.await(() -> h.game.getScreen() == h.game.getGameScreen()
                    && find(root(h), Label.class, "Round : 1/10") != null);
        }
    }

    @Test
    public void settingsControlsStopAtTheirBoundsWrapAroundAndReset() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates("rounds", "25"))) {
            home(h);
            tap(h, "SETTINGS");
            tap(h, "+");
            // From 25, "+" leaves the value at 25, the upper bound.
            assertRounds(h, 25);
            // Five taps of "-" end at 5, and the lower bound holds there.
            for (int i = 0; i < 5; i++) tap(h, "-");
            assertRounds(h, 5);
            tap(h, "+");
            // Each step is {button, colour, back}: "<" from index 0 wraps to the last one (-1),
            // ">" wraps back to 0, and a second ">" reaches 1.
            for (int[] step : new int[][]{{'<', -1, -1}, {'>', 0, 0}, {'>', 1, 1}}) {
                h.run(() -> {
                    GameHarness.click(find(find(root(h), BackgroundColorSelector.class, null), TextButton.class, "" + (char) step[0]));
                    GameHarness.click(find(find(root(h), CardBackSelector.class, null), TextButton.class, "" + (char) step[0]));
                });
                assertSelectors(h, step[1], step[2]);
            }
            h.run(() -> GameHarness.click(find(root(h), CheckBox.class, null)));
            // The speed button reads "medium" at index 1, and a tap moves it to index 2; after
            // RESET it is back at 1 and reads "medium" again.
            tap(h, "medium");
            assertTrue(!h.game.getPrefs().isSoundEffects() && h.game.getPrefs().speedIndex() == 2);
            tap(h, "RESET");
            assertRounds(h, 5);
            assertSelectors(h, 0, 0);
            assertTrue(h.game.getPrefs().isSoundEffects() && h.call(() -> find(root(h), CheckBox.class, null).isChecked()));
            assertTrue(h.game.getPrefs().speedIndex() == 1 && h.call(() -> find(root(h), TextButton.class, "medium")) != null);
            // The toast reaches seen through the logger proxy.
            assertTrue(seen.contains("toast: Resetting Done."));
        }
    }

    /** Stored indices and what the selectors show; -1 stands for the last one. */
    private static void assertSelectors(GameHarness h, int colour, int back) throws Exception {
        h.run(() -> {
            List<Color> colours = h.game.getAssets().getPalette();
            CardBackSelector backs = find(root(h), CardBackSelector.class, null);
            // -1 resolves to the last palette colour or the last card back.
            int c = colour < 0 ? colours.size() - 1 : colour, b = back < 0 ? backs.getCardBacks().size - 1 : back;
            assertEquals(c, h.game.getPrefs().getBackgroundIndex());
            assertEquals(colours.get(c), find(root(h), BackgroundColorSelector.class, null).getColorSwatch().getColor());
            assertEquals(b, h.game.getPrefs().getCardBackIndex());
            // assertSame checks that the preview shows the very region held in the card-back list.
            assertSame(backs.getCardBacks().get(b), ((TextureRegionDrawable) backs.getPreview().getDrawable()).getRegion());
        });
    }

    @Test
    public void rateDialogAsksForStarsThenOffersFeedbackOrTheStore() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates())) {
            home(h);
            tap(h, "SETTINGS");
            tap(h, "ABOUT");
            tap(h, "RATE US");
            RateDialog rate = h.call(() -> find(root(h), RateDialog.class, null));
            tap(h, "SUBMIT");
            // Submitting without stars only logs a toast and keeps the dialog open.
            assertTrue(seen.contains("toast: Please rate first.") && rate.hasParent());
            // After child 2 of the StarRating, SUBMIT closes the dialog and opens its feedback
            // dialog, where YES opens a mail URI.
            h.run(() -> GameHarness.click(find(rate, StarRating.class, null).getChild(2)));
            tap(h, "SUBMIT");
            assertTrue(!rate.hasParent() && rate.getFeedback().hasParent());
            h.run(() -> GameHarness.click(find(rate.getFeedback(), TextButton.class, "YES")));
            assertTrue(seen.contains("mailto:feedback@example.com?subject=Call%20Break%20Feedback"));
            tap(h, "RATE US");
            // After child 5, SUBMIT closes the dialog without any FeedbackDialog and opens the
            // store page instead.
            h.run(() -> GameHarness.click(find(rate, StarRating.class, null).getChild(5)));
            tap(h, "SUBMIT");
            assertTrue(!rate.hasParent() && find(root(h), FeedbackDialog.class, null) == null);
            assertTrue(seen.contains("https://play.google.com/store/apps/details?id=com.calrator.callbreak"));
        }
    }

    @Test
    public void storeListsRemoveAdsAndOnlyAReportedPurchaseTurnsAdsOff() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates())) {
            home(h);
            tap(h, "SETTINGS");
            tap(h, "STORE");
            h.run(() -> assertNotNull(find(root(h), Label.class, "REMOVE ADS")));
            // Tapping BUY alone leaves ads on and the BUY button still listed.
            tap(h, "BUY");
            tap(h, "STORE");
            h.run(() -> {
                assertTrue(h.game.getPrefs().isAdsEnabled() && find(root(h), TextButton.class, "BUY") != null);
                // Only this reported purchase turns ads off and changes the item to BOUGHT.
                h.game.getPaymentHelper().handlePurchase(h.game, InAppItem.REMOVE_ADS, false);
                assertFalse(h.game.getPrefs().isAdsEnabled());
                assertTrue(find(root(h), Label.class, "BOUGHT") != null && find(root(h), TextButton.class, "BUY") == null);
            });
        } finally {
            // REMOVE_ADS is an enum constant, so its bought flag outlives the test unless it is
            // reset here.
            InAppItem.REMOVE_ADS.setBought(false);
        }
    }

    @Test
    public void cheatsBottomBotPlaysTheBottomSeat() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates("firstTime", "false", "speed", "2"))) {
            home(h);
            tap(h, "CHEAT");
            // The cheat screen's first checkbox turns on the bot for the bottom seat.
            h.run(() -> GameHarness.click(find(root(h), CheckBox.class, null)));
            tap(h, "BACK");
            tap(h, "PLAY");
            h.await(() -> h.game.getGameScreen().getBidPanel().hasParent());
            tap(h, "1");
            PlayerHand you = h.call(() -> find(h.game.getGameScreen().getTrickGroup(), PlayerHand.class, null));
            assertTrue(you.isBottom());
            // The bottom hand loses a card with no tap, so the bot played it.
            h.await(() -> you.getCards().size() < 13);
        }
    }

    private void home(GameHarness h) throws Exception {
        h.await(() -> h.game.getScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
        h.run(() -> {
            // The spies are installed on the render side, after the home screen is up.
            Gdx.net = spy(Net.class, Gdx.net, "openURI");
            Gdx.app.setApplicationLogger(spy(ApplicationLogger.class, Gdx.app.getApplicationLogger(), "log"));
        });
    }

    /** Records the method's last text argument; a URI is only recorded, the rest goes on to the real object. */
    private <T> T spy(Class<T> type, T real, String method) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Only calls to the named method with fewer than three arguments are recorded, and the
            // last argument is kept, such as the message of a two-argument log or the URI of
            // openURI.
            if (m.getName().equals(method) && a.length < 3) seen.add(String.valueOf(a[a.length - 1]));
            // openURI returns true without reaching the real Net, and every other call is
            // forwarded to the real object.
            return m.getName().equals("openURI") ? Boolean.TRUE : m.invoke(real, a);
        }));
    }

    private static void assertRounds(GameHarness h, int rounds) throws Exception {
        h.run(() -> {
            assertEquals(rounds, h.game.getPrefs().roundsToPlay());
            // The shown value is the first child of the "+" button's parent.
            assertEquals(String.valueOf(rounds), ((Label) find(root(h), TextButton.class, "+").getParent().getChildren().first()).getText().toString());
        });
    }

    private static void tap(GameHarness h, String text) throws Exception {
        // requireNonNull names the missing button's text in the failure.
        h.run(() -> GameHarness.click(Objects.requireNonNull(find(root(h), TextButton.class, text), text)));
    }

    private static Group root(GameHarness h) {
        return ((BaseScreen) h.game.getScreen()).getStage().getRoot();
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type, String text) {
        Object shown = actor instanceof Label ? ((Label) actor).getText() : actor instanceof TextButton ? ((TextButton) actor).getText() : null;
        // The actor itself is tested before its children, and its text is compared through
        // String.valueOf, so Labels and TextButtons match alike.
        if (type.isInstance(actor) && (text == null || text.equals(String.valueOf(shown)))) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
