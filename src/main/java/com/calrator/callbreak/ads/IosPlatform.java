/*
 * Keeps iOS state in static fields: a message string, the current tracking authorization status,
 * and two fixed colours that are parsed once when the class loads. The Companion singleton is the
 * access point. Its updateStatus appends the configured platform version to the message and copies
 * the tracking status from GameMain, and isDenied and isNotDetermined then answer from that stored
 * value.
 */
package com.calrator.callbreak.ads;

import com.badlogic.gdx.graphics.Color;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;

import kotlin.jvm.internal.Intrinsics;

public final class IosPlatform {
    public static final Companion companion = new Companion();
    private static String message = "You're on iOS ";
    /**
     * The static block sets this to NOT_REQUIRED, so isDenied and isNotDetermined both return
     * false until updateStatus runs.
     */
    public static AuthorizationStatus status;
    private static final Color primaryColor;
    private static final Color secondaryColor;

    public static final String getMessage() {
        return message;
    }



    public static final void setMessage(String value) {
        message = value;
    }

    static {
        status = AuthorizationStatus.NOT_REQUIRED;
        Color color = Color.valueOf("#1A5276");
        Intrinsics.checkNotNullExpressionValue(color, "valueOf(\"#1A5276\")");
        primaryColor = color;
        color = Color.valueOf("#757575");
        Intrinsics.checkNotNullExpressionValue(color, "valueOf(\"#757575\")");
        secondaryColor = color;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getMessage() {
            return IosPlatform.getMessage();
        }

        public final boolean isDenied() {
            return status == AuthorizationStatus.DENIED;
        }

        public final boolean isNotDetermined() {
            return status == AuthorizationStatus.NOT_DETERMINED;
        }

        public final void updateStatus(GameMain main) {
            Intrinsics.checkNotNullParameter(main, "main");
            // The version is appended on every call, so calling twice adds it twice.
            this.setMessage(this.getMessage() + AppConfig.platformVersion);
            status = main.getTrackingStatus();
        }

        public final void setMessage(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            IosPlatform.setMessage(value);
        }
    }
}
