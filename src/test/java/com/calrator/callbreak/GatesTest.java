/*
 * End-to-end tests that run the game in a real desktop window through GameHarness and walk its
 * start-up gates: the age slider, the pending platform consent answer, the privacy dialog and the
 * update dialog driven by remote config. AppConfig.consentStatus is static state shared with the
 * game; tests set it before start through the beforeStart step, and later on the render thread to
 * make the game move on. Every read of game state goes through call or run, so it happens on the
 * render thread. recordLinks replaces Gdx.net so opened links land in a list, and find searches
 * the current screen's stage for an actor by type and shown text.
 */
package com.calrator.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Timer;
import com.calrator.callbreak.about.BaseScreen;
import com.calrator.callbreak.about.GenericDialogScreen;
import com.calrator.callbreak.about.MessageScreen;
import com.calrator.callbreak.dialogs.AgeGateScreen;
import com.calrator.callbreak.dialogs.LoadingScreen;
import com.shared.sdk.consent.ConsentStatus;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class GatesTest {
    @Test
    public void freshInstallWalksEachGateOnceThenStartsWithoutThem() throws Exception {
        // Empty settings: no stored age or privacy answer, so each gate must show.
        Properties stored = new Properties();
        // The platform's consent answer is still pending when the game starts.
        try (GameHarness h = GameHarness.start(stored, game -> AppConfig.consentStatus = ConsentStatus.CHECK_CONSENT)) {
            List<String> links = recordLinks(h);
            h.await(() -> h.game.getScreen() instanceof AgeGateScreen);
            TextButton agree = h.call(() -> find(h, TextButton.class, "CONTINUE"));
            Slider slider = h.call(() -> find(h, Slider.class, null));
            // At age 0 CONTINUE is disabled, so this tap changes nothing: the screen stays and the
            // stored age stays 0.
            h.run(() -> GameHarness.click(agree));
            assertTrue(h.call(agree::isDisabled));
            assertTrue(h.screen() instanceof AgeGateScreen);
            assertEquals(0, (int) h.call(() -> h.game.getPrefs().getAge()));
            // The other button opens the policy link; this is the first of the two links checked
            // at the end.
            h.run(() -> GameHarness.click(find(h, TextButton.class, "REVIEW")));
            // The top of the slider shows as 60+; 30 then enables CONTINUE, and continuing stores
            // 30.
            h.run(() -> slider.setValue(60));
            assertNotNull(h.call(() -> find(h, Label.class, "60+")));
            h.run(() -> slider.setValue(30));
            assertFalse(h.call(agree::isDisabled));
            h.run(() -> GameHarness.click(agree));

            h.await(() -> h.game.getScreen() instanceof LoadingScreen);
            assertEquals(30, (int) h.call(() -> h.game.getPrefs().getAge()));
            // While the status is CHECK_CONSENT the loading screen must not leave on its own; 300
            // ms is the wait used to see that.
            Thread.sleep(300);
            assertTrue(h.screen() instanceof LoadingScreen);
            h.run(() -> AppConfig.consentStatus = ConsentStatus.SHOW_CONSENT);

            // Once the form is due the dialog opens and the status is set to DO_NOT_SHOW, so it is
            // not raised again.
            h.await(() -> h.game.getScreen() instanceof GenericDialogScreen);
            assertEquals(ConsentStatus.DO_NOT_SHOW, AppConfig.consentStatus);
            // The policy button records the second link and neither closes the dialog nor sets
            // privacyAccepted; only CONTINUE does.
            h.run(() -> GameHarness.click(find(h, TextButton.class, "REVIEW")));
            assertTrue(h.screen() instanceof GenericDialogScreen);
            assertFalse(h.call(() -> h.game.getPrefs().isPrivacyAccepted()));
            h.run(() -> GameHarness.click(find(h, TextButton.class, "CONTINUE")));
            h.await(() -> h.game.getScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
            String policy = AppConfig.policyLinks.policyUrl();
            assertEquals(Arrays.asList(policy, policy), links);
            // Copies what the first run saved into stored, so the second start reads the answered
            // gates.
            stored.putAll(h.call(() -> Gdx.app.getPreferences("callbreak_settings").get()));
        }
        try (GameHarness h = GameHarness.start(stored)) {
            // With the gates answered the first screen is the message screen or home itself, never
            // a gate.
            assertTrue(h.call(() -> {
                Screen first = h.game.getScreen();
                return first instanceof MessageScreen || first == h.game.getHomeScreen();
            }));
            h.await(() -> h.game.getScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
            // From settings, UPDATE DATA CONSENT opens the platform's form at once and comes back.
            h.run(() -> h.game.setScreen(h.game.getSettingsScreen()));
            // Waits until layout gives the button a width, since click() needs a hit at its
            // centre.
            h.await(() -> find(h, TextButton.class, "UPDATE DATA CONSENT").getWidth() > 0);
            // Click and check in one render-thread call, so the loading screen is seen before a
            // later frame replaces it.
            assertTrue(h.call(() -> {
                GameHarness.click(find(h, TextButton.class, "UPDATE DATA CONSENT"));
                return h.game.getScreen() instanceof LoadingScreen;
            }));
            h.await(() -> h.game.getScreen() == h.game.getSettingsScreen());
        }
    }

    @Test
    public void consentAnsweredWithoutAFormDropsTheLoadingTimeout() throws Exception {
        // Gates answered but consent pending, so the game waits on the loading screen.
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates(),
                game -> AppConfig.consentStatus = ConsentStatus.CHECK_CONSENT)) {
            // The answer arrives while the loading screen waits.
            h.await(() -> h.game.getScreen() instanceof LoadingScreen);
            h.run(() -> AppConfig.consentStatus = ConsentStatus.DO_NOT_SHOW);
            h.await(() -> !(h.game.getScreen() instanceof LoadingScreen));
            // An empty Timer means the loading timeout task was cancelled when the answer came in.
            assertTrue(h.call(() -> Timer.instance().isEmpty()));

            // The answer is already known when the deferred loading screen opens.
            Method deferred = GameMain.class.getDeclaredMethod("addScreenDeferred", GameMain.class);
            deferred.setAccessible(true);
            assertTrue(h.call(() -> {
                deferred.invoke(null, h.game);
                Screen next = h.game.getScreen();
                // With consent already known, the screen that opens schedules no timeout and takes
                // input through its own stage.
                return next instanceof BaseScreen && Timer.instance().isEmpty()
                        && Gdx.input.getInputProcessor() == ((BaseScreen) next).getStage();
            }));
        }
    }

    @Test
    public void remoteConfigRequiresOrOnlySuggestsTheUpdate() throws Exception {
        String required = "{\"update\": {\"show\": true, \"required\": true, \"message\": \"Version 2 is out.\"}}";
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates(),
                game -> game.getConfigManager().setRemoteValue(required))) {
            List<String> links = recordLinks(h);
            h.await(() -> h.game.getScreen() instanceof GenericDialogScreen);
            assertNotNull(h.call(() -> find(h, Label.class, "Version 2 is out.")));
            // A required update offers no NOT NOW button.
            assertNull(h.call(() -> find(h, TextButton.class, "NOT NOW")));
            h.run(() -> GameHarness.click(find(h, TextButton.class, "UPDATE")));
            // UPDATE opens the store page by package id while the dialog stays, so a required
            // update cannot be passed by.
            assertTrue(h.screen() instanceof GenericDialogScreen);
            assertEquals(1, links.size());
            assertTrue(links.get(0).endsWith("id=com.calrator.callbreak"));
        }
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates(),
                game -> game.getConfigManager().setRemoteValue("{\"update\": {\"show\": true}}"))) {
            h.await(() -> h.game.getScreen() instanceof GenericDialogScreen);
            h.run(() -> GameHarness.click(find(h, TextButton.class, "NOT NOW")));
            h.await(() -> h.game.getScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
            assertTrue(h.call(() -> h.game.getPrefs().isUpdateDeferred()));
            // The stored deferral silences a suggested update, never a required one.
            assertFalse(h.call(() -> h.game.getConfigManager().isForceUpdate()));
            h.run(() -> h.game.getConfigManager().setRemoteValue(required));
            assertTrue(h.call(() -> h.game.getConfigManager().isForceUpdate()));
        }
    }

    /** Links the game opens are recorded instead of reaching a browser. */
    private static List<String> recordLinks(GameHarness h) throws Exception {
        List<String> opened = new ArrayList<>();
        // Kept so every call other than openURI is passed through to the previous service.
        Net net = Gdx.net;
        // Installed on the render thread; openURI returns the list's add result, true, instead of
        // opening anything.
        h.run(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0])
                        : method.invoke(net, args)));
        return opened;
    }

    /** The first actor of the type on the current screen showing the text (any text when null). */
    private static <T extends Actor> T find(GameHarness h, Class<T> type, String text) {
        // The current screen must be a BaseScreen, or the cast fails.
        return find(((BaseScreen) h.game.getScreen()).getStage().getRoot(), type, text);
    }

    private static <T extends Actor> T find(Group group, Class<T> type, String text) {
        // Depth-first: each child is checked before its own children, so the actor met first in
        // that walk wins.
        for (Actor actor : group.getChildren()) {
            // Only buttons and labels have shown text, compared as a string; a null text matches
            // any actor of the type.
            Object shown = actor instanceof TextButton ? ((TextButton) actor).getText()
                    : actor instanceof Label ? ((Label) actor).getText() : null;
            if (type.isInstance(actor) && (text == null || text.equals(String.valueOf(shown)))) {
                return type.cast(actor);
            }
            T found = actor instanceof Group ? find((Group) actor, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }
}
