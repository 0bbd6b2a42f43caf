/*
 * Builds a one-button dialog that explains the upcoming iOS ad tracking prompt before it appears.
 * The init block lays out a title from IosPlatform.companion.message, a fixed explanation and a
 * CONTINUE button bound to true, and libGDX's Dialog routes a tap on that button to result. The
 * dialog starts fully transparent and non-modal, so a caller has to add it to a stage and raise
 * its alpha, as the default fade-in of Dialog.show does. On CONTINUE it takes itself off the
 * stage, stores consent in prefs and turns music on.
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

class AdConsentDialog(private val main: GameMain) : Dialog("", Window.WindowStyle(main.assets.font24, Color.WHITE,
    NinePatchDrawable(main.assets.legalAtlas.createPatch("button")))) {
    /**
     * The button tint follows the player's chosen background, looked up in the asset palette by
     * prefs.backgroundIndex.
     */
    private val buttonColor = main.assets.palette[main.prefs.backgroundIndex]
    private val disabledColor = Color.valueOf("#757575")

    init {
        val windowStyle = style
        // Covers the whole stage behind the window with black at 70% alpha to dim the game.
        windowStyle.stageBackground = SpriteDrawable(Sprite(main.assets.pixelTexture)
            .apply { setColor(Color(0f, 0f, 0f, 0.7f)) })

        getContentTable().defaults().pad(10f, 35f, 10f, 35f)
        getButtonTable().defaults().padTop(20f)

        val messageStyle = Label.LabelStyle(main.assets.font24, Color.valueOf("#343434"))
        val titleStyle = Label.LabelStyle(main.assets.font32, Color.valueOf("#343434"))

        val titleLabel = Label(IosPlatform.companion.message, titleStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@AdConsentDialog.getContentTable().add(this).width(380f).row()
        }

        val messageLabel = Label("This version of iOS requires us to ask permission to show personalized and " +
            "relevant ads to you. Tap 'Allow' on the next screen to give permission to show ads that are " +
            "more relevant to you.\n\nIf disabled, you will still see ads, but these ads may not be " +
            "as relevant to you.", messageStyle).apply {
            setWrap(true)
            setAlignment(Align.center)
            this@AdConsentDialog.getContentTable().add(this).width(400f)
        }


        // Each createPatch call yields its own patch, so tinting the up state leaves the down and
        // disabled states untouched. A pressed button shows the untinted patch with its text in
        // buttonColor.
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

        val continueButton = TextButton("CONTINUE", buttonStyle).apply {
            this@AdConsentDialog.getButtonTable().add(this).width(160f).height(70f).align(Align.left)
            this@AdConsentDialog.setObject(this, true)
        }

        setModal(false)
        padTop(30f).padBottom(30f)
        color.a = 0f
    }

    override fun result(`object`: Any?) {
        super.result(`object`)
        // Only true is registered, so this branch runs for CONTINUE. The dialog is dropped at
        // once, with no fade-out, before consent is saved.
        if (`object` as Boolean) {
            color.a = 0f
            remove()
            main.prefs.setConsentGiven(true)
            main.setMusicEnabled(true)
        }
    }

}
