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

/**
 * Consent prompt with a single CONTINUE choice. result() acts only on a true value, and then takes
 * the dialog off the stage itself.
 */
class AdConsentDialog(private val main: GameMain) : Dialog("", Window.WindowStyle(main.assets.font, Color.a,
    j(main.assets.atlas.o("button")))) {
    private val buttonColor = main.assets.themeColors[main.prefs.selectedTheme]
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = e()
        // The stage behind the dialog is dimmed with black at 70% opacity.
        windowStyle.stageBackground = m(i(main.assets.overlayTexture)
            .apply { B(Color(0f, 0f, 0f, 0.7f)) })

        r().defaults().o(10f, 35f, 10f, 35f)
        q().defaults().u(20f)

        val messageStyle = Label.LabelStyle(main.assets.font, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(main.assets.titleFont, Color.valueOf("#343434"))

        val titleLabel = Label(IosPlatform.message, titleStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@AdConsentDialog.r().add(this).E(380f).v()
        }

        val messageLabel = Label("This version of iOS requires us to ask permission to show personalized and " +
            "relevant ads to you. Tap 'Allow' on the next screen to give permission to show ads that are " +
            "more relevant to you.\n\nIf disabled, you will still see ads, but these ads may not be " +
            "as relevant to you.", messageStyle).apply {
            s(true)
            setAlignment(Align.center)
            this@AdConsentDialog.r().add(this).E(400f)
        }


        val upDrawable = main.assets.atlas.o("button").apply { s(buttonColor) }
        val downDrawable = main.assets.atlas.o("button")
        // disabledColor is copied before its alpha is set to 0.2. The shared field stays opaque
        // because it is also used as disabledFontColor.
        val disabledDrawable = main.assets.atlas.o("button").apply { s(Color(disabledColor).apply { a = 0.2f }) }

        val buttonStyle = TextButton.TextButtonStyle(j(upDrawable), j(downDrawable), null, main.assets.font)
            .apply {
                disabled = j(disabledDrawable)
                downFontColor = buttonColor
                fontColor = Color.a
                disabledFontColor = disabledColor
            }

        val button1 = TextButton("CONTINUE", buttonStyle).apply {
            this@AdConsentDialog.q().add(this).E(160f).j(70f).b(Align.left)
            this@AdConsentDialog.x(this, true)
        }

        m(false)
        padTop(30f).padBottom(30f)
        // The dialog starts fully transparent and stays invisible until something raises this
        // alpha.
        color.a = 0f
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        // The cast throws if the value is null or not a Boolean.
        if (`object` as Boolean) {
            // Alpha goes back to zero before removal, so a later show starts from transparent
            // again.
            color.a = 0f
            remove()
            main.prefs.setConsentGiven(true)
            main.setMusicEnabled(true)
        }
    }

}
