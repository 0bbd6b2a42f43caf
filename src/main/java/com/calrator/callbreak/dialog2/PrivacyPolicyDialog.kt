package com.calrator.callbreak.dialog2

import c.b.a.v.a.k.j
import c.b.a.v.a.k.m

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.i
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.shared.core.AnalyticsEvent

/**
 * REVIEW opens the policy and keeps the dialog shown. CONTINUE records acceptance, and only that
 * path calls switchScreen.
 */
class PrivacyPolicyDialog(private val main: GameMain, private val switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(main.assets.font, Color.a,
    j(main.assets.atlas.o("button")))) {
    private val accentColor = Color.valueOf("#1A5276")
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = e()
        // The stage behind the dialog is dimmed with black at 70% opacity.
        windowStyle.stageBackground = m(i(main.assets.overlayTexture)
            .apply { B(Color(0f, 0f, 0f, 0.7f)) })

        r().defaults().o(10f, 35f, 10f, 35f)
        q().defaults().u(10f)

        val messageStyle = Label.LabelStyle(main.assets.font, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(main.assets.titleFont, Color.valueOf("#343434"))

        val titleLabel = Label("Welcome, Please Read!", titleStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@PrivacyPolicyDialog.r().add(this).E(380f).v()
        }

        val messageLabel = Label("We've recently updated our privacy policy to make it more clear " +
            "what data we collect and how we use it to improve our services. Please review " +
            "updated version of our privacy policy.", messageStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@PrivacyPolicyDialog.r().add(this).E(400f)
        }

        val upDrawable = main.assets.atlas.o("button").apply { s(accentColor) }
        val secondaryDrawable = main.assets.atlas.o("button").apply {
            s(Color.c)
            e().a = 0.4f
        }
        val downDrawable = main.assets.atlas.o("button")
        // The copy keeps disabledColor opaque for disabledFontColor while this drawable gets alpha
        // 0.2.
        val disabledDrawable = main.assets.atlas.o("button").apply { s(Color(disabledColor).apply { a = 0.2f }) }

        val buttonStyle = TextButton.TextButtonStyle(j(upDrawable), j(downDrawable), null, main.assets.font)
            .apply {
                disabled = j(disabledDrawable)
                downFontColor = accentColor
                fontColor = Color.a
                disabledFontColor = disabledColor
            }

        val buttonStyle1 = TextButton.TextButtonStyle(j(secondaryDrawable), j(downDrawable), null, main.assets.font)
            .apply {
                disabled = j(disabledDrawable)
                downFontColor = disabledColor
                fontColor = Color.a
                disabledFontColor = disabledColor
            }

        q().defaults().s(20f).t(20f)

        TextButton("REVIEW", buttonStyle).apply {
            this@PrivacyPolicyDialog.q().add(this).E(160f).j(70f).b(Align.left)
            this@PrivacyPolicyDialog.x(this, true)
        }

        TextButton("CONTINUE", buttonStyle).apply {
            this@PrivacyPolicyDialog.q().add(this).E(160f).j(70f).b(Align.left)
            this@PrivacyPolicyDialog.x(this, false)
        }

        m(false)
        padTop(30f).padBottom(30f)
        // The dialog starts fully transparent and stays invisible until something raises this
        // alpha.
        color.a = 0f
    }

    private fun openPrivacyPolicy() {
        // The tracking call and openURI share this try. Failures are logged and reported as
        // REVIEW_POLICY_EXCEPTION_E with the policy URL, plus the message or "" when it is null.
        try {
            main.trackEvent(
                AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
                "Policy_URL", AppConfig.policyLinks.policyUrl()
            )

            Gdx.net.openURI(AppConfig.policyLinks.policyUrl())
        } catch (e: Exception) {
            main.logException(e)
            main.trackNamedEvent(
                eventName = AnalyticsEvent.REVIEW_POLICY_EXCEPTION.name+ "_E",
                "Policy_URL", AppConfig.policyLinks.policyUrl(), "Exception", e.message?:""
            )
        }
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        if(`object` as Boolean) {
            openPrivacyPolicy()
            // cancel() keeps the dialog up after the policy opens, so acceptance still needs
            // CONTINUE.
            cancel()
        } else {
            main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_AGREED)
            // Acceptance is saved before switchScreen runs.
            main.prefs.setPrivacyAccepted(true)
            switchScreen()
        }
    }
}
