/*
 * Opens outside destinations from the game on Android (a more-games page, the store rating page, a
 * share chooser, a feedback e-mail composer and social pages) and logs an analytics event for
 * each. The constructor checks whether the configured platform's package is installed, builds the
 * link set from that result, and then records launch details into the shared AppConfig fields. For
 * the more-games, rating and share actions, the stored link set is tried first. If that launch
 * fails, the links are rebuilt as if the package were absent, and the retry happens only when some
 * activity resolves the new intent. Debug logging and stack traces are printed only in non-release
 * builds.
 */
package com.calrator.callbreak;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.common.core.AnalyticsEvent;
import shared.common.core.AppLink;
import com.common.core.Card;
import shared.common.core.LinkFactory;
import shared.common.core.Platform;
import shared.common.core.Theme;
import common.platform.core.StoreType;
import com.calrator.callbreak.analytics.AnalyticsTracker;

import java.util.Locale;

import com.badlogic.gdx.Gdx;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AppLinkLauncher {

    /**
     * Companion has no members beyond a private constructor, so this instance carries no behaviour
     * of its own.
     */
    public static final Companion Companion = new Companion();
    /**
     * Log tag used by logDebug: the simple class name.
     */
    private static final String TAG = AppLinkLauncher.class.getSimpleName();
    private final Activity activity;
    private final AnalyticsTracker analyticsHelper;
    private final Platform platform;
    /**
     * Built once in the constructor from the platform, the policy links and the install check. The
     * more-games, rating and share actions replace it with a freshly built set only inside their
     * failure paths.
     */
    private final AppLink links;

    /**
     * Field order matters here. analyticsHelper must be assigned before isPackageInstalled,
     * because its failure path logs through it. platform must be set before both the install check
     * and LinkFactory.create. recordLaunch runs last and fills AppConfig.appName, which
     * sendFeedbackEmail later reads for its subject.
     */
    public AppLinkLauncher(Activity activity, AnalyticsTracker analyticsHelper) {
        this.activity = activity;
        this.analyticsHelper = analyticsHelper;
        this.platform = AppConfig.defaultPlatform;
        boolean isAppInstalled = isPackageInstalled(platform.getPackageName(), activity);
        this.links = LinkFactory.create(platform, AppConfig.policyLinks, isAppInstalled, activity.getPackageName());
        recordLaunch();
    }

    /**
     * Static and taking the launcher so that sendFeedbackEmail can post it as a lambda to the UI
     * thread, where the toast is shown.
     */
    private static final void showComposerUnavailable(AppLinkLauncher launcher) {
        Toast.makeText(launcher.activity, "Your device doesn't support the composer sheet.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes to logcat only when the build is not a release; otherwise the message is dropped.
     */
    private final void logDebug(String message) {
        if (!AppConfig.Companion.isRelease()) {
            Log.d(TAG, message);
        }
    }

    private final int getIntentFlags() {
        // Opens the link as its own document task that is kept out of the history.
        return Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
    }

    /**
     * A null name returns false without touching the package manager. A missing package returns
     * false and is reported as an APP_NOT_FOUND error event carrying the name, so each call for an
     * absent package adds one analytics record.
     */
    public final boolean isPackageInstalled(String packageName, Context context) {
        if (packageName == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Used only as an existence check: the returned info is discarded, and a missing
            // package surfaces as NameNotFoundException.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            analyticsHelper.logErrorEvent(AnalyticsEvent.APP_NOT_FOUND, MapsKt.mapOf(TuplesKt.to("Application_Package", packageName)), e);
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Only ActivityNotFoundException is handled here. The click event is logged before
     * startActivity, so it is recorded even when the launch then fails.
     */
    public final void openMoreGames() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getMoreGamesUrl()));
            intent.addFlags(getIntentFlags());

            analyticsHelper.logEvent(AnalyticsEvent.MORE_GAMES_CLICKED, MapsKt.mapOf(TuplesKt.to("Platform", Gdx.app.getType().name()),
                    TuplesKt.to("URL", links.getMoreGamesUrl())));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            analyticsHelper.recordException(e);
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }

            // Rebuilt with isAppInstalled set to false, so the link no longer assumes the
            // installed app. The retry intent carries none of the document-task flags.
            AppLink appLink = LinkFactory.create(this.platform, AppConfig.policyLinks, false, activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink.getMoreGamesUrl()));
            // resolveActivity returns null when nothing can open the URL; in that case no second
            // attempt is made and only the first exception has been recorded.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    analyticsHelper.recordException(e2);
                    if (!AppConfig.Companion.isRelease()) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens a chooser addressed to the single given recipient, with the subject built from
     * AppConfig.appName. MAIL_COMPOSER_OPENED is logged after the attempt whatever the outcome,
     * and is_failed shows whether the chooser could not start.
     */
    public final void sendFeedbackEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                email
        });
        intent.putExtra(Intent.EXTRA_SUBJECT, AppConfig.appName + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n");

        boolean isFailed = false;
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }
            isFailed = true;
            // Posted to the UI thread, so this method can be called from a thread other than the
            // main one and the toast still appears.
            activity.runOnUiThread(() -> showComposerUnavailable(this));
        }

        analyticsHelper.logEvent(AnalyticsEvent.MAIL_COMPOSER_OPENED,
                MapsKt.mapOf(TuplesKt.to("platform", Gdx.app.getType().name()),
                        TuplesKt.to("email", email),
                        TuplesKt.to("is_failed", String.valueOf(isFailed))));
    }

    /**
     * Every path leaves the labelled block with break opened and reaches the single analytics call
     * at the end. Each handled type tries its native app first and then the card's web URL. An
     * unhandled type only writes a debug line, yet it is still reported with social_app_launched
     * true.
     */
    public final void openSocialPage(Card socialID) {
        // Stays true unless the native app failed and the web page fallback was used.
        boolean socialAppLaunched = true;
        opened:
        {
            Intent intent;
            switch (socialID.getType()) {
                default:
                    logDebug(socialID.getType() + " Not handled");
                    break opened;

                case FACEBOOK:
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, and the catch below turns that into the web fallback. An
                        // installed but disabled app is sent straight to the web URL, and
                        // socialAppLaunched stays true in that case.
                        ApplicationInfo applicationInfo = activity.getPackageManager()
                                .getApplicationInfo("com.facebook.katana", 0);
                        if (applicationInfo.enabled) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("fb://page/" + socialID.getId()));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialID.getUrl()));
                        }
                        activity.startActivity(intent);
                        break opened;
                    } catch (Exception e) {
                        // Catching Exception means any failure, including no handler for the app
                        // URI, switches to the web URL. The flag is set before the fallback, so it
                        // stays false whether the web page then opens or also fails.
                        socialAppLaunched = false;
                        if (!AppConfig.Companion.isRelease()) {
                            e.printStackTrace();
                        }
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialID.getUrl()));
                            activity.startActivity(intent);
                            break opened;
                        } catch (Exception e2) {
                            // When the web URL also fails, the exception is recorded and the
                            // analytics event below is still logged.
                            analyticsHelper.recordException(e2);
                            if (!AppConfig.Companion.isRelease()) {
                                e2.printStackTrace();
                            }
                            break opened;
                        }
                    }

                case TWITTER:
                    try {
                        // Existence check only: the result is unused, and an absent package throws
                        // into the web fallback.
                        activity.getPackageManager().getPackageInfo(
                                "com.twitter.android", 0);
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("twitter://user?user_id=" + socialID.getId())
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break opened;
                    } catch (Exception e) {
                        socialAppLaunched = false;
                        if (!AppConfig.Companion.isRelease()) {
                            e.printStackTrace();
                        }
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialID.getUrl()));
                            activity.startActivity(intent);
                            break opened;
                        } catch (Exception e2) {
                            analyticsHelper.recordException(e2);
                            if (!AppConfig.Companion.isRelease()) {
                                e2.printStackTrace();
                            }
                            break opened;
                        }
                    }

                case INSTAGRAM:
                    try {
                        Uri uri = Uri.parse("http://instagram.com/_u/" + socialID.getHandle());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // setPackage restricts the intent to that one app, so startActivity throws
                        // ActivityNotFoundException when the app is absent, and that leads to the
                        // web fallback. No separate install check is made for this case.
                        intent.setPackage("com.instagram.android");
                        activity.startActivity(intent);
                        break opened;
                    } catch (Exception e) {
                        socialAppLaunched = false;
                        if (!AppConfig.Companion.isRelease()) {
                            e.printStackTrace();
                        }
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialID.getUrl()));
                            activity.startActivity(intent);
                            break opened;
                        } catch (Exception e2) {
                            analyticsHelper.recordException(e2);
                            if (!AppConfig.Companion.isRelease()) {
                                e2.printStackTrace();
                            }
                            break opened;
                        }
                    }
            }
        }

        analyticsHelper.logEvent(AnalyticsEvent.SOCIAL_PAGE_OPENED,
                MapsKt.mapOf(TuplesKt.to("platform", Gdx.app.getType().name()),
                        TuplesKt.to("type", socialID.getType().name()),
                        TuplesKt.to("social_app_launched", String.valueOf(socialAppLaunched))));
    }

    /**
     * Follows the same pattern as openMoreGames with the rate URL. The click is logged first, then
     * the intent opens with the document-task flags. On ActivityNotFoundException, a link set
     * built as if the package were absent is tried if an activity resolves it.
     */
    public final void rateGame() {
        try {
            analyticsHelper.logEvent(AnalyticsEvent.RATE_GAME_CLICKED,
                    MapsKt.mapOf(TuplesKt.to("Platform", Gdx.app.getType().name()),
                            TuplesKt.to("URL", links.getRateUrl())));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getRateUrl()));
            intent.addFlags(getIntentFlags());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            analyticsHelper.recordException(e);
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }

            AppLink appLink = LinkFactory.create(this.platform, AppConfig.policyLinks, false, activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink.getRateUrl()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    analyticsHelper.recordException(e2);
                    if (!AppConfig.Companion.isRelease()) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds a plain-text send intent. Its subject is the app name resource, and its text is a
     * fixed invitation line with the URL on the next line.
     */
    private final Intent buildShareIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(
                Intent.EXTRA_SUBJECT,
                activity.getString(R.string.app_name)
        );
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey! Check out this awesome game that I'm playing...\n" + url
        );
        return intent;
    }

    /**
     * Writes device, locale and build details into the process-wide AppConfig fields, then logs
     * GAME_LAUNCHED. Any exception is recorded and skips the remaining steps, so a failure before
     * appName is assigned leaves that field unset by this call.
     */
    private final void recordLaunch() {
        try {
            AppConfig.osVersion = Build.VERSION.RELEASE;
            AppConfig.appVersion = "1.0.2";

            AppConfig.locale = Locale.getDefault().toString();
            AppConfig.country = Locale.getDefault().getCountry();
            AppConfig.language = Locale.getDefault().getLanguage();

            // Set before the event below, which reports it under QA_Cheats.
            AppConfig.qaCheatsEnabled = false;
            // Store and theme are chosen by ordinal, so reordering either enum changes which
            // constant is picked.
            AppConfig.store = StoreType.values()[1];
            AppConfig.theme = Theme.values()[2];

            AppConfig.appName = activity.getString(R.string.app_name);

            analyticsHelper.logEvent(AnalyticsEvent.GAME_LAUNCHED,
                    MapsKt.mapOf(TuplesKt.to("Downloaded_From", platform.name()),
                            TuplesKt.to("QA_Cheats", String.valueOf(AppConfig.qaCheatsEnabled)),
                            TuplesKt.to("Version_Name", AppConfig.appVersion)));
        } catch (Exception e) {
            analyticsHelper.recordException(e);
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike openMoreGames and rateGame, this catches every Exception, so the fallback also runs
     * when logging or building the intent throws. Both attempts go through a share chooser.
     */
    public final void shareGame() {
        try {
            analyticsHelper.logEvent(AnalyticsEvent.SHARE_CLICKED,
                    MapsKt.mapOf(TuplesKt.to("Platform", Gdx.app.getType().name()),
                            TuplesKt.to("URL", links.getShareUrl())));

            Intent intent = buildShareIntent(links.getShareUrl());
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            analyticsHelper.recordException(e);
            if (!AppConfig.Companion.isRelease()) {
                e.printStackTrace();
            }

            AppLink shareLink = LinkFactory.create(
                    this.platform, AppConfig.policyLinks, false, activity.getPackageName());

            Intent fallbackIntent = buildShareIntent(shareLink.getShareUrl());
            // The fallback chooser starts only when some activity resolves the plain send intent.
            if (fallbackIntent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(Intent.createChooser(fallbackIntent, "Share via"));
                } catch (ActivityNotFoundException e2) {
                    analyticsHelper.recordException(e2);
                    if (!AppConfig.Companion.isRelease()) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An empty holder whose private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
