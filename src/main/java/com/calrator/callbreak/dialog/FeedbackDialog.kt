/*
 * Asks whether the player wants to send suggestions by email. NO maps to false, and YES and Enter
 * map to true. result() opens a feedback email to the configured address and removes the dialog
 * only on true. RateDialog builds one of these and shows it after a negative rating.
 */
package com.calrator.callbreak.dialog

import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.about.ScreenSize
import com.calrator.callbreak.dialog2.GameDialog

class FeedbackDialog(game: GameMain) : GameDialog(game) {

    init {
        getTitleLabel().setText("FEEDBACK")
        getTitleLabel().setAlignment(Align.center)
        getButtonTable().defaults().pad(20f, 8f, 20f, 8f)
        val label = Label("WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?",
                game.getAssets().getSkin(), "default-small")
        label.setAlignment(Align.center)
        label.setWrap(true)
        getContentTable().add(label).width(ScreenSize.getWidth()).row()
        val noButton = TextButton("NO", getSkin())
        getButtonTable().add(noButton).width(150f).height(75f)
        setObject(noButton, false)
        val yesButton = TextButton("YES", getSkin())
        getButtonTable().add(yesButton).width(150f).height(75f).align(Align.left)
        setObject(yesButton, true)

        key(Input.Keys.ENTER, true)
        pack()
        getColor().a = 0f
    }

    override fun result(`object`: Any?) {
        getGame().getSoundManager().playSound(SoundEffect.CLICK)
        // Every value registered here is a Boolean, so the cast holds for these buttons and Enter;
        // on false only the click sound plays.
        if (`object` as Boolean) {
            getGame().sendFeedbackEmail(AppConfig.appInfo.getFeedbackEmail())
            remove()
        }
    }
}
