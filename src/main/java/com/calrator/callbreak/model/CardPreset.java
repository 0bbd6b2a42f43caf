/*
 * Stores a card as the ordinals of its Suit and Rank and writes them as the JSON fields suit and
 * pip; reading fills the fields by name, so reordering either enum changes what saved numbers
 * mean.
 */
package com.calrator.callbreak.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.callbreak.model2.Rank;
import com.calrator.callbreak.model2.Suit;

public final class CardPreset implements Json.Serializable {
   private int suit;
   private int pip;

   /**
    * The empty constructor lets Json create instances before read fills them.
    */
   public CardPreset() {
   }

   public CardPreset(Suit suit, Rank pip) {
      this();
      this.suit = suit.ordinal();
      this.pip = pip.ordinal();
   }

   public final int getPip() {
      return this.pip;
   }

   public final int getSuit() {
      return this.suit;
   }

   @Override
   public void write(Json json) {
      json.writeValue("suit", this.suit);
      json.writeValue("pip", this.pip);
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
      json.readFields(this, jsonData);
   }
}
