/*
 * Shows a dialog asking the player to enable ad tracking in the iOS settings. An iOS SETTINGS
 * button is bound to true and a NOT NOW button to false. libGDX's Dialog calls result with the
 * bound value when either button is tapped, then hides itself, since result never calls cancel.
 * Construction leaves the dialog non-modal and fully transparent, so showing it is up to the
 * caller through the usual Dialog show and fade-in. The styling mirrors the consent dialog: a tint
 * from the background palette and a 70% black stage dim.
 */
package com.calrator.callbreak.ads

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect

/**
 * Offers a true choice and a false choice. Both play a click, and only true reaches
 * openTrackingSettings.
 */
class TrackingPermissionDialog(private val main: GameMain) : Dialog("", Window.WindowStyle(main.assets.font24, Color.WHITE,
    NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))) {
    private val buttonColor = main.assets.palette[main.prefs.backgroundIndex]
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = style
        windowStyle.stageBackground = SpriteDrawable(Sprite(main.assets.pixelTexture)
            .apply { setColor(Color(0f, 0f, 0f, 0.7f)) })

        getContentTable().defaults().pad(10f, 35f, 10f, 35f)
        // Ten units on each side keep the two 190-wide buttons apart, and the top padding of 20
        // separates them from the message.
        getButtonTable().defaults().pad(20f, 10f, 0f, 10f)

        val messageStyle = Label.LabelStyle(main.assets.font24, Color.valueOf("#343434"))

        val messageLabel = Label("To receive relevant Ads to your interests, please enable Tracking" +
            " in your Apple iOS settings.", messageStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@TrackingPermissionDialog.getContentTable().add(this).width(400f)
        }

        val upDrawable = main.assets.legalAtlas.createPatch("button").apply { setColor(buttonColor) }
        val downDrawable = main.assets.legalAtlas.createPatch("button")
        val disabledDrawable = main.assets.legalAtlas.createPatch("button").apply { setColor(Color(disabledColor).apply { a = 0.2f }) }

        val buttonStyle = TextButton.TextButtonStyle(NinePatchDrawable(upDrawable), NinePatchDrawable(downDrawable), null, main.assets.font24)
            .apply {
                disabled = NinePatchDrawable(disabledDrawable)
                downFontColor = buttonColor
                fontColor = Color.WHITE
                disabledFontColor = disabledColor
            }

        // The buttons are not kept in fields. The table holds them, and setObject maps each button
        // to the value that result will receive.
        TextButton("iOS SETTINGS", buttonStyle).apply {
            this@TrackingPermissionDialog.getButtonTable().add(this).width(190f).height(70f).align(Align.left)
            this@TrackingPermissionDialog.setObject(this, true)
        }

        TextButton("NOT NOW", buttonStyle).apply {
            this@TrackingPermissionDialog.getButtonTable().add(this).width(190f).height(70f).align(Align.right)
            this@TrackingPermissionDialog.setObject(this, false)
        }

        setModal(false)
        padTop(30f).padBottom(30f)
        color.a = 0f
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        main.soundManager.playSound(SoundEffect.CLICK)
        // A value that is not a Boolean would fail this cast. Only true and false are registered.
        if(`object` as Boolean) {
            main.openTrackingSettings()
        }
    }
}
