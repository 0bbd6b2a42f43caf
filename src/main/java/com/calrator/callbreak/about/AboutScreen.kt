/*
 * Builds the about screen: a title with app name and version, a developer line, three link
 * buttons, a follow label and a row of social icons, all created once in init and placed into one
 * table by either the landscape or the portrait builder. layout() empties that table and adds it
 * back to the root, then shows again any rate or feedback dialog still attached. The rate button
 * opens a RateDialog, and the feedback dialog is reached through it. onBackPressed closes those
 * dialogs in turn before leaving for the settings screen.
 */
package com.calrator.callbreak.about

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.common.core.AnalyticsEvent
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.dialog.RateDialog
import java.util.Locale

class AboutScreen(game: GameMain, withBackButton: Boolean)
    : BaseScreen(game, withBackButton) {

    private val table = Table()
    private val title: Label
    private val developer: Label
    private val linkButtons = mutableListOf<TextButton>()
    private val followLabel: Label
    private val socialTable = Table()
    private val rateDialog: RateDialog

    /**
     * Back closes the rate dialog first, then the feedback dialog, and only when neither is
     * attached switches to the settings screen; each press handles just one of these steps.
     */
    override fun onBackPressed() {
        if (rateDialog.hasParent()) {
            main.getSoundManager().playSound(SoundEffect.CLICK)
            rateDialog.remove()
            return
        }

        if (rateDialog.feedback.hasParent()) {
            main.getSoundManager().playSound(SoundEffect.CLICK)
            rateDialog.feedback.remove()
            return
        }

        main.setScreen(main.getSettingsScreen())
        main.getSoundManager().playSound(SoundEffect.CLICK)
    }

    /**
     * Two columns: website and rate share a row, privacy policy spans both, and every other row
     * uses colspan(2). Reading indexes 0 to 2 needs the three buttons that init creates.
     */
    override fun buildLandscapeLayout() {
        table.add(title).height(40f).colspan(2).row()
        table.add(developer).height(30f).padBottom(20f).colspan(2).row()

        table.add(linkButtons.get(0)).width(300f).height(80f)
        table.add(linkButtons.get(1)).width(300f).height(80f).row()
        table.add(linkButtons.get(2)).width(300f).colspan(2).height(80f).row()

        table.add(followLabel).padTop(10f).height(30f).colspan(2).row()
        table.add(socialTable).colspan(2).row()
        // Bottom padding is 5% of the world height, e.g. 36 units for a height of 720.
        table.padBottom(stage.viewport.worldHeight * 0.05f)
    }

    /**
     * Single column, with one row per link button in list order.
     */
    override fun buildPortraitLayout() {
        table.add(title).row()
        table.add(developer).height(30f).padBottom(20f).row()

        for (button in linkButtons) {
            table.add(button).width(300f).height(80f).row()
        }

        table.add(followLabel).padTop(15f).height(30f).row()
        table.add(socialTable).width(stage.viewport.worldWidth).row()
        // Portrait pads more, 20% of the world height, e.g. 256 units for a height of 1280.
        table.padBottom(stage.viewport.worldHeight * 0.2f)
    }

    override fun layout() {
        super.layout()
        // Clearing the cells keeps a repeated layout from stacking a second copy of every widget.
        table.clear()
        // The table takes the whole world width and 60 units less than the world height, e.g. 660
        // for a height of 720.
        root.add(table).width(stage.viewport.worldWidth).height(stage.viewport.worldHeight - 60f)

        // Only dialogs still attached are shown again. Closed ones stay closed.
        if (rateDialog.hasParent()) {
            rateDialog.show(stage)
        }
        if (rateDialog.feedback.hasParent()) {
            rateDialog.feedback.show(stage)
        }
    }

    init {
        title = Label(AppConfig.appName + " - " + AppConfig.appVersion, game.getAssets().getSkin())

        val appInfo = AppConfig.appInfo
        var developerText = "By " + appInfo.getDeveloperName() + " (" + appInfo.getDeveloperInfo() + ")"
        // Locale.ENGLISH keeps the upper-casing the same whatever the device locale, such as
        // Turkish, where the letter i would map differently.
        developerText = developerText.toUpperCase(Locale.ENGLISH)
        developer = Label(developerText, game.getAssets().getSkin(), "default-small")

        followLabel = Label("follow for updates", game.getAssets().getSkin())

        rateDialog = RateDialog(game)

        val list = listOf("VISIT WEBSITE", "RATE US", "PRIVACY POLICY")

        // The index of each text picks its action in the when below, so reordering the list
        // changes both what a button does and where the landscape layout puts it.
        for ((index, text) in list.withIndex()) {
            val button = TextButton(text, game.getAssets().getSkin())
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    game.getSoundManager().playSound(SoundEffect.CLICK)

                    when (index) {
                        0 -> {
                            val info = AppConfig.appInfo
                            Gdx.net.openURI(info.getWebsiteUrl())
                            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_WEBSITE_CLICKED, "website", info.getWebsiteUrl())
                        }
                        1 -> {
                            // The stage is read from the button at click time, once the layout has
                            // placed the button on one.
                            rateDialog.show(button.stage)
                            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_RATE_CLICKED)
                        }
                        2 -> {
                            val info = AppConfig.appInfo
                            Gdx.net.openURI(info.getPrivacyUrl())
                            game.trackEvent(AnalyticsEvent.ABOUT_SCREEN_PRIVACY_CLICKED, "privacy_url", info.getPrivacyUrl())
                        }
                    }
                    super.clicked(event, x, y)
                }
            })
            linkButtons.add(button)
        }

        socialTable.defaults().pad(10f, 15f, 10f, 15f)
        // Icons are added in the order of the social targets, all in one row of the social table.
        val size = AppConfig.appInfo.getSocialTargets().size

        for (i in 0 until size) {
            val target = AppConfig.appInfo.getSocialTargets().get(i)
            // The atlas region is looked up by the lower-case name of the target's type, so each
            // type needs a region of that name in the legal atlas.
            var shareIcon = game.getAssets().getLegalAtlas()
                    .findRegion(target.getType().name.toLowerCase(Locale.ENGLISH))
            var icon = Image(shareIcon)
            icon.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    game.getSoundManager().playSound(SoundEffect.CLICK)
                    // Each listener captures its own target, so every icon shares its own target.
                    game.shareOnSocial(target)
                    super.clicked(event, x, y)
                }
            })
            // Each icon is fixed at 44 by 44 units inside the 10 by 15 padding set above.
            socialTable.add(icon).width(44f).height(44f)
        }
    }


    override fun show() {
        super.show()
        applyBannerSetting()
    }

}
