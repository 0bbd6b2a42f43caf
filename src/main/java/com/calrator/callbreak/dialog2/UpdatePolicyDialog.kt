package com.calrator.callbreak.dialog2

import c.b.a.v.a.k.j
import c.b.a.v.a.k.m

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
 * switchScreen runs only when the update is deferred. Choosing UPDATE leaves the dialog on screen.
 */
class UpdatePolicyDialog(private val main: GameMain, private val switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(main.assets.font, Color.a,
    j(main.assets.atlas.o("button")))) {
    private val accentColor = Color.valueOf("#1A5276")
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = e()
        windowStyle.stageBackground = m(i(main.assets.overlayTexture)
            .apply { B(Color(0f, 0f, 0f, 0.7f)) })

        r().defaults().o(10f, 35f, 10f, 35f)
        q().defaults().u(10f)

        val messageStyle = Label.LabelStyle(main.assets.font, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(main.assets.titleFont, Color.valueOf("#343434"))

        val titleLabel = Label("UPDATE TIME", titleStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@UpdatePolicyDialog.r().add(this).E(380f).v()
        }

        val updateMessage = main.analyticsTracker.policyState().updateTime()
        Label(updateMessage, messageStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@UpdatePolicyDialog.r().add(this).E(400f)
        }

        val upDrawable = main.assets.atlas.o("button").apply { s(accentColor) }
        val secondaryDrawable = main.assets.atlas.o("button").apply {
            s(Color.c)
            e().a = 0.4f
        }
        val downDrawable = main.assets.atlas.o("button")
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

        TextButton("UPDATE", buttonStyle).apply {
            this@UpdatePolicyDialog.q().add(this).E(160f).j(70f).b(Align.left)
            this@UpdatePolicyDialog.x(this, true)
        }

        // When an update is required, no false choice exists. The dialog can then only be answered
        // with UPDATE and cannot be deferred.
        if (main.analyticsTracker.isUpdateRequired().not()) {
            TextButton("NOT NOW", buttonStyle).apply {
                this@UpdatePolicyDialog.q().add(this).E(160f).j(70f).b(Align.left)
                this@UpdatePolicyDialog.x(this, false)
            }
        }

        m(false)
        padTop(30f).padBottom(30f)
        color.a = 0f
    }

    private fun openUpdateStore() {
        // The tracking call and rateUs share this try. A failure in either is logged and reported
        // as UPDATE_NOW_CLICKED_E, with "" sent when the exception message is null.
        try {
            main.trackEvent(
                AnalyticsEvent.UPDATE_NOW_CLICKED,
                "url", ""
            )
            main.rateUs()
        } catch (e: Exception) {
            main.logException(e)
            main.trackNamedEvent(
                eventName = AnalyticsEvent.UPDATE_NOW_CLICKED.name+ "_E",
                "Policy_URL", AppConfig.policyLinks.policyUrl(), "Exception", e.message?:""
            )
        }
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        if(`object` as Boolean) {
            openUpdateStore()
            // cancel() stops the Dialog from hiding after this result, so the prompt is still up
            // when the player comes back.
            cancel()
        } else {
            // The deferral is stored and tracked before leaving the screen. For this choice the
            // dialog hides as usual.
            main.analyticsTracker.policyState().setUpdateDeferred(true)
            main.trackEvent(AnalyticsEvent.UPDATE_NOT_NOW_CLICKED)
            switchScreen()
        }
    }
}
