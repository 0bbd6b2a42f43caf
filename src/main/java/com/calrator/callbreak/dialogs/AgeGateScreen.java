/*
 * Asks the player for an age with a slider before the game starts and records it in prefs. show()
 * builds every widget: the labels, a REVIEW button that opens the policy URL, a CONTINUE button
 * and the slider. The orientation builders then place these in the root table at widths suited to
 * each layout. The slider's change listener keeps the age label and the CONTINUE button's enabled
 * state in step with the value. CONTINUE saves the chosen age, logs it and calls switchScreen; the
 * agreed flag stops later clicks from repeating that.
 */
package com.calrator.callbreak.dialogs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.about.BaseScreen;
import com.common.core.AnalyticsEvent;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgeGateScreen extends BaseScreen {

    private final Function0<Unit> switchScreen;
    /**
     * Subtracted from the screen width for the portrait labels and the button row.
     */
    private final float topMargin = 20;
    private final float maxAge = 60f;
    private final String policyUrl = AppConfig.policyLinks.policyUrl();
    /**
     * Lowest slider value, 3 on iOS and 2 elsewhere; it also acts as "no age chosen", since
     * CONTINUE does nothing there.
     */
    private final float minAge = (Gdx.app.getType() == Application.ApplicationType.iOS) ? 3f : 2f;

    private final Table buttonTable = new Table();
    private final Color darkColor = Color.DARK_GRAY;
    private final Color greyColor = Color.valueOf("#757575");
    /**
     * Set once CONTINUE has switched screens; setAgreed lets outside code change it.
     */
    private boolean agreed;

    private final Color textColor;
    private Label topLabel;
    private Label bottomLabel;
    private Label ageLabel;
    private Slider slider;

    public final boolean isAgreed() {
        return agreed;
    }

    public final void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public final Function0<Unit> getSwitchScreen() {
        return switchScreen;
    }

    public AgeGateScreen(GameMain main, final Function0<Unit> switchScreen) {
        super(main, false);
        this.switchScreen = switchScreen;
        this.textColor = Color.WHITE;
    }

    @Override
    public void onBackPressed() {
        // blocked
    }

    @Override
    public void buildLandscapeLayout() {
        getRoot().add(topLabel).width(getOrientation().getWidth() * 0.75f).row();
        // A fixed 70 x 65 box, so the age label keeps its size whether it shows one character or
        // three, as in "60+".
        getRoot().add(ageLabel).width(70f).height(65f).padTop(20f).row();
        getRoot().add(slider).width(getOrientation().getWidth() * 0.5f).height(50f).padTop(10f).row();
        getRoot().add(bottomLabel).width(getOrientation().getWidth() * 0.75f).padTop(30f).row();
        getRoot().add(buttonTable).width(getOrientation().getWidth() * 0.75f).height(75f).padTop(50f).row();
        getRoot().padBottom(20f);
    }

    @Override
    public void buildPortraitLayout() {
        // Portrait rows span the screen width less topMargin, where landscape uses 75% of the
        // width.
        getRoot().add(topLabel).width(getOrientation().getWidth() - topMargin).row();
        getRoot().add(ageLabel).width(70f).height(65f).padTop(20f).row();
        getRoot().add(slider).width(getOrientation().getWidth() * 0.8f).height(50f).padTop(10f).row();
        getRoot().add(bottomLabel).width(getOrientation().getWidth() - topMargin).padTop(30f).row();
        getRoot().add(buttonTable).width(getOrientation().getWidth() - topMargin).height(75f).padTop(50f).row();
        getRoot().padBottom(50f);
    }

    @Override
    public void show() {
        super.show();
        // Both long labels share this style. The age label gets its own style below because that
        // style receives a background.
        Label.LabelStyle labelStyle = new Label.LabelStyle(getMain().getAssets().getFont24(), textColor);
        Locale locale = Locale.ENGLISH;
        String topText = "Please verify your age to launch the game.".toUpperCase(locale);
        topLabel = new Label(topText, labelStyle);
        topLabel.setWrap(true);
        topLabel.setAlignment(Align.center);

        Label.LabelStyle ageLabelStyle = new Label.LabelStyle(getMain().getAssets().getFont24(), Color.WHITE);
        // Starts at the minimum age to match the slider's initial value.
        ageLabel = new Label(String.valueOf((int) minAge), ageLabelStyle);
        ageLabel.setAlignment(Align.center);
        NinePatch background = getMain().getAssets().getLegalAtlas().createPatch("square");
        background.setColor(darkColor);
        ageLabel.getStyle().background = new NinePatchDrawable(background);
        String bottomText = "I have read and accept the user agreement and brightleaf's privacy and cookie policy."
                .toUpperCase(locale);
        bottomLabel = new Label(bottomText, labelStyle);
        bottomLabel.setWrap(true);
        bottomLabel.setAlignment(Align.center);

        NinePatch squareButton = getMain().getAssets().getLegalAtlas().createPatch("button");
        squareButton.setColor(darkColor);

        NinePatch squareButtonPressed = getMain().getAssets().getLegalAtlas().createPatch("button");
        NinePatch squareButtonDisabled = getMain().getAssets().getLegalAtlas().createPatch("button");
        Color disabledColor = new Color(greyColor);
        // Disabled state is grey at 20% alpha; the pressed state uses the palette colour chosen by
        // the player's background index.
        disabledColor.a = 0.2f;
        squareButtonDisabled.setColor(disabledColor);
        squareButtonPressed.setColor(getMain().getAssets().getPalette().get(getMain().getPrefs().getBackgroundIndex()));

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(squareButton),
                new NinePatchDrawable(squareButtonPressed), null, getMain().getAssets().getFont24());
        btnStyle.disabled = new NinePatchDrawable(squareButtonDisabled);
        btnStyle.downFontColor = darkColor;

        btnStyle.fontColor = Color.WHITE;
        btnStyle.disabledFontColor = greyColor;
        final TextButton continueButton = new TextButton("CONTINUE", btnStyle);
        // Starts disabled because the slider starts at minAge; the change listener enables it once
        // the value moves.
        continueButton.setDisabled(true);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Example: with the slider at 25 and not yet agreed, this stores age 25, logs
                // AGE_CONTINUE with "25", switches screens, then sets agreed so a second click
                // does nothing.
                if (slider.getValue() != minAge && !agreed) {
                    getMain().getPrefs().setAge((int) slider.getValue());
                    getMain().trackEvent(AnalyticsEvent.AGE_CONTINUE, "Age", String.valueOf(getMain().getPrefs().getAge()));
                    switchScreen.invoke();
                    agreed = true;
                }
                super.clicked(event, x, y);
            }
        });
        TextButton reviewButton = new TextButton("REVIEW", btnStyle);
        reviewButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Logs the policy review with the URL and a screen tag, then opens the URL through
                // Gdx.net.
                getMain().trackEvent(AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
                        "Policy_URL", policyUrl, "Screen", "COPPAScreen");
                Gdx.net.openURI(policyUrl);
                super.clicked(event, x, y);
            }
        });

        // Cleared because show() can run again and would otherwise append a second pair of
        // buttons.
        buttonTable.clear();
        buttonTable.defaults().padLeft(25).padRight(25);
        buttonTable.add(reviewButton)
                .width(170f)
                .height(75f);
        buttonTable.add(continueButton)
                .width(170f)
                .height(75f);

        NinePatch bar = getMain().getAssets().getLegalAtlas().createPatch("bar");
        bar.setColor(darkColor);
        TextureAtlas.AtlasRegion knob = getMain().getAssets().getLegalAtlas().findRegion("knob");
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(new NinePatchDrawable(bar), new TextureRegionDrawable(knob));
        // Zeroing the bar's side insets keeps the nine-patch borders from padding the track, so
        // the knob can reach both ends.
        sliderStyle.background.setLeftWidth(0f);
        sliderStyle.background.setRightWidth(0f);
        // Horizontal slider over minAge..60 in steps of 1.
        slider = new Slider(minAge, maxAge, 1f, false, sliderStyle);

        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                float age = slider.getValue();
                // At the top of the range the label reads "60+"; below it, the whole number, for
                // example 34.
                ageLabel.setText((age == maxAge) ?
                        (int) age + "+" :
                        String.valueOf((int) age));
                // CONTINUE stays disabled while the slider is at the minimum age
                continueButton.setDisabled(age == minAge);
            }
        });
    }
}
