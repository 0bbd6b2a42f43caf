/*
 * Robolectric tests that build the real launcher activity and check what its platform calls do:
 * the intents it starts, the events it logs under the analytics tag, and the values the game's
 * ConfigManager reads from remote config. launch() registers the named packages with the shadow
 * package manager before the activity is built, so install checks inside the activity see them.
 * next() takes started intents off the shadow activity one at a time, so assertions must follow
 * the order of the calls that started them. launchWithRemoteConfig hands a temporary JSON file to
 * the launch through a system property that exists only while the activity is being set up.
 */
package com.calrator.callbreak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.calrator.callbreak.analytics.AnalyticsTracker;
import com.common.core.Card;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import shared.common.core.LinkFactory;

/** Drives the Android platform services through the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Store web page of this package: the share text ends with it, and rateUs opens it when no app
     * takes the market: link.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.calrator.callbreak";

    /**
     * Its shadow is where test packages and resolvers are registered, and the activity under test
     * sees the same registrations.
     */
    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Starts the launcher with the given apps installed. */
    private static AndroidLauncher launch(String... installed) {
        // Keeps libGDX from loading its native libraries, which the JVM test run cannot provide,
        // when the activity starts the game.
        GdxNativesLoader.disableNativesLoading = true;
        for (String name : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(packageManager()).installPackage(info);
        }
        // setup() runs the activity through create, start and resume, so the game is started
        // before any test step.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private static Intent next(AndroidLauncher activity) {
        // Removes and returns the oldest started intent not yet taken, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void shareAndFeedbackStartChoosers() {
        AndroidLauncher activity = launch();
        activity.shareGame();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, so the share details are read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey! Check out this awesome game that I'm playing...\n" + WEB,
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.sendFeedback("feedback@example.com");
        chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Call Break Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateAndMoreGamesOpenTheStoreOrFallBackToItsWebPages() {
        // With the store package installed, both calls use the market: scheme: details by package
        // id, search by publisher name.
        AndroidLauncher activity = launch("com.android.vending");
        activity.rateUs();
        assertView("market://details?id=com.calrator.callbreak", next(activity));
        activity.openMoreGames();
        assertView("market://search?q=pub:" + LinkFactory.DEVELOPER_NAME, next(activity));

        // From now on no app takes the market: links, only a browser takes the web pages.
        String moreGames = "https://play.google.com/store/apps/developer?id=" + LinkFactory.DEVELOPER_NAME;
        // Only the two web URLs get a resolver; neither market: URI gets one.
        for (String url : new String[]{WEB, moreGames}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(packageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market: attempts fail and both calls must fall back to the web pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.rateUs();
        assertView(WEB, next(activity));
        activity.openMoreGames();
        assertView(moreGames, next(activity));
    }

    @Test
    public void socialPagesOpenInTheirAppOrOnTheWebAndAbsentAppsAreNotInstalled() {
        // Only the first social app is installed: its card opens through the app's own scheme
        // built from the card's second argument, while the second card's app is absent and its web
        // URL opens.
        AndroidLauncher activity = launch("com.facebook.katana");
        activity.shareOnSocial(new Card(Card.Type.FACEBOOK, "42", "page", "https://example.com/facebook"));
        assertView("fb://page/42", next(activity));
        activity.shareOnSocial(new Card(Card.Type.TWITTER, "42", "page", "https://example.com/twitter"));
        assertView("https://example.com/twitter", next(activity));
        activity.shareOnSocial(new Card(Card.Type.INSTAGRAM, "42", "page", "https://example.com/instagram"));
        Intent instagram = next(activity);
        // The third card's link is built from its third argument and is still bound to that app's
        // package.
        assertView("http://instagram.com/_u/page", instagram);
        assertEquals("com.instagram.android", instagram.getPackage());
        // One SOCIAL_PAGE_OPENED event per shareOnSocial call.
        assertEquals(3, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> item.msg.startsWith("logEvent SOCIAL_PAGE_OPENED")).count());

        assertFalse(activity.isAppInstalled("com.example.absent"));
    }

    /** Starts the launcher with remoteconfig.file naming a file that holds the given text. */
    private static GameMain launchWithRemoteConfig(String text) throws IOException {
        File file = File.createTempFile("remoteconfig", ".json");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        try {
            return (GameMain) launch().getApplicationListener();
        } finally {
            // Runs once the activity is built, so later tests start without the property or the
            // file.
            System.clearProperty("remoteconfig.file");
            file.delete();
        }
    }

    @Test
    public void remoteConfigFetchHandsTheServedValueToConfigManager() throws IOException {
        // The outer JSON maps callbreak_config to a second JSON document held as an escaped
        // string; its update.show and update.required flags should come out as isForceUpdate and
        // isUpdateRequired.
        GameMain game = launchWithRemoteConfig(
                "{\"callbreak_config\": \"{\\\"update\\\": {\\\"show\\\": true, \\\"required\\\": true}}\"}");
        assertTrue(game.getConfigManager().isForceUpdate());
        assertTrue(game.getConfigManager().isUpdateRequired());
    }

    @Test
    public void unreadableRemoteConfigKeepsTheDefaultsAndLogsTheError() throws IOException {
        // Text that is not JSON leaves force update at false and logs exactly one
        // REMOTE_CONFIG_FETCH_ACTIVATE_ERROR event.
        GameMain game = launchWithRemoteConfig("{not json");
        assertFalse(game.getConfigManager().isForceUpdate());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> item.msg.startsWith("logEvent REMOTE_CONFIG_FETCH_ACTIVATE_ERROR")).count());
    }
}
