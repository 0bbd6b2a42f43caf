/*
 * Full-screen menus built on a scene2d Stage that switches between a portrait and a landscape
 * FitViewport according to the window's shape. show() builds the root table, optionally adds a
 * BACK panel, routes Escape and Back to onBackPressed, and makes the stage the input processor.
 * resize() then picks the viewport and rebuilds the layout through layout() and the orientation
 * hook. Both viewports and the banner flag sit in the companion object, so every screen shares
 * them.
 */
package com.calrator.callbreak.about

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.viewport.FitViewport
import com.calrator.callbreak.GameMain
import com.calrator.callbreak.model2.Orientation

abstract class BaseScreen(
    val main: GameMain,
    private val withBackButton: Boolean,
) : ScreenAdapter() {

    /**
     * Starts as NONE. It is set first while the stage is built and later only when updateViewport
     * sees the window's shape flip.
     */
    var orientation: Orientation = Orientation.NONE
        private set

    lateinit var root: Table
    lateinit var topPanel: Table
    private lateinit var backButton: TextButton

    val stage = Stage(
        when (orientation) {
            Orientation.PORTRAIT -> portraitViewport
            Orientation.LANDSCAPE -> landscapeViewport
            Orientation.NONE -> {
                if (Gdx.graphics.width < Gdx.graphics.height) {
                    orientation = Orientation.PORTRAIT
                    portraitViewport
                } else {
                    orientation = Orientation.LANDSCAPE
                    landscapeViewport
                }
            }
        }, main.assets.batch
    )

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.draw()
        stage.act()
    }

    // Called from resize() after layout(), for the current orientation
    open fun buildLandscapeLayout() {}
    open fun buildPortraitLayout() {}

    /**
     * show() must run first, because layout() uses the lateinit root. The viewport is swapped
     * before update() with a centred camera, so that update and the rebuilt layout both see the
     * new orientation.
     */
    final override fun resize(width: Int, height: Int) {
        main.background.resize(width, height)
        updateViewport(width, height)
        stage.viewport.update(width, height, true)
        layout()
        when (orientation) {
            Orientation.PORTRAIT -> buildPortraitLayout()
            Orientation.LANDSCAPE -> buildLandscapeLayout()
            Orientation.NONE -> Unit
        }
    }

    fun applyBannerSetting() {
        main.showBannerAd(bannerEnabled)
    }

    open fun layout() {
        root.clear()
        if (withBackButton)
            // The back panel takes its own 60-unit row above whatever the subclass adds.
            root.add(topPanel).width(orientation.width).height(60f).row()
    }

    fun applyBackgroundTint() {
        (root.background as SpriteDrawable).sprite.color =
            main.assets.palette[main.prefs.backgroundIndex]
    }

    override fun show() {
        // Drops the actors from an earlier show, so the root table is rebuilt from scratch.
        stage.clear()
        root = Table().apply {
            setFillParent(true)
            background = SpriteDrawable(Sprite(main.assets.pixelTexture).apply {
                // The default theme leaves the background transparent. Otherwise the palette entry
                // chosen in prefs tints the pixel texture.
                color = if (main.prefs.isDefaultTheme) Color.CLEAR else main.assets.palette[main.prefs.backgroundIndex]
            })
        }.also { stage.addActor(it) }
        if (withBackButton) {
            backButton = TextButton("BACK", main.assets.skin, "font24").apply {
                addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        onBackPressed()
                        super.clicked(event, x, y)
                    }
                })
            }
            topPanel = Table().right().apply {
                add(backButton).width(120f).height(60f)
            }
        }
        stage.addListener(object : InputListener() {
            override fun keyDown(event: InputEvent, keycode: Int): Boolean {
                // Escape or the back key leaves the screen
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) onBackPressed()
                // The base keyDown returns false, so the key is not reported as handled.
                return super.keyDown(event, keycode)
            }
        })
        Gdx.input.inputProcessor = stage
    }

    abstract fun onBackPressed()

    companion object {
        // Shared by every screen. applyBannerSetting and each orientation change pass it to
        // showBannerAd.
        private var bannerEnabled = false
        fun setBannerEnabled(enabled: Boolean) {
            bannerEnabled = enabled
        }

        private val portraitViewport = FitViewport(ScreenSize.getWidth(), ScreenSize.getHeight())
        private val landscapeViewport = FitViewport(ScreenSize.getHeight(), ScreenSize.getWidth())
    }

    private fun updateViewport(width: Int, height: Int) {
        // Only a change of shape has an effect. For example, 1920x1080 after PORTRAIT gives
        // LANDSCAPE, swaps in the landscape viewport and re-applies the banner. A resize that
        // keeps the same shape does nothing here.
        orientationFor(width, height).also {
            if (it != orientation) {
                if (width < height) {
                    stage.viewport = portraitViewport
                    portraitViewport.update(width, height)
                } else {
                    stage.viewport = landscapeViewport
                    landscapeViewport.update(width, height)
                }
                main.showBannerAd(bannerEnabled)
                orientation = it
            }
        }
    }

    private fun orientationFor(width: Int, height: Int) =
        if (width < height) Orientation.PORTRAIT else Orientation.LANDSCAPE

}
