/*
 * Tells the player an app update is available and steers them to the store, with wording taken
 * from the policy state in configManager. UPDATE, bound to true, logs a click, calls main.rateUs
 * and cancels the automatic hide, so the dialog remains open. A NOT NOW button, bound to false,
 * exists only when configManager says the update is optional; choosing it marks the update as
 * deferred and calls switchScreen. When the update is required, UPDATE is the only button, and
 * because it cancels the hide, no button closes the dialog.
 */
package com.calrator.callbreak.dialog2

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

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

class UpdatePolicyDialog(private val main: GameMain, private val switchScreen: () -> Unit) : Dialog("", Window.WindowStyle(main.assets.font24, Color.WHITE,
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

        val titleLabel = Label("UPDATE TIME", titleStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@UpdatePolicyDialog.getContentTable().add(this).width(380f).row()
        }

        // The message is read once, at construction, so later changes to the policy message do not
        // reach this label.
        val updateMessage = main.configManager.policyState().getMessage()
        Label(updateMessage, messageStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@UpdatePolicyDialog.getContentTable().add(this).width(400f)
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

        // Merges with the earlier padTop of 10, giving each button cell 10 above and 20 on each
        // side.
        getButtonTable().defaults().padLeft(20f).padRight(20f)

        TextButton("UPDATE", buttonStyle).apply {
            this@UpdatePolicyDialog.getButtonTable().add(this).width(160f).height(70f).align(Align.left)
            this@UpdatePolicyDialog.setObject(this, true)
        }

        // The requirement is checked once, here. If it changes later, the set of buttons stays as
        // it was built.
        if (main.configManager.isUpdateRequired().not()) {
            TextButton("NOT NOW", buttonStyle).apply {
                this@UpdatePolicyDialog.getButtonTable().add(this).width(160f).height(70f).align(Align.left)
                this@UpdatePolicyDialog.setObject(this, false)
            }
        }

        setModal(false)
        padTop(30f).padBottom(30f)
        color.a = 0f
    }

    private fun openUpdateStore() {
        try {
            // The click is logged before rateUs, so it is recorded even if opening the store
            // throws.
            main.trackEvent(
                AnalyticsEvent.UPDATE_NOW_CLICKED,
                "url", ""
            )
            main.rateUs()
        } catch (e: Exception) {
            main.logException(e)
            // The event is named from the click event plus _E. It carries the policy URL and the
            // exception message, or an empty string if the message is null.
            main.trackNamedEvent(
                AnalyticsEvent.UPDATE_NOW_CLICKED.name+ "_E",
                "Policy_URL", AppConfig.policyLinks.policyUrl(), "Exception", e.message?:""
            )
        }
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        if(`object` as Boolean) {
            openUpdateStore()
            // Without cancel, the dialog would hide after result returns; keeping it open lets the
            // player come back to it.
            cancel()
        } else {
            // The deferral is stored before the analytics event and the screen switch, so the next
            // screen already sees it.
            main.configManager.policyState().setUpdateDeferred(true)
            main.trackEvent(AnalyticsEvent.UPDATE_NOT_NOW_CLICKED)
            switchScreen()
        }
    }
}
