package com.calrator.callbreak.ads

import c.b.a.v.a.k.j
import c.b.a.v.a.k.m

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.i
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect

/**
 * Offers a true choice and a false choice. Both play a click, and only true reaches
 * restorePurchases.
 */
class TrackingPermissionDialog(private val main: GameMain) : Dialog("", Window.WindowStyle(main.assets.font, Color.a,
    j(main.assets.atlas.o("button")))) {
    private val buttonColor = main.assets.themeColors[main.prefs.selectedTheme]
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = e()
        // The stage behind the dialog is dimmed with black at 70% opacity.
        windowStyle.stageBackground = m(i(main.assets.overlayTexture)
            .apply { B(Color(0f, 0f, 0f, 0.7f)) })

        r().defaults().o(10f, 35f, 10f, 35f)
        q().defaults().o(20f, 10f, 0f, 10f)

        val messageStyle = Label.LabelStyle(main.assets.font, Color.valueOf("#343434"))

        val messageLabel = Label("To receive relevant Ads to your interests, please enable Tracking" +
            " in your Apple iOS settings.", messageStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@TrackingPermissionDialog.r().add(this).E(400f)
        }

        val upDrawable = main.assets.atlas.o("button").apply { s(buttonColor) }
        val downDrawable = main.assets.atlas.o("button")
        // The copy keeps disabledColor opaque for disabledFontColor while this drawable gets alpha
        // 0.2.
        val disabledDrawable = main.assets.atlas.o("button").apply { s(Color(disabledColor).apply { a = 0.2f }) }

        val buttonStyle = TextButton.TextButtonStyle(j(upDrawable), j(downDrawable), null, main.assets.font)
            .apply {
                disabled = j(disabledDrawable)
                downFontColor = buttonColor
                fontColor = Color.a
                disabledFontColor = disabledColor
            }

        TextButton("iOS SETTINGS", buttonStyle).apply {
            this@TrackingPermissionDialog.q().add(this).E(190f).j(70f).b(Align.left)
            this@TrackingPermissionDialog.x(this, true)
        }

        TextButton("NOT NOW", buttonStyle).apply {
            this@TrackingPermissionDialog.q().add(this).E(190f).j(70f).b(Align.right)
            this@TrackingPermissionDialog.x(this, false)
        }

        m(false)
        padTop(30f).padBottom(30f)
        // The dialog starts fully transparent and stays invisible until something raises this
        // alpha.
        color.a = 0f
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        main.soundManager.playSound(SoundEffect.CLICK)
        // cancel() is never called here, so the Dialog hides after either choice.
        if(`object` as Boolean) {
            main.restorePurchases()
        }
    }
}
