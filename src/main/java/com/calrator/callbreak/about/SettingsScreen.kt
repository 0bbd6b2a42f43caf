/*
 * Builds a settings screen whose widgets start from the values stored in main.prefs and write each
 * change back as soon as it is clicked. The init block creates every row, selector and button once
 * and attaches its listener. The orientation builders then place those same widgets into shared
 * tables, and layout() clears those tables and puts the scroll pane into root. resetSettings and
 * switchScreen let the buttons restore defaults or reload the screen after the consent flow.
 */
package com.calrator.callbreak.about

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.calrator.callbreak.AppConfig
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.GameState
import com.calrator.callbreak.SoundEffect
import com.calrator.callbreak.dialogs.LoadingScreen
import com.calrator.callbreak.ads.IosPlatform
import com.calrator.callbreak.ads.TrackingPermissionDialog
import com.calrator.callbreak.model.widgets.BackgroundColorSelector
import com.calrator.callbreak.model.widgets.ButtonRow
import com.calrator.callbreak.model.widgets.CardBackSelector
import com.calrator.callbreak.model.widgets.CheckboxRow
import com.calrator.callbreak.model.widgets.CounterRow
import com.calrator.callbreak.model2.InputMode
import com.calrator.callbreak.model2.Speed
import com.calrator.callbreak.model2.Suit
import com.calrator.callbreak.panels.RulesPanel
import java.util.ArrayList
import java.util.Locale

/**
 * The withBackButton flag is handed unchanged to BaseScreen; this class reads no other state from
 * it.
 */
