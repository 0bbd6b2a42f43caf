/*
 * Draws a five_star background scaled to the group and five star images on an arc above it, all
 * starting transparent. Touch down and drag both go through onTouch, which hit-tests the point
 * and, on a star, sets the rating to its index plus one, making that star and every star to its
 * left opaque. getSign turns the stored rating into a PointSign for callers.
 */
package com.calrator.callbreak.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Five-star rating widget; touching or dragging over a star selects it. */
public final class StarRating extends Group {
   private int rating;
   private final GameMain main;
   private final List<StarImage> stars;

   public StarRating(GameMain main, float width) {
      super();
      this.main = main;
      this.stars = new ArrayList<>();
      // Height is fixed at 128; only the width comes from the caller.
      this.setSize(width, 128.0F);
      TextureAtlas.AtlasRegion fiveStarRegion = main.getAssets().getLegalAtlas().findRegion("five_star");
      Actor fiveStar = new Image(fiveStarRegion);
      fiveStar.setSize(this.getWidth(), this.getHeight());
      this.addActor(fiveStar);

      for (int index = 0; index < 5; ++index) {
         TextureAtlas.AtlasRegion starRegion = this.getMain().getAssets().getLegalAtlas().findRegion("star");
         StarImage star = new StarImage(starRegion, index);
         this.stars.add(star);
         // styleStar reads the star back from the list, so it must run after the add above.
         this.styleStar(index);
         // Stars are added after the background, so they sit on top of it and win hit tests.
         this.addActor(star);
      }

      this.addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            StarRating.this.onTouch(x, y);
            // Returning true claims the touch, which is what lets touchDragged reach this listener
            // for the same pointer.
            return true;
         }

         @Override
         public void touchDragged(InputEvent event, float x, float y, int pointer) {
            StarRating.this.onTouch(x, y);
            super.touchDragged(event, x, y, pointer);
         }
      });
   }

   /** Places the star at the given index on the arc and hides it. */
   private final void styleStar(int index) {
      Actor star = this.stars.get(index);
      // The centre star is largest and highest, the outer ones smaller and lower; Align.center
      // centres each one on its point. Example: with width 400, star 0 is centred at
      // x = 200 - 164 = 36.
      switch (index) {
      case 0:
         star.setScale(0.7F);
         star.setPosition(this.getWidth() * 0.5F - this.getWidth() * 0.41F, this.getHeight() * 0.33F, Align.center);
         break;
      case 1:
         star.setScale(0.8F);
         star.setPosition(this.getWidth() * 0.5F - this.getWidth() * 0.215F, this.getHeight() * 0.42F, Align.center);
         break;
      case 2:
         star.setScale(1.0F);
         star.setPosition(this.getWidth() * 0.5F, this.getHeight() * 0.57F, Align.center);
         break;
      case 3:
         star.setScale(0.8F);
         star.setPosition(this.getWidth() * 0.5F + this.getWidth() * 0.2175F, this.getHeight() * 0.42F, Align.center);
         break;
      case 4:
         star.setScale(0.7F);
         star.setPosition(this.getWidth() * 0.5F + this.getWidth() * 0.41F, this.getHeight() * 0.33F, Align.center);
         break;
      }

      // Every star starts fully transparent; only setRating makes stars visible.
      star.getColor().a = 0.0F;
   }

   private final void setRating(int index) {
      // Dragging across one star calls this repeatedly; the early return keeps the click sound to
      // one per change.
      if (this.rating == index + 1) {
         return;
      }

      Iterator<StarImage> iterator = this.stars.iterator();
      int position = 0;
      while (iterator.hasNext()) {
         StarImage star = iterator.next();
         // Example: index 2 makes stars 0, 1 and 2 opaque and stars 3 and 4 transparent, and the
         // rating becomes 3.
         star.getColor().a = position <= index ? 1.0F : 0.0F;
         position++;
      }

      this.main.getSoundManager().playSound(SoundEffect.CLICK);
      this.rating = index + 1;
   }

   public final void onTouch(float localX, float localY) {
      // Touches on the background or outside any star hit a non-StarImage actor or null, so the
      // rating is left unchanged.
      Actor target = this.hit(localX, localY, true);
      if (target instanceof StarImage) {
         this.setRating(((StarImage) target).getIndex());
      }
   }

   public final GameMain getMain() {
      return this.main;
   }

   /** No rating yet, more than three stars, or three stars and fewer. */
   public final PointSign getSign() {
      int current = this.rating;
      if (current == 0) {
         return PointSign.NONE;
      }

      // Four or five stars give POSITIVE and one to three give NEGATIVE; once a star is chosen the
      // rating never returns to 0.
      return current > 3 ? PointSign.POSITIVE : PointSign.NEGATIVE;
   }
}
