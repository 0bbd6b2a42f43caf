/*
 * Builds a scrollable debug form of label and value rows: two checkboxes, a round counter and a
 * crash button, each laid out into a shared label column and a shared value column. Other code
 * reads the chosen options through the three getters, which find the checkboxes by the order they
 * were added to the list. layout rebuilds the table tree each time it runs, and show applies the
 * banner setting again.
 */
package com.calrator.callbreak.about;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.model.widgets.ButtonRow;
import com.calrator.callbreak.model.widgets.CheckboxRow;
import com.calrator.callbreak.model.widgets.CounterRow;

import java.util.ArrayList;
import java.util.List;

/** Debug screen with bot options. */
public final class BotSettingsPanel extends BaseScreen {
   private final Table contentTable = new Table();
   private final Table labelTable = new Table();
   private final Table valueTable = new Table();
   private final Table rowTable = new Table();
   private final ScrollPane scrollPane = new ScrollPane(contentTable);
   /**
    * Insertion order matters: index 0 is the bottom-player option and index 1 is tap-and-check, as
    * the getters assume.
    */
   private final List<CheckboxRow> checkboxRows = new ArrayList<>();
   private final CounterRow roundCompletedOption;

   public BotSettingsPanel(GameMain main, boolean withBackButton) {
      super(main, withBackButton);
      // Label cells get left padding and value cells none, so the two columns meet without a gap.
      this.labelTable.defaults().pad(8.0F, 8.0F, 8.0F, 0.0F);
      this.valueTable.defaults().pad(8.0F, 0.0F, 8.0F, 0.0F);
      CheckboxRow bottomPlayerBot = new CheckboxRow(main, "BOTTOM PLAYER BOT :", false);
      // Laid out with the default control width of 40.
      bottomPlayerBot.layout(this.labelTable, this.valueTable);
      bottomPlayerBot.addCheckListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            main.getSoundManager().playSound(SoundEffect.CLICK);
         }
      });
      this.checkboxRows.add(bottomPlayerBot);
      CheckboxRow tapAndCheck = new CheckboxRow(main, "TAP AND CHECK BOT CARD :", false);
      tapAndCheck.layout(this.labelTable, this.valueTable);
      tapAndCheck.addCheckListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            main.getSoundManager().playSound(SoundEffect.CLICK);
         }
      });
      this.checkboxRows.add(tapAndCheck);
      final CounterRow roundCompleted = new CounterRow(main, "ROUND COMPLETED :");
      // The counter and button rows pass a control width of 140 instead of the default.
      roundCompleted.layout(this.labelTable, this.valueTable, 140.0F);
      roundCompleted.setRange(0, 25, 1);
      // The first listener steps the count down and the second steps it up; each plays the click
      // sound before changing the count.
      roundCompleted.addStepListeners(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            main.getSoundManager().playSound(SoundEffect.CLICK);
            roundCompleted.decrement();
            super.clicked(event, x, y);
         }
      }, new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            main.getSoundManager().playSound(SoundEffect.CLICK);
            roundCompleted.increment();
            super.clicked(event, x, y);
         }
      });
      // Kept in a field so getRoundCompletedValue can read the count later.
      this.roundCompletedOption = roundCompleted;
      ButtonRow throwCrash = new ButtonRow(main, "THROW CRASH :", "CLICK");
      throwCrash.layout(this.labelTable, this.valueTable, 140.0F);
      throwCrash.addButtonListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            // Throws an unchecked exception straight from the click handler; nothing in this class
            // catches it.
            throw new RuntimeException("Test Crash");
         }
      });
   }

   @Override
   public void onBackPressed() {
      this.getMain().getSoundManager().playSound(SoundEffect.CLICK);
      this.getMain().setScreen(this.getMain().getHomeScreen());
   }

   @Override
   public void layout() {
      super.layout();
      // Portrait adds 50 of top padding, which the scroll pane height below subtracts again.
      this.getRoot().padTop(!this.getMain().getPrefs().isLandscape() ? 50.0F : 0.0F);
      // Both tables are cleared before rows are added back, so repeated layout calls do not stack
      // duplicate rows.
      this.rowTable.clear();
      this.rowTable.add(this.labelTable);
      this.rowTable.add(this.valueTable).row();
      this.contentTable.clear();
      this.contentTable.top().add(this.rowTable).expand().padBottom(5.0F).expand().row();
      // Scroll pane height is the orientation height minus 60, minus another 50 in portrait; for
      // an 800-high portrait view that leaves 690.
      this.getRoot().add(this.scrollPane).width(this.getOrientation().getWidth())
            .height(this.getOrientation().getHeight() - 60.0F - (this.getMain().getPrefs().isLandscape() ? 0.0F : 50.0F));
   }

   @Override
   public void show() {
      super.show();
      this.applyBannerSetting();
   }

   public final boolean isTapAndCheckOn() {
      return this.checkboxRows.get(1).getCheckBox().isChecked();
   }

   public final int getRoundCompletedValue() {
      return this.roundCompletedOption.getCount();
   }

   public final boolean isBottomPlayerBotOn() {
      return this.checkboxRows.get(0).getCheckBox().isChecked();
   }
}
