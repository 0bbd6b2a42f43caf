package com.calrator.callbreak.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class StarImage extends Image {
   private final int index;

   public StarImage(TextureRegion textureRegion, int index) {
      super(textureRegion);
      this.index = index;
      // Align 1 is centre, so StarRating's setScale shrinks each star about its middle.
      this.setOrigin(1);
   }

   public final int getIndex() {
      return this.index;
   }
}
