/*
 * Asks the player to confirm leaving the game, using the GameDialog base and its skin. YES and NO
 * are bound to true and false, and only true calls main.exitApp, after the click sound.
 */
package com.calrator.callbreak.dialog2

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.about.ScreenSize

class ExitConfirmDialog(private val main: GameMain) : GameDialog(main){
    init {
        getTitleLabel().setText("WANT TO EXIT ?")
        getTitleLabel().setAlignment(Align.center)
        getContentTable().add().width(ScreenSize.getWidth() - 10) //to force dialog width

        getButtonTable().defaults().pad(20f, 20f, 20f, 20f)
        getContentTable().defaults().padLeft(15f).padRight(15f).padTop(20f)

        val yesButton = TextButton("YES", skin)
        getButtonTable().add(yesButton).width(160f).height(75f).align(Align.left)
        setObject(yesButton, true)

        val noButton = TextButton("NO", skin)
        getButtonTable().add(noButton).width(160f).height(75f)
        setObject(noButton, false)

        // Pressing Enter acts like YES and exits the app. pack then sizes the dialog to its
        // widened content.
        key(Keys.ENTER, true)
        pack()
    }

    /**
     * super.result is skipped here. The dialog still hides after either choice, because cancel is
     * never called.
     */
    override fun result(`object`: Any?) {
        main.soundManager.playSound(SoundEffect.CLICK)
        if (`object` as Boolean) {
            main.exitApp()
        }
    }
}
