package com.calrator.callbreak.about;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.ads.AdConsentDialog;
import com.calrator.callbreak.ads.IosPlatform;
import com.calrator.callbreak.gametable.ProgressBarActor;


public final class MessageScreen extends BaseScreen {

    private final ProgressBarActor progressBar;
    private final Label label;
    private final AdConsentDialog notice;

    public MessageScreen(GameMain main, boolean withBackButton) {
        super(main, withBackButton);
        this.progressBar = new ProgressBarActor(main.getAssets().getPixelTexture());
        this.label = new Label(AppConfig.loadingText, main.getAssets().getLabelStyle());
        this.notice = new AdConsentDialog(main);
    }

    @Override
    public void onBackPressed() {
        // blocked.
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // AssetManager progress runs from 0 to 1, so the bar follows loading from the start.
        progressBar.animateTo(getMain().getAssets().getAssetManager().getProgress());

        // Unless the iOS tracking permission is still to be asked, each frame advances asset
        // loading. Only once update() reports completion do assets, sounds and the first screen
        // get set up, in that order.
        if (!IosPlatform.companion.isNotDetermined() &&
                getMain().getAssets().getAssetManager().update()) {
            getMain().getAssets().loadAssets();
            getMain().getSoundManager().loadSounds();
            getMain().initScreen();
            // With the age gate off, a fixed age of 18 is passed.
            getMain().requestOrientation(AppConfig.ageGateEnabled ? getMain().getPrefs().getAge() : 18);
        }
    }

    @Override
    public void buildLandscapeLayout() {
        // For example, a height of 1280 gives 576 of top padding, which pushes the bar and label
        // to just below mid-screen.
        getRoot().padTop(0.45f * getOrientation().getHeight());
        getRoot().add(progressBar)
                .width(0.5f * getOrientation().getWidth())
                .height(0.01f * getOrientation().getHeight())
                .row();
        getRoot().add(label);
        // Re-shows the consent notice after a rebuild if it was already showing.
        if(notice.hasParent())
            notice.show(getStage());
    }

    @Override
    public void buildPortraitLayout() {
        getRoot().padTop(0.45f * getOrientation().getHeight());
        getRoot().add(progressBar)
                .width(0.75f * getOrientation().getWidth())
                .height(0.01f * getOrientation().getHeight())
                .row();
        getRoot().add(label);
        if(notice.hasParent())
            notice.show(getStage());
    }

    @Override
    public void show() {
        super.show();
        getRoot().defaults().pad(8);
        // While the iOS tracking permission is still to be asked, the consent notice opens here.
        // Otherwise music is turned off.
        if(IosPlatform.companion.isNotDetermined()) {
            notice.show(getStage());
        } else {
            getMain().setMusicEnabled(false);
        }
    }
}
