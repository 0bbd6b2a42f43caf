/*
 * Runs the in-game screen: it owns the bid, score, pause and result dialogs and a native ad icon,
 * creates a new TrickGroup each time it is shown, and turns each finished round's bids and tricks
 * into points. Two static flags, reached through Companion, are shared across instances:
 * introShown makes the new-or-resumed game setup in show run once, and resumeSavedGame chooses
 * which kind of setup. layout and pause use the TrickGroup created in show, so show must run
 * first. showResultPanel either opens the score dialog for the next round or, once enough rounds
 * are recorded, hands name-to-total scores to the result dialog.
 */
package com.calrator.callbreak.about;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameState;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.dialog2.BidDialog;
import com.calrator.callbreak.dialog2.PauseDialog;
import com.calrator.callbreak.dialog2.ResultDialog;
import com.calrator.callbreak.dialog2.ScoreDialog;
import com.calrator.callbreak.gametable.PlayerHand;
import com.calrator.callbreak.gametable.TrickGroup;
import com.calrator.callbreak.nativeads.NativeAdIcon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameScreen extends BaseScreen {
   /**
    * Read in show only while introShown is false; true keeps the existing score panel rows instead
    * of resetting them.
    */
   private static boolean resumeSavedGame;
   /**
    * Once set, later show calls skip the new-game setup until Companion.setIntroShown(false)
    * clears it.
    */
   private static boolean introShown;
   public static final Companion Companion = new Companion();
   public TrickGroup trickGroup;
   private ScoreDialog scorePanel;
   private final ResultDialog resultPanel;
   private final BidDialog bidPanel;
   private final PauseDialog pausePanel;
   private final NativeAdIcon adIcon;
   private final Group adIconGroup;

   public GameScreen(GameMain main, boolean withBackButton) {
      super(main, withBackButton);
      this.scorePanel = new ScoreDialog(main);
      this.resultPanel = new ResultDialog(main);
      this.bidPanel = new BidDialog(main);
      this.pausePanel = new PauseDialog(main);
      // setAdIconVisible toggles this wrapping group, not the icon itself.
      this.adIcon = main.getAdManager().obtainIcon(55.0F);
      this.adIconGroup = new Group();
      this.adIconGroup.addActor(this.adIcon);
   }

   public final NativeAdIcon getAdIcon() {
      return this.adIcon;
   }

   public final Group getAdIconGroup() {
      return this.adIconGroup;
   }

   private final void showFinalResultPanel() {
      this.resultPanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   public final void setAdIconVisible(boolean visible) {
      this.adIconGroup.setVisible(visible);
   }

   public final BidDialog getBidPanel() {
      return this.bidPanel;
   }

   public final ResultDialog getResultPanel() {
      return this.resultPanel;
   }

   public final ScoreDialog getScorePanel() {
      return this.scorePanel;
   }

   public final TrickGroup getTrickGroup() {
      return this.trickGroup;
   }

   public final void setTrickGroup(TrickGroup trickGroup) {
      this.trickGroup = trickGroup;
   }

   public final void showBidPanel() {
      this.bidPanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   public final void showPausePanel() {
      this.pausePanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   public final void showResultPanel(List<PlayerHand> players) {
      this.getTrickGroup().saveRoundIfReady();
      GameState.Companion.advance(false);
      this.getMain().getSoundManager().playSound(SoundEffect.WIN);
      List<Float> points = new ArrayList<>();

      for (PlayerHand player : players) {
         float point;
         // Making the bid scores the bid plus a tenth per extra trick, e.g. bid 3 with 5 tricks
         // gives 3 + 2 * 0.1 = 3.2; that value is passed through the formatter and parsed back
         // into a float.
         if (player.getTricksTaken() >= player.getBid()) {
            // every trick above the bid adds a tenth of a point
            int extraTricks = player.getTricksTaken() - player.getBid();
            float totalPoint = player.getBid() + extraTricks * 0.1F;
            String formatted = "0";

            try {
               formatted = GameState.Companion.getFormatter().format(totalPoint);
               point = Float.parseFloat(formatted);
            } catch (NumberFormatException e) {
               // If the formatted text does not parse, the raw trick count is used instead, and
               // the failure is reported both as a named event and as a logged exception.
               point = player.getTricksTaken();
               this.getMain().trackNamedEvent("NumberFormatException", new String[]{"method_name", "GameScreen.showResultPanel", "formatted_value", formatted, "total_point", String.valueOf(totalPoint)});
               this.getMain().logException(e);
            }
         } else {
            // A missed bid scores minus the bid, whatever was taken: bid 4 with 2 tricks gives -4.
            point = -player.getBid();
         }

         points.add(point);
      }

      this.getScorePanel().addRound(points);
      // While fewer rounds are recorded than roundsToPlay, the game continues: the score dialog
      // opens with a restart pending.
      if (this.getScorePanel().getRoundCount() < this.getMain().getPrefs().roundsToPlay()) {
         this.getScorePanel().setRestartPending(true);
         this.showScorePanel();
      } else {
         // LinkedHashMap keeps players in list order, and totals are matched by position, so the
         // players list must follow the same order as the total row's values.
         Map scores = new LinkedHashMap<>();
         List totals = this.getScorePanel().getTotalRow().getValues();
         Iterator<PlayerHand> iterator = players.iterator();
         int index = 0;

         while (iterator.hasNext()) {
            PlayerHand player = iterator.next();
            scores.put(player.getName(), totals.get(index));
            index++;
         }

         this.getResultPanel().setScores(scores);
         this.getScorePanel().reset();
         // The saved-game flag is cleared here, which is why pause skips saving while the result
         // dialog is open.
         this.getMain().getPrefs().setHasSavedGame(false);
         this.showFinalResultPanel();
      }
   }

   public final void showScorePanel() {
      this.scorePanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   @Override
   public void onBackPressed() {
      // When a medium native ad is ready, back shows it and does nothing else.
      if (this.getMain().isNativeAdLoaded(com.common.core.ads.NativeAdType.MEDIUM)) {
         this.getMain().showNativeAd(false, com.common.core.ads.NativeAdType.MEDIUM);
         return;
      }

      // Back is ignored while the bid, score or result dialog is open; otherwise it toggles the
      // pause dialog, closing it without sound or opening it with a click.
      if (!this.bidPanel.hasParent() && !this.scorePanel.hasParent() && !this.resultPanel.hasParent()) {
         if (this.pausePanel.hasParent()) {
            this.pausePanel.remove();
            return;
         }

         this.getMain().getSoundManager().playSound(SoundEffect.CLICK);
         this.showPausePanel();
      }
   }

   @Override
   public void layout() {
      super.layout();
      this.getRoot().padTop(!this.getMain().getPrefs().isLandscape() ? 150.0F : 0.0F);
      // Relies on show having set trickGroup. Open panels are shown again so they follow the new
      // orientation.
      this.getTrickGroup().relayout(this.getOrientation(), !this.getMain().getPrefs().isLandscape());
      this.getRoot().add(this.getTrickGroup());
      if (this.scorePanel.hasParent()) {
         this.showScorePanel();
      }

      if (this.bidPanel.hasParent()) {
         this.showBidPanel();
      }

      if (this.pausePanel.hasParent()) {
         this.showPausePanel();
      }

      if (this.resultPanel.hasParent()) {
         this.resultPanel.showForOrientation(this.getStage(), this.getOrientation());
      }
   }

   @Override
   public void pause() {
      super.pause();
      // After the final result the game is over and its saved flag is cleared, so the round is
      // saved only while play is ongoing.
      if (!this.resultPanel.hasParent()) {
         this.getTrickGroup().saveRoundIfReady();
      }
   }

   @Override
   public void show() {
      super.show();
      if (!introShown) {
         if (resumeSavedGame) {
            this.getMain().logNewGame(false);
         } else {
            // For a fresh game the score panel is reset and then refilled, and the round count
            // read below is taken after that refill.
            GameState.Companion.randomizePickedIndex();
            this.scorePanel.reset();
            this.scorePanel.fillRandomRounds();
            this.getMain().logNewGame(true);
         }

         introShown = true;
      }

      // The new TrickGroup is numbered one past the rounds already recorded, so a resumed game
      // continues at the next round.
      this.setTrickGroup(new TrickGroup(this.getMain(), this.scorePanel.getRoundCount() + 1));
      // table touches are ignored while any panel is open
      this.getStage().addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (!GameScreen.this.getScorePanel().hasParent() && !GameScreen.this.getResultPanel().hasParent()
                    && !GameScreen.this.pausePanel.hasParent() && !GameScreen.this.getBidPanel().hasParent()) {
               return super.touchDown(event, x, y, pointer, button);
            }

            return false;
         }
      });
      // Banner display is switched on globally in BaseScreen's companion before this screen
      // applies it.
      BaseScreen.Companion.setBannerEnabled(true);
      this.applyBannerSetting();
   }

   // Kotlin callers reach the companion.s setter through this static form.
   public static void setResumeSavedGame(boolean value) {
      Companion.setResumeSavedGame(value);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Static access to the shared flags, usable before any GameScreen exists.
       */
      public final boolean isResumeSavedGame() {
         return resumeSavedGame;
      }

      public final void setResumeSavedGame(boolean value) {
         resumeSavedGame = value;
      }

      public final void setIntroShown(boolean value) {
         introShown = value;
      }
   }
}
