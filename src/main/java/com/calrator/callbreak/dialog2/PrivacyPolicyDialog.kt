/*
 * Presents the first-run privacy notice and decides when play may continue. REVIEW, bound to true,
 * logs an analytics event and opens the policy URL in the system browser. It then calls cancel, so
 * libGDX's Dialog stays open and the player can still accept. CONTINUE, bound to false, records
 * the agreement in prefs and hands control back through the switchScreen callback, after which the
 * dialog hides as usual. Layout and colors are fixed: a dark blue accent, a 70% black stage dim
 * and a transparent, non-modal start that a caller must fade in.
 */
package com.calrator.callbreak.dialog2

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.common.core.AnalyticsEvent

/**
 * switchScreen is called only after the player accepts. It runs while the dialog is still on the
 * stage, before libGDX hides it.
 */
class PrivacyPolicyDialog(private val main: GameMain, private val switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(main.assets.font24, Color.WHITE,
    NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))) {
    private val accentColor = Color.valueOf("#1A5276")
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = style
        windowStyle.stageBackground = SpriteDrawable(Sprite(main.assets.pixelTexture)
            .apply { setColor(Color(0f, 0f, 0f, 0.7f)) })

        getContentTable().defaults().pad(10f, 35f, 10f, 35f)
        getButtonTable().defaults().padTop(10f)

        val messageStyle = Label.LabelStyle(main.assets.font24, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(main.assets.font32, Color.valueOf("#343434"))

        val titleLabel = Label("Welcome, Please Read!", titleStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@PrivacyPolicyDialog.getContentTable().add(this).width(380f).row()
        }

        val messageLabel = Label("We've recently updated our privacy policy to make it more clear " +
            "what data we collect and how we use it to improve our services. Please review " +
            "updated version of our privacy policy.", messageStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@PrivacyPolicyDialog.getContentTable().add(this).width(400f)
        }

        val upDrawable = main.assets.legalAtlas.createPatch("button").apply { setColor(accentColor) }
        val secondaryDrawable = main.assets.legalAtlas.createPatch("button").apply {
            setColor(Color.GRAY)
            color.a = 0.4f
        }
        val downDrawable = main.assets.legalAtlas.createPatch("button")
        val disabledDrawable = main.assets.legalAtlas.createPatch("button").apply { setColor(Color(disabledColor).apply { a = 0.2f }) }

        val buttonStyle = TextButton.TextButtonStyle(NinePatchDrawable(upDrawable), NinePatchDrawable(downDrawable), null, main.assets.font24)
            .apply {
                disabled = NinePatchDrawable(disabledDrawable)
                downFontColor = accentColor
                fontColor = Color.WHITE
                disabledFontColor = disabledColor
            }

        val secondaryButtonStyle = TextButton.TextButtonStyle(NinePatchDrawable(secondaryDrawable), NinePatchDrawable(downDrawable), null, main.assets.font24)
            .apply {
                disabled = NinePatchDrawable(disabledDrawable)
                downFontColor = disabledColor
                fontColor = Color.WHITE
                disabledFontColor = disabledColor
            }

        // These defaults merge with the padTop of 10 set earlier, so each button cell gets 10 on
        // top and 20 on each side.
        getButtonTable().defaults().padLeft(20f).padRight(20f)

        TextButton("REVIEW", buttonStyle).apply {
            this@PrivacyPolicyDialog.getButtonTable().add(this).width(160f).height(70f).align(Align.left)
            this@PrivacyPolicyDialog.setObject(this, true)
        }

        TextButton("CONTINUE", buttonStyle).apply {
            this@PrivacyPolicyDialog.getButtonTable().add(this).width(160f).height(70f).align(Align.left)
            this@PrivacyPolicyDialog.setObject(this, false)
        }

        setModal(false)
        padTop(30f).padBottom(30f)
        color.a = 0f
    }

    private fun openPrivacyPolicy() {
        try {
            // The event is sent before openURI, so a failure to open still leaves the reviewed
            // event logged, and the exception path then logs a second event.
            main.trackEvent(
                AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
                "Policy_URL", AppConfig.policyLinks.policyUrl()
            )

            Gdx.net.openURI(AppConfig.policyLinks.policyUrl())
        } catch (e: Exception) {
            main.logException(e)
            // Builds the event name by appending _E to the enum name. It reports the exception
            // message, or an empty string when there is none.
            main.trackNamedEvent(
                AnalyticsEvent.REVIEW_POLICY_EXCEPTION.name+ "_E",
                "Policy_URL", AppConfig.policyLinks.policyUrl(), "Exception", e.message?:""
            )
        }
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        if(`object` as Boolean) {
            openPrivacyPolicy()
            // cancel stops the automatic hide that follows result, which keeps the notice up after
            // the browser opens.
            cancel()
        } else {
            main.trackEvent(AnalyticsEvent.PRIVACY_POLICY_AGREED)
            // The accepted state is stored before switchScreen runs, so the next screen can
            // already read it.
            main.prefs.setPrivacyAccepted(true)
            switchScreen()
        }
    }
}
