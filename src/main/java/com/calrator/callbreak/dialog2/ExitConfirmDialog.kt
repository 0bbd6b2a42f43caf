package com.calrator.callbreak.dialog2

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.about.ScreenSize

/**
 * Yes/no exit prompt. result() plays a click for both answers and exits only on true.
 */
class ExitConfirmDialog(main: GameMain) : GameDialog(main){
    init {
        f().q("WANT TO EXIT ?")
        f().setAlignment(Align.center)
        r().add().E(ScreenSize.width - 10) //to force dialog width

        q().defaults().o(20f, 20f, 20f, 20f)
        r().defaults().s(15f).t(15f).u(20f)

        val b1 = TextButton("YES", skin)
        q().add(b1).E(160f).j(75f).b(Align.left)
        x(b1, true)

        val b2 = TextButton("NO", skin)
        q().add(b2).E(160f).j(75f)
        x(b2, false)

        u(Keys.ENTER, true)
        // Sizes the dialog to its preferred size, which the forced-width cell makes about the
        // screen width minus 10.
        pack()
    }

    override fun result(`object`: Any?) {
        main.soundManager.playSound(SoundEffect.CLICK)
        if (`object` as Boolean) {
            main.exitApp()
        }
    }
}