class SettingsScreen(main: GameMain, withBackButton: Boolean):
        BaseScreen(main, withBackButton)
{
    /**
     * The two toggle tables receive every checkbox, option and counter row, so they make up the
     * whole options area.
     */
    private val toggleTableTop = Table()
    private val toggleTableBottom = Table()
    private val optionsTable = Table()
    private val buttonTable = Table()
    private val contentTable = Table()

    private val extraButtonTable = Table()

    val storePanel = RulesPanel(main)
    val trackingDialog = TrackingPermissionDialog(main)

    /**
     * Rows are added in label order, and resetSettings relies on that when it refreshes them by
     * index.
     */
    private val toggleItems = ArrayList<CheckboxRow>()
    private val optionItems = ArrayList<ButtonRow>()
    private val consentButton = TextButton("UPDATE DATA CONSENT", main.assets.skin, "font24")
    private val adsButton  = TextButton("PERSONALIZE ADS", main.assets.skin, "font24")
    private val menuButtons = ArrayList<TextButton>()
    /**
     * The scroll pane wraps contentTable, so everything the layout builders add to contentTable
     * scrolls together.
     */
    private val scrollPane = ScrollPane(contentTable)
    private val roundsCounter: CounterRow
    private val colourSelector: BackgroundColorSelector
    private val cardBackSelector: CardBackSelector

    init {
        // Horizontal scrolling is turned off and vertical scrolling stays on, so wide content
        // cannot slide sideways.
        scrollPane.setScrollingDisabled(true, false)
        // The top table gets an 8-unit left pad and the bottom one none, which keeps the pair
        // flush where they meet.
        toggleTableTop.defaults().pad(8f, 8f, 8f, 0f)
        toggleTableBottom.defaults().pad(8f, 0f, 8f, 0f)

        // Labels, values and the when branches below must stay in the same order and length, since
        // index links each row to its preference.
        val labels = listOf("Play Sound Effects :", "Show Hints :", "Must have a Trump Card :",
            "Must have a Face Card(J,Q,K) :", "Must throw top cards :", "Tap table to clear trick :")
        val values = listOf(main.prefs.isSoundEffects(), main.prefs.isShowHints(),
            main.prefs.isTrumpCardRequired(), main.prefs.isFaceCardRequired(),
            main.prefs.isThrowTopCards(), main.prefs.isTapToClear())

        for (index in labels.indices){
            val row = CheckboxRow(main, labels[index], values[index])
            row.layout(toggleTableTop, toggleTableBottom)
            row.addCheckListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.playSound(SoundEffect.CLICK)
                    // The new value comes from negating the stored preference, not from reading
                    // the checkbox widget.
                    when (index){
                        0 -> main.prefs.setSoundEffects(!main.prefs.isSoundEffects())
                        1 -> main.prefs.setShowHints(!main.prefs.isShowHints())
                        2 -> main.prefs.setTrumpCardRequired(!main.prefs.isTrumpCardRequired())
                        3 -> main.prefs.setFaceCardRequired(!main.prefs.isFaceCardRequired())
                        4 -> main.prefs.setThrowTopCards(!main.prefs.isThrowTopCards())
                        5 -> main.prefs.setTapToClear(!main.prefs.isTapToClear())
                    }
                }
            })
            toggleItems.add(row)
        }

        val optionLabels = listOf("Trump Suit(Colour) :", "Game play speed :", "Throw the card by :")
        // Stored indices are used directly as enum positions, so each one must lie within its
        // enum's values range.
        val optionValues = listOf(Suit.values()[main.prefs.suitIndex()].imageName,
            Speed.values()[main.prefs.speedIndex()].name.lowercase(Locale.ENGLISH),
            InputMode.values()[main.prefs.inputModeIndex()].name.lowercase(Locale.ENGLISH)
        )

        for (index in optionLabels.indices){
            val row = ButtonRow(main, optionLabels[index], optionValues[index])
            row.layout(toggleTableTop, toggleTableBottom, 140f)
            row.addButtonListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.playSound(SoundEffect.CLICK)
                    when(index){
                        0 -> {
                            // The index advances by one and wraps, so the last suit goes back to 0
                            // and any earlier one moves to the next.
                            main.prefs.setSuitIndex(
                                if (main.prefs.suitIndex() < Suit.values().size - 1)
                                    main.prefs.suitIndex() + 1
                                else
                                    0
                            )
                            row.setButtonText(Suit.values()[main.prefs.suitIndex()].imageName)
                        }
                        1 -> {
                            main.prefs.setSpeedIndex(
                                if (main.prefs.speedIndex() < Speed.values().size - 1)
                                    main.prefs.speedIndex() + 1
                                else
                                    0
                            )

                            // GameState is updated at once, so the new speed applies without
                            // reloading preferences.
                            GameState.setSpeed(Speed.values()[main.prefs.speedIndex()])
                            row.setButtonText(Speed.values()[main.prefs.speedIndex()].name.lowercase(Locale.ENGLISH))
                        }
                        2 -> {
                            // Same wrap-around cycle as the suit and speed rows, written as two
                            // separate setter calls.
                            if (main.prefs.inputModeIndex() < InputMode.values().size - 1)
                                main.prefs.setInputModeIndex(main.prefs.inputModeIndex() + 1)
                            else
                                main.prefs.setInputModeIndex(0)

                            GameState.setMode(InputMode.values()[main.prefs.inputModeIndex()])
                            row.setButtonText(InputMode.values()[main.prefs.inputModeIndex()].name.lowercase(Locale.ENGLISH))
                        }
                    }
                    super.clicked(event, x, y)
                }
            })
            optionItems.add(row)
        }

        //counter Add
        val counter = CounterRow(main, "Number of Rounds to play :")
        counter.setCount(main.prefs.roundsToPlay())
        counter.layout(toggleTableTop, toggleTableBottom, 140f)
        // The counter starts from the saved rounds value, and its limits are set with the
        // arguments 5, 25 and 5.
        counter.setRange(5, 25, 5)
        // The first listener handles stepping down and the second stepping up, in the order
        // addStepListeners takes them.
        counter.addStepListeners(object:ClickListener(){
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playSound(SoundEffect.CLICK)
                // The preference is written only when decrement reports true, so a step the
                // counter refuses saves nothing.
                if (counter.decrement())
                    main.prefs.setRoundsToPlay(counter.count)
                super.clicked(event, x, y)
            }
        }, object:ClickListener(){
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playSound(SoundEffect.CLICK)
                if (counter.increment())
                    main.prefs.setRoundsToPlay(counter.count)
                super.clicked(event, x, y)
            }
        })
        // The finished counter is stored so that resetSettings can push the default round count
        // back into it.
        roundsCounter = counter

        // The selector gets applyBackgroundTint as a callback, so choosing a colour re-tints this
        // screen's background.
        colourSelector = BackgroundColorSelector(main, this::applyBackgroundTint)
        cardBackSelector = CardBackSelector(main)

        // The label list and the when blocks below both depend on storeEnabled. Without the store,
        // RESET moves from index 3 to index 2.
        val menuLabels= if (AppConfig.storeEnabled)
            listOf("RULE", "ABOUT", "STORE", "RESET")
        else
            listOf("RULE", "ABOUT", "RESET")

        for ((index, label) in menuLabels.withIndex()){
            val button = TextButton(label, main.assets.skin, "font24")
            button.addListener(object :ClickListener(){
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    main.soundManager.playSound(SoundEffect.CLICK)
                    // The flag is checked again at click time so that each index matches the label
                    // list built from the same flag.
                    if (AppConfig.storeEnabled){
                        when (index){
                            0 -> main.setScreen(main.ruleScreen)
                            1 -> main.setScreen(main.aboutScreen)
                            2 -> {
                                // The panel is refreshed before it is shown on the stage that
                                // holds the clicked button.
                                storePanel.refresh()
                                storePanel.showOn(button.stage)
                            }
                            3 -> resetSettings()
                        }
                    }else{
                        when (index){
                            0 -> main.setScreen(main.ruleScreen)
                            1 -> main.setScreen(main.aboutScreen)
                            2 -> resetSettings()
                        }
                    }
                    super.clicked(event, x, y)
                }
            })
            menuButtons.add(button)
        }

        consentButton.addListener(object :ClickListener(){
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playSound(SoundEffect.CLICK)
                // Leaving for the loading screen passes switchScreen as its callback, which brings
                // the user back here afterwards.
                main.setScreen(LoadingScreen(main, {switchScreen()}, true))
                super.clicked(event, x, y)
            }
        })

        adsButton.addListener(object :ClickListener(){
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.soundManager.playSound(SoundEffect.CLICK)
                // The dialog opens on this screen's stage; onBackPressed and layout look for it
                // through hasParent.
                trackingDialog.show(stage)
                super.clicked(event, x, y)
            }
        })
    }

    override fun onBackPressed() {
        // Back closes an open panel before leaving the screen. The store panel is checked first,
        // so with both open it goes before the tracking dialog.
        when{
            storePanel.hasParent() -> {
                main.soundManager.playSound(SoundEffect.CLICK)
                storePanel.remove()
            }
            trackingDialog.hasParent() -> {
                main.soundManager.playSound(SoundEffect.CLICK)
                trackingDialog.remove()
            }
            else -> {
                main.soundManager.playSound(SoundEffect.CLICK)
                main.setScreen(main.homeScreen)

            }
        }
    }

    /**
     * In landscape, options sit on the left and the selectors and menu buttons on the right,
     * top-aligned. The consent and ads buttons span both columns.
     */
    override fun buildLandscapeLayout() {
        optionsTable.add(toggleTableTop)
        optionsTable.add(toggleTableBottom).row()

        buttonTable.add(colourSelector).row()
        buttonTable.add(cardBackSelector).row()

        for (button in menuButtons)
            // Each menu button is 26.5% of the orientation width, so on a width of 1280 it is
            // about 339 units wide.
            buttonTable.add(button).width(orientation.width * 0.265f).height(65f).row()

        if (AppConfig.consentEnabled){
            contentTable.add(consentButton).width(orientation.width).height(60f).colspan(2).row()
        }

        // The ads button is shown only when ads are enabled and the iOS tracking
        // permission was denied; the portrait layout uses the same condition.
        if (main.prefs.isAdsEnabled() && IosPlatform.companion.isDenied){
            contentTable.add(adsButton).width(orientation.width).height(60f).colspan(2).row()
        }

        contentTable.add(optionsTable).expand()
        contentTable.add(buttonTable).expand().align(Align.right).align(Align.top).row()
    }

    override fun buildPortraitLayout() {
        // extraButtonTable is emptied first because the portrait builder adds the menu buttons to
        // it again.
        extraButtonTable.clear()
        optionsTable.add(toggleTableTop)
        optionsTable.add(toggleTableBottom).row()

        // The two selectors share one row here, with 50 units of padding under the colour
        // selector.
        buttonTable.add(colourSelector).padBottom(50f)
        buttonTable.add(cardBackSelector).row()

        if (AppConfig.consentEnabled){
            contentTable.top().add(consentButton).height(60f).width(orientation.width).row()
        }

        if (main.prefs.isAdsEnabled() && IosPlatform.companion.isDenied){
            contentTable.top().add(adsButton).height(60f).width(orientation.width).row()
        }

        contentTable.top().add(optionsTable).expand().padRight(5f).expand().row()
        contentTable.add(buttonTable).padTop(10f).expand().row()

        for (button in menuButtons)
            // Menu buttons sit in one horizontal row at 25% width each. Four buttons fill the full
            // width, and three leave a quarter empty.
            extraButtonTable.add(button).width(orientation.width * 0.25f).height(60f)

        contentTable.add(extraButtonTable).padTop(10f).expand().row()
    }

    override fun layout() {
        super.layout()

        // Open panels are shown again so they fit the stage as it is after the layout change.
        if (storePanel.hasParent()) storePanel.showOn(stage)
        if (trackingDialog.hasParent()) trackingDialog.show(stage)

        // The shared tables are emptied so the same widget instances can be added again without
        // leaving stale cells.
        contentTable.clear()
        optionsTable.clear()
        buttonTable.clear()

        // The pane's height is the orientation height minus 70 units, so a height of 720 leaves
        // 650.
        root.add(scrollPane).width(orientation.width).height(orientation.height - 60f - 10f)
        root.padBottom(10f)
    }

    /**
     * Each time the screen is shown, the store panel is refreshed and the banner is switched off
     * before the banner setting is applied.
     */
    override fun show() {
        super.show()
        storePanel.refresh()
        BaseScreen.setBannerEnabled(false)
        applyBannerSetting()
    }

    /**
     * Restores default preferences and then copies each default into its widget, in the same order
     * the rows were created in init.
     */
    fun resetSettings(){
        main.prefs.resetToDefaults()

        // These lists are rebuilt from prefs after the reset, so the widgets show the defaults and
        // not the old values.
        val toggleValues = listOf(main.prefs.isSoundEffects(), main.prefs.isShowHints(),
            main.prefs.isTrumpCardRequired(), main.prefs.isFaceCardRequired(),
            main.prefs.isThrowTopCards(), main.prefs.isTapToClear())
        for (index in toggleItems.indices)
            toggleItems[index].checkBox.isChecked = toggleValues[index]

        val optionValues = listOf(Suit.values()[main.prefs.suitIndex()].imageName,
            Speed.values()[main.prefs.speedIndex()].name.lowercase(Locale.ENGLISH),
            InputMode.values()[main.prefs.inputModeIndex()].name.lowercase(Locale.ENGLISH))
        for (index in optionItems.indices)
            optionItems[index].valueButton.setText(optionValues[index])

        roundsCounter.setCount(main.prefs.roundsToPlay())

        colourSelector.refreshColor()
        cardBackSelector.refreshPreview()
        main.showToast("Resetting Done.")
    }

    /**
     * Used as the loading screen's callback. It requests the stored orientation, then switches to
     * the settings screen and plays a click.
     */
    fun switchScreen(){
        main.requestOrientation(main.prefs.orientationIndex())
        main.setScreen(main.settingsScreen)
        main.soundManager.playSound(SoundEffect.CLICK)
    }
}
