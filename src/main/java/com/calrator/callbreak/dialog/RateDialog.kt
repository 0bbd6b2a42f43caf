/*
 * Asks the player for a star rating and acts on it when SUBMIT or Enter gives true. result()
 * branches on the sign of the rating. No rating keeps the player here with a toast, a negative one
 * swaps this dialog for the feedback dialog on the same stage, and a positive one calls rateUs and
 * closes. NOT NOW gives false, which only plays the click sound.
 */
package com.calrator.callbreak.dialog

import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.about.ScreenSize
import com.calrator.callbreak.dialog2.GameDialog

class RateDialog(game: GameMain) : GameDialog(game) {
    private val rating: StarRating
    /**
     * Built once and public, so AboutScreen can close it on back and show it again during
     * layout.
     */
    val feedback: FeedbackDialog

    init {
        val margin = 40f
        // The rating and the label are both as wide as the screen width less a 40-unit margin.
        rating = StarRating(game, ScreenSize.getWidth() - margin)
        feedback = FeedbackDialog(game)

        getTitleLabel().setText("RATE US")
        getTitleLabel().setAlignment(Align.center)
        getButtonTable().defaults().pad(20f, 8f, 20f, 8f)
        val label = Label("HOPE YOU ARE ENJOYING OUR GAME ?",
                game.getAssets().getSkin(), "default-small")
        label.setAlignment(Align.center)
        getContentTable().add(label).width(ScreenSize.getWidth() - margin).row()
        getContentTable().add(rating).row()

        val notNowButton = TextButton("NOT NOW", getSkin())
        getButtonTable().add(notNowButton).width(180f).height(75f).align(Align.left)
        setObject(notNowButton, false)

        val submit = TextButton("SUBMIT", getSkin())
        getButtonTable().add(submit).width(180f).height(75f)
        setObject(submit, true)

        key(Input.Keys.ENTER, true)
        pack()

        getColor().a = 0f
        feedback.getColor().a = 0f
    }

    override fun result(`object`: Any?) {
        getGame().getSoundManager().playSound(SoundEffect.CLICK)
        if (`object` as Boolean) {
            when (rating.getSign()) {
                PointSign.NONE -> {
                    getGame().showToast("Please rate first.")
                    // Unlike the other branches, this one calls cancel() rather than remove().
                    cancel()
                }

                PointSign.NEGATIVE -> {
                    // The stage must be read before remove(), since a removed actor no longer has
                    // one, and feedback needs it to be shown.
                    val stage = getStage()
                    remove()
                    feedback.show(stage)
                }
                PointSign.POSITIVE -> {
                    getGame().rateUs()
                    remove()
                }
            }
        }
    }
}
