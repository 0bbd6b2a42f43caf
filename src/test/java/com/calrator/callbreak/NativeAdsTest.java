/*
 * Tests native ad icons and the consent and tracking dialogs on the desktop harness. Gdx.net and
 * the application logger are swapped for recording proxies, so opened links and platform log
 * messages become list entries that the test thread reads while the render thread adds to them. In
 * the first test remote config supplies two in-house products; icons stay IN_HOUSE until every
 * product has been clicked, then turn GOOGLE_NATIVE, and those show only while an icon PNG exists
 * under nativeAdsFolder. The second test taps the dialogs' buttons and checks the stored
 * preference and the log lines.
 */
package com.calrator.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.callbreak.ads.AdConsentDialog;
import com.calrator.callbreak.ads.TrackingPermissionDialog;
import com.calrator.callbreak.nativeads.NativeAdIcon;
import com.calrator.callbreak.nativeads.NativeAdManager;
import com.calrator.callbreak.nativeads.NativeIconType;
import com.calrator.callbreak.tracking.data.product.InHouseProduct;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class NativeAdsTest {
    /**
     * Both products use one internal image, which must exist since a product's texture is loaded
     * from it on first use.
     */
    private static final String PRODUCTS = "{\"products\": ["
            + "{\"name\": \"Solitaire\", \"url\": \"https://example.com/solitaire\", \"icon\": \"pixel.png\"},"
            + "{\"name\": \"Hearts\", \"url\": \"https://example.com/hearts\", \"icon\": \"pixel.png\"}]}";

    /** Records the last argument (the URI, the log message) of each call of one method instead of running it. */
    @SuppressWarnings("unchecked")
    private static <T> T recording(Class<T> type, T target, String method, List<String> calls) {
        // Only the method name is matched, so every overload of that name is recorded and not run.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (!m.getName().equals(method)) return m.invoke(target, args);
            // Index 1 when there are two or more arguments, else 0: openURI(uri) records the URI,
            // while log(tag, message) and log(tag, message, exception) record the message.
            calls.add(String.valueOf(args[Math.min(1, args.length - 1)]));
            // Boolean methods get true, so openURI reports success; all others get null.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    }

    private static GameHarness startAtMenu(List<String> logged) throws Exception {
        GameHarness harness = GameHarness.start(GameHarness.answeredGates());
        // The logger is swapped only once home is shown, and on the render thread.
        harness.await(() -> harness.game.getScreen() != null && harness.game.getScreen() == harness.game.getHomeScreen());
        harness.run(() -> Gdx.app.setApplicationLogger(
                recording(ApplicationLogger.class, Gdx.app.getApplicationLogger(), "log", logged)));
        return harness;
    }

    private static NativeAdIcon icon(GameHarness harness) throws Exception {
        return harness.call(() -> {
            // Each call takes a fresh icon from the manager and puts it on the home stage.
            NativeAdIcon icon = harness.game.getAdManager().obtainIcon(55f);
            Stage stage = harness.game.getHomeScreen().getStage();
            // Side by side along the bottom, so a tap reaches each one.
            icon.setX(60f * stage.getActors().size);
            stage.addActor(icon);
            return icon;
        });
    }

    @Test
    public void inHouseIconsOpenEachProductOnceThenTurnIntoGoogleIcons() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        List<String> opened = new CopyOnWriteArrayList<>();
        FileHandle png = new FileHandle("nativeAdsFolder/nativeAdIcon.png");
        try (GameHarness harness = startAtMenu(logged)) {
            // With openURI recorded, product pages open nothing.
            Gdx.net = recording(Net.class, Gdx.net, "openURI", opened);
            NativeAdManager ads = harness.game.getAdManager();
            harness.run(() -> harness.game.getConfigManager().setRemoteValue(PRODUCTS));
            // The copy shares the product objects, so the clicked flags read later are the live
            // ones.
            List<InHouseProduct> products = harness.call(() -> new ArrayList<>(harness.game.getConfigManager().getProducts()));
            NativeAdIcon first = icon(harness), second = icon(harness);
            for (NativeAdIcon icon : new NativeAdIcon[]{first, second}) {
                assertEquals(NativeIconType.IN_HOUSE, icon.getNativeIconType());
                assertTrue(harness.call(icon::isVisible));
            }

            // A click opens the shown product's page, marks it and hides every in-house icon.
            harness.run(() -> GameHarness.click(first));
            assertEquals(1, opened.size());
            for (InHouseProduct product : products) {
                // Exactly the product whose URL was opened is marked clicked.
                assertEquals(product.getUrl().equals(opened.get(0)), product.getClicked());
            }
            assertFalse(harness.call(() -> first.isVisible() || second.isVisible()));
            // Hiding keeps the type while an unclicked product remains.
            assertEquals(NativeIconType.IN_HOUSE, first.getNativeIconType());

            // The last product: its click leaves no product, so the icon turns Google, hidden without a PNG.
            NativeAdIcon last = icon(harness);
            // The one unclicked product keeps the new icon visible.
            assertTrue(harness.call(last::isVisible));
            harness.run(() -> GameHarness.click(last));
            assertEquals(2, opened.size());
            // The second click opens the other product, since the first is already marked.
            assertFalse(opened.get(0).equals(opened.get(1)));
            assertTrue(products.get(0).getClicked() && products.get(1).getClicked());
            assertEquals(NativeIconType.GOOGLE_NATIVE, last.getNativeIconType());
            // Hidden because no icon PNG exists yet.
            assertFalse(harness.call(last::isVisible));

            // Once the ad service's PNG exists, loading shows it on every Google icon.
            NativeAdIcon google = icon(harness);
            assertEquals(NativeIconType.GOOGLE_NATIVE, google.getNativeIconType());
            // Copies an internal image to the local path the manager reads for GOOGLE_NATIVE
            // icons.
            harness.run(() -> Gdx.files.internal("pixel.png").copyTo(Gdx.files.local(png.path())));
            harness.run(() -> ads.loadIcons(NativeIconType.GOOGLE_NATIVE));
            // Loading updates icons already on the stage as well as the newest one.
            harness.await(() -> google.isVisible() && last.isVisible());

            // A Google click asks the platform for the medium native ad, hides the icons and drops the PNG.
            harness.run(() -> GameHarness.click(google));
            // The platform's medium native ad request shows up as a logged message.
            assertTrue(logged.contains("native ad (stand-in) MEDIUM true"));
            assertFalse(harness.call(() -> google.isVisible() || last.isVisible() || Gdx.files.local(png.path()).exists()));
            // Still two: a GOOGLE_NATIVE click opens no link.
            assertEquals(2, opened.size());
        } finally {
            // Removes the PNG's folder so later runs start without one.
            new FileHandle("nativeAdsFolder").deleteDirectory();
        }
    }

    private static Actor button(Dialog dialog, String text) {
        // Looks only among the dialog's buttons and fails with the missing text.
        for (Actor actor : dialog.getButtonTable().getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return actor;
        }
        throw new AssertionError(text);
    }

    @Test
    public void iosDialogsActOnTheirChoices() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        try (GameHarness harness = startAtMenu(logged)) {
            Stage stage = harness.call(() -> harness.game.getHomeScreen().getStage());

            // CONTINUE on the consent notice stores the consent and takes the notice off at once.
            Dialog notice = harness.call(() -> new AdConsentDialog(harness.game).show(stage));
            assertFalse(harness.call(() -> Gdx.app.getPreferences("callbreak_settings").getBoolean("consentGiven")));
            harness.run(() -> GameHarness.click(button(notice, "CONTINUE")));
            // Gone right after the click, with no hide animation to wait for.
            assertFalse(harness.call(notice::hasParent));
            assertTrue(harness.call(() -> Gdx.app.getPreferences("callbreak_settings").getBoolean("consentGiven")));

            // NOT NOW only closes the tracking dialog; iOS SETTINGS asks the platform for its settings.
            Dialog tracking = harness.call(() -> new TrackingPermissionDialog(harness.game).show(stage));
            harness.run(() -> GameHarness.click(button(tracking, "NOT NOW")));
            // NOT NOW may hide with an animation, so the test waits for it.
            harness.await(() -> !tracking.hasParent());
            assertFalse(logged.contains("tracking settings (stand-in)"));
            // show() puts the same dialog back and returns it, so its other button is found on it.
            harness.run(() -> GameHarness.click(button(tracking.show(stage), "iOS SETTINGS")));
            assertTrue(logged.contains("tracking settings (stand-in)"));
            // No restore purchases message was logged along the way.
            assertFalse(logged.contains("restore purchases"));
        }
    }
}
