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
    * Static, so the block in show runs once per process until setIntroShown(false).
    */
   private static boolean resumeSavedGame;
   private static boolean introShown;
   public static final Companion Companion = new Companion();
   public TrickGroup primaryGroup;
   private ScoreDialog scorePanel;
   private final ResultDialog roundPanel;
   private final BidDialog bidPanel;
   private final PauseDialog trickPanel;
   private final NativeAdIcon header;
   private final Group root2;

   public GameScreen(GameMain main, boolean withBackButton) {
      super(main, withBackButton);
      this.scorePanel = new ScoreDialog(main);
      this.roundPanel = new ResultDialog(main);
      this.bidPanel = new BidDialog(main);
      this.trickPanel = new PauseDialog(main);
      this.header = main.getAdManager().obtainIcon(55.0F);
      this.root2 = new Group();
      this.root2.addActor(this.header);
   }

   public final NativeAdIcon getHeader() {
      return this.header;
   }

   public final Group getRoot2() {
      return this.root2;
   }

   private final void showTablePanel() {
      this.roundPanel.showResults(this.getStage(), this.getOrientation());
   }

   public final void setRootVisible(boolean visible) {
      this.root2.setVisible(visible);
   }

   public final BidDialog getBidPanel() {
      return this.bidPanel;
   }

   public final ResultDialog getRoundPanel() {
      return this.roundPanel;
   }

   public final ScoreDialog getScorePanel() {
      return this.scorePanel;
   }

   public final TrickGroup getPrimaryGroup() {
      return this.primaryGroup;
   }

   public final void setPrimaryGroup(TrickGroup primaryGroup) {
      this.primaryGroup = primaryGroup;
   }

   public final void showBidPanel() {
      this.bidPanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   public final void showNextRoundPanel() {
      this.trickPanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   public final void showResultPanel(List<PlayerHand> players) {
      // The round is saved and the state advanced before points are scored.
      this.getPrimaryGroup().saveRoundIfReady();
      GameState.Companion.advance(false);
      this.getMain().getSoundManager().playSound(SoundEffect.WIN);
      List<Float> points = new ArrayList<>();

      for (PlayerHand player : players) {
         float point;
         // A met bid scores the bid plus a tenth per extra trick: bid 3 with 5 tricks gives 3.2. A
         // missed bid scores minus the bid: bid 4 with 2 tricks gives -4.
         if (player.getTricksTaken() >= player.getBid()) {
            // every trick above the bid adds a tenth of a point
            int extraTricks = player.getTricksTaken() - player.getBid();
            float totalPoint = player.getBid() + extraTricks * 0.1F;
            String formatted = "0";

            try {
               // Formatting and then parsing keeps only the precision the formatter gives. If
               // parsing fails, the raw trick count is used and the event is logged.
               formatted = GameState.Companion.getFormatter().format(Float.valueOf(totalPoint));
               point = Float.parseFloat(formatted);
            } catch (NumberFormatException e) {
               point = player.getTricksTaken();
               this.getMain().trackNamedEvent("NumberFormatException", new String[]{"method_name", "GameScreen.showResultPanel", "formatted_value", formatted, "total_point", String.valueOf(totalPoint)});
               this.getMain().logException(e);
            }
         } else {
            point = -(float) player.getBid();
         }

         points.add(Float.valueOf(point));
      }

      this.getScorePanel().addRound(points);
      // Until the round limit is reached, the score panel is shown; after that, final results are
      // shown.
      if (this.getScorePanel().getRoundCount() < this.getMain().getPrefs().roundsToPlay()) {
         this.getScorePanel().setRestartPending(true);
         this.showScorePanel();
      } else {
         Map scores = new LinkedHashMap<>();
         List totals = this.getScorePanel().getTotalRow().getValues();
         Iterator<PlayerHand> iterator = players.iterator();
         // Names and totals are paired by position, so player order must match the total row's
         // order.
         int index = 0;

         while (iterator.hasNext()) {
            PlayerHand player = iterator.next();
            String name = player.getName();
            scores.put(name, totals.get(index));
            index++;
         }

         this.getRoundPanel().setScores(scores);
         // Totals are read into scores before the panel is reset.
         this.getScorePanel().reset();
         this.getMain().getPrefs().setHasSavedGame(false);
         this.showTablePanel();
      }
   }

   public final void showScorePanel() {
      this.scorePanel.showForOrientation(this.getStage(), this.getOrientation());
   }

   @Override
   public void onBackPressed() {
      GameMain main = this.getMain();
      // A loaded medium native ad takes the back press and nothing else happens.
      com.common.core.ads.NativeAdType adSize = com.common.core.ads.NativeAdType.MEDIUM;
      if (main.isNativeAdLoaded(adSize)) {
         this.getMain().showNativeAd(false, adSize);
         return;
      }

      // Back does nothing while the bid, score or result panel is open. Otherwise it closes the
      // pause panel if it is open, else opens it.
      if (!this.bidPanel.hasParent() && !this.scorePanel.hasParent() && !this.roundPanel.hasParent()) {
         if (this.trickPanel.hasParent()) {
            this.trickPanel.remove();
            return;
         }

         this.getMain().getSoundManager().playSound(SoundEffect.CLICK);
         this.showNextRoundPanel();
      }
   }

   @Override
   public void layout() {
      super.layout();
      this.getRoot().padTop(!this.getMain().getPrefs().isLandscape() ? 150.0F : 0.0F);
      // Relies on show having set primaryGroup. Open panels are shown again so they follow the new
      // orientation.
      this.getPrimaryGroup().relayout(this.getOrientation(), !this.getMain().getPrefs().isLandscape());
      this.getRoot().add(this.getPrimaryGroup());
      if (this.scorePanel.hasParent()) {
         this.showScorePanel();
      }

      if (this.bidPanel.hasParent()) {
         this.showBidPanel();
      }

      if (this.trickPanel.hasParent()) {
         this.showNextRoundPanel();
      }

      if (this.roundPanel.hasParent()) {
         this.roundPanel.showResults(this.getStage(), this.getOrientation());
      }
   }

   @Override
   public void pause() {
      super.pause();
      // Nothing is saved once the final results panel is up.
      if (!this.roundPanel.hasParent()) {
         this.getPrimaryGroup().saveRoundState();
      }
   }

   @Override
   public void show() {
      super.show();
      if (!introShown) {
         if (resumeSavedGame) {
            this.getMain().logNewGame(false);
         } else {
            GameState.Companion.randomizePickedIndex();
            this.scorePanel.reset();
            this.scorePanel.fillRandomRounds();
            this.getMain().logNewGame(true);
         }

         introShown = true;
      }

      // A new group each show, numbered one past the recorded rounds: 2 recorded gives round 3.
      this.setPrimaryGroup(new TrickGroup(this.getMain(), this.scorePanel.getRoundCount() + 1));
      // table touches are ignored while any panel is open
      this.getStage().addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (!GameScreen.this.getScorePanel().hasParent() && !GameScreen.this.getRoundPanel().hasParent()
                    && !GameScreen.this.trickPanel.hasParent() && !GameScreen.this.getBidPanel().hasParent()) {
               return super.touchDown(event, x, y, pointer, button);
            }

            return false;
         }
      });
      // Sound is turned on before the stored setting is applied.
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
