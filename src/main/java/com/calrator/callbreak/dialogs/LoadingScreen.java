/*
 * Shows a spinning loading icon on a white stage while the ad-consent status is settled, then
 * calls switchScreen. With showConsent set, show() opens the consent form at once. Otherwise
 * render() polls the shared AppConfig.consentStatus every frame and acts once the status leaves
 * CHECK_CONSENT: SHOW_CONSENT opens the form and any other value switches screens straight away. A
 * 10-second timer task forces the status to DO_NOT_SHOW, so polling cannot wait forever. When
 * either consent callback is invoked, it hides the spinner and cancels the timer.
 */
package com.calrator.callbreak.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.about.ScreenSize;
import com.common.core.AnalyticsEvent;
import com.shared.sdk.consent.ConsentStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class LoadingScreen extends ScreenAdapter {
    private final GameMain main;
    private final Function0<Unit> switchScreen;
    private final boolean showConsent;
    private final Image loadingBar;
    /**
     * Guards showConsentIfNeeded, so the form or the switch happens at most once per screen
     * instance.
     */
    private boolean firstRun;
    /**
     * libGDX's shared Timer instance, so the stop and clear calls here act on all of its tasks.
     */
    private final Timer timer;

    private Stage stage;
    private Table rootTable;

    public LoadingScreen(GameMain main, Function0<Unit> switchScreen, boolean showConsent) {
        super();
        this.main = main;
        this.switchScreen = switchScreen;
        this.showConsent = showConsent;
        this.firstRun = true;
        this.loadingBar = new Image(main.getAssets().getLegalAtlas().findRegion("loading_bar"));
        this.timer = Timer.instance();
    }

    public final GameMain getMain() {
        return main;
    }

    public final Timer getTimer() {
        return timer;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        stage.act();
        // Polling happens only when the form was not already opened in show().
        if(!showConsent)
            showConsentIfNeeded();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the new viewport.
        stage.getViewport().update(width, height, true);
        rootTable.clear();
        // After each resize the root table lays out the 64x64 spinner in its centre cell.
        rootTable.add(loadingBar).width(64f).height(64f).row();
    }

    @Override
    public void show() {
        super.show();
        stage = new Stage(new com.badlogic.gdx.utils.viewport.FitViewport(
                ScreenSize.getWidth(),
                ScreenSize.getHeight()),
                main.getAssets().getBatch());
        rootTable = new Table();
        rootTable.setFillParent(true);
        com.badlogic.gdx.graphics.g2d.Sprite backgroundDrawable = new com.badlogic.gdx.graphics.g2d.Sprite(main.getAssets().getPixelTexture());
        backgroundDrawable.setColor(Color.WHITE);
        rootTable.setBackground(new SpriteDrawable(backgroundDrawable));
        stage.addActor(rootTable);
        loadingBar.setOrigin(Align.center);
        // One full clockwise turn every 4 seconds, repeated for as long as the actor lives.
        loadingBar.addAction(Actions.forever(Actions.rotateBy(-360f, 4f)));
        loadingBar.setPosition(
                stage.getWidth() / 2f,
                stage.getHeight() / 2f,
                Align.center);

        Gdx.input.setInputProcessor(stage);
        if(showConsent)
            main.showConsentForm(switchScreen, new ConsentOnStartCallback(this));
        else {
            // Stop waiting for the consent status after 10 seconds
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    // Runs 10 seconds after scheduling; the clear below removes the task before it
                    // can repeat. Setting DO_NOT_SHOW makes the next frame's poll take the switch
                    // branch, which logs "Error" and invokes switchScreen.
                    main.trackEvent(AnalyticsEvent.CONSENT_FORM_RESPONSE,
                            "switchScreen", "Timer");
                    AppConfig.consentStatus = ConsentStatus.DO_NOT_SHOW;
                    timer.clear();
                }
            }, 10f, 1f, 1);
            // Last, as a status that is already known switches to the next screen at once.
            showConsentIfNeeded();
        }
    }

    private final void consentForVisibleCallback() {
        loadingBar.setVisible(false);
        // Stopping and clearing the timeout here means DO_NOT_SHOW is never forced while the form
        // is visible.
        timer.stop();
        timer.clear();
    }

    private final void showConsentIfNeeded() {
        // CHECK_CONSENT means the status is still pending, so nothing happens until it changes.
        // Any status other than SHOW_CONSENT drops the timeout task and switches screens directly.
        if(AppConfig.consentStatus != ConsentStatus.CHECK_CONSENT && firstRun){
            if(AppConfig.consentStatus == ConsentStatus.SHOW_CONSENT) {
                // The form gets ConsentOnShowCallback; after that, switching screens is left to
                // main through switchScreen.
                main.showConsentForm(switchScreen, new ConsentOnShowCallback(this));
            }else {
                main.trackEvent(AnalyticsEvent.CONSENT_FORM_RESPONSE,
                        "switchScreen", "Error");
                timer.clear();
                switchScreen.invoke();
            }
            firstRun = false;
        }
    }

    /**
     * A bound zero-argument function reference to consentForVisibleCallback on the given screen,
     * usable where main expects a Kotlin Function0. ConsentOnShowCallback below works the same way
     * and only marks which path passed it.
     */
    private static final class ConsentOnStartCallback extends FunctionReferenceImpl implements Function0 {

        @Override
        public Object invoke() {
            consentForVisibleCallback();
            return Unit.INSTANCE;
        }

        public final void consentForVisibleCallback() {
            ((LoadingScreen) receiver).consentForVisibleCallback();
        }

        ConsentOnStartCallback(LoadingScreen screen) {
            // Arity 0 with the screen as bound receiver, followed by the owner class, the
            // referenced method's name and its JVM signature.
            super(0, screen, LoadingScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
        }
    }

    private static final class ConsentOnShowCallback extends FunctionReferenceImpl implements Function0 {

        @Override
        public Object invoke() {
            consentForVisibleCallback();
            return Unit.INSTANCE;
        }

        public final void consentForVisibleCallback() {
            ((LoadingScreen) receiver).consentForVisibleCallback();
        }

        ConsentOnShowCallback(LoadingScreen screen) {
            super(0, screen, LoadingScreen.class, "consentForVisibleCallback", "consentForVisibleCallback()V", 0);
        }
    }
}
