/*
 * Holds one global width and height, changed through static setters and read through static
 * getters; they start at 480 by 800 until set.
 */
package com.calrator.callbreak.about;

public final class ScreenSize {
   private static float width;
   private static float height;

   public static final float getHeight() {
      return height;
   }

   public static final float getWidth() {
      return width;
   }

   public static final void setHeight(float value) {
      height = value;
   }

   public static final void setWidth(float value) {
      width = value;
   }

   static {
      width = 480.0F;
      height = 800.0F;
   }
}
