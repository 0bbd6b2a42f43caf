/*
 * Shows one blocking dialog picked by the UpdateType given at construction: the update dialog for
 * FORCE_UPDATE or the privacy dialog for GENERIC_CONSENT, and each is handed the switchScreen
 * callback.
 */
package com.calrator.callbreak.about;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.dialog2.PrivacyPolicyDialog;
import com.calrator.callbreak.dialog2.UpdatePolicyDialog;
import com.calrator.callbreak.model2.UpdateType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GenericDialogScreen extends BaseScreen {

    private final Function0<Unit> switchScreen;
    private final UpdateType genericDialogType;
    private Dialog dialog;

    public GenericDialogScreen(GameMain main, UpdateType genericDialogType, final Function0<Unit> switchScreen) {
        super(main, false);
        this.genericDialogType = genericDialogType;
        this.switchScreen = switchScreen;

        // Any other UpdateType throws NoWhenBranchMatchedException, so every screen that does get
        // built has a dialog.
        switch (this.genericDialogType){
            case FORCE_UPDATE:
                dialog = new UpdatePolicyDialog(main, switchScreen);
                break;
            case GENERIC_CONSENT:
                dialog = new PrivacyPolicyDialog(main, switchScreen);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void buildLandscapeLayout() {
        buildPortraitLayout();
    }

    @Override
    public void buildPortraitLayout() {
        // Re-shows the dialog on a layout rebuild only if it is already on a stage; the first
        // showing happens in show().
        if(dialog.hasParent())
            dialog.show(getStage());
    }

    @Override
    public void onBackPressed() {
        // Blocked
    }

    @Override
    public void show() {
        super.show();
        dialog.show(getStage());
        // Hides the banner ad while the dialog is up.
        getMain().showBannerAd(false);
    }
}
