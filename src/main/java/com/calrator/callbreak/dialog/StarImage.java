package com.calrator.callbreak.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class StarImage extends Image {
   private final int index;

   public StarImage(TextureRegion textureRegion, int index) {
      super(textureRegion);
      this.index = index;
      // With the centre as origin, StarRating's setScale shrinks each star about its middle.
      this.setOrigin(Align.center);
   }

   public final int getIndex() {
      return this.index;
   }
}
