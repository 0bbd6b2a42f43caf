/*
 * Shows a title, four menu buttons, an optional cheat button and, in portrait only, an ad icon,
 * placed per orientation through the BaseScreen hooks. MenuButtonListener acts on each button's
 * position in the list. A back press prefers a loaded medium native ad and otherwise opens the
 * exit dialog. An open dialog is re-shown on every layout.
 */
package com.calrator.callbreak.about

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.common.core.ads.NativeAdType
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.cheat.CheatController
import com.calrator.callbreak.dialog2.ExitConfirmDialog
import com.calrator.callbreak.dialog2.SavedGameDialog

class MainMenuScreen(
    main: GameMain,
    withBackButton: Boolean = false,
) : BaseScreen(main, withBackButton) {

    private val title = Label("CALLBREAK", main.assets.skin, "font50")
    private val menuButtons = mutableListOf<TextButton>()
    private val exitDialog = ExitConfirmDialog(main)
    /**
     * This comes from the CheatController singleton and is added only when
     * AppConfig.qaCheatsEnabled is set.
     */
    private val cheatButton = CheatController.getInstance().textButton
    private val savedGameDialog = SavedGameDialog(main)
    private val adIcon = main.adManager.obtainIcon(55f)

    @Suppress("SpellCheckingInspection")
    override fun buildLandscapeLayout() {
        root.add(title).pad(25f).colspan(2).row()
        // Two buttons per row: even indices open a row and odd ones close it, so four buttons give
        // two rows. The title and the cheat button span both columns.
        menuButtons.forEachIndexed { index, button ->
            if (index % 2 == 0)
                root.add(button).width(250f).height(80f)
            else
                root.add(button).width(250f).height(80f).row()
        }.also {
            // Runs once after all the menu rows, so the cheat button gets its own spanning row at
            // the bottom.
            if (AppConfig.qaCheatsEnabled)
                root.add(cheatButton).colspan(2).width(250f).height(80f).row()
        }
        root.padBottom(20f)
    }

    @Suppress("SpellCheckingInspection")
    override fun buildPortraitLayout() {
        root.add(title).pad(25f).row()
        // The ad icon is only placed in the portrait layout.
        root.add(adIcon).pad(20f).row()
        menuButtons.forEach { root.add(it).width(270f).height(80f).row() }
        if (AppConfig.qaCheatsEnabled)
            root.add(cheatButton).width(270f).height(80f).row()
        root.padBottom(40f)
    }

    override fun layout() {
        super.layout()
        root.defaults().pad(10f)
        // Uses 60 units of top padding except on the first launch.
        root.padTop(if (!main.prefs.isFirstTime) 60f else 0f)
        // A dialog still on the stage is shown again after the table is rebuilt, so it follows the
        // new orientation.
        if (exitDialog.hasParent()) exitDialog.show(stage)
        if (savedGameDialog.hasParent()) savedGameDialog.showForOrientation(
            stage,
            orientation
        )
    }

    override fun show() {
        super.show()
        // Replaces the placeholder title with the configured app name in upper case.
        title.setText(AppConfig.appName.uppercase())
        // The flag is shared through the companion, so it stays on for other screens until
        // something resets it.
        BaseScreen.setBannerEnabled(true)
        applyBannerSetting()
    }

    override fun onBackPressed() {
        if (main.isNativeAdLoaded(NativeAdType.MEDIUM)) {
            main.showNativeAd(false, NativeAdType.MEDIUM)
            return
        }
        // Does nothing while either dialog is open, so repeated presses neither reopen the dialog,
        // replay the click nor request another interstitial.
        if (!exitDialog.hasParent() && !savedGameDialog.hasParent()) {
            exitDialog.show(stage)
            main.soundManager.playSound(SoundEffect.CLICK)
            main.showInterstitial()
        }
    }

    init {
        // The list position is the index MenuButtonListener switches on: 0 is PLAY and 2 is SHARE.
        // Reordering the labels therefore changes what each button does.
        listOf("PLAY", "SETTINGS", "SHARE", "MORE GAMES").forEachIndexed { index, label ->
            menuButtons += TextButton(label, main.assets.skin).apply {
                addListener(MenuButtonListener(main, index, this@MainMenuScreen, this))
            }
        }
    }

    private class MenuButtonListener(
        private val main: GameMain,
        private val index: Int,
        private val screen: MainMenuScreen,
        private val button: TextButton,
    ) : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.soundManager.playSound(SoundEffect.CLICK)
            when (index) {
                0 -> {
                    // With a saved game, the dialog lets the player choose. Otherwise a new game
                    // starts with resume off, going to the rule screen on the first launch.
                    if (main.prefs.hasSavedGame)
                        screen.savedGameDialog.showForOrientation(
                            button.stage,
                            screen.orientation
                        )
                    else {
                        GameScreen.setResumeSavedGame(false)
                        main.setScreen(if (main.prefs.isFirstTime) main.ruleScreen else main.gameScreen)
                    }
                }

                1 -> main.setScreen(main.settingsScreen)
                2 -> main.shareGame()
                3 -> main.openMoreGames()
                else -> {}
            }
            super.clicked(event, x, y)
        }
    }
}
