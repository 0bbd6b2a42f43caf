/*
 * Pairs a CardPreset with the ordinal of the playing hand's seat for JSON storage; write nests the
 * card through its own write, and read fills both fields by name.
 */
package com.calrator.callbreak.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.callbreak.gametable.PlayerHand;

public final class TurnPreset implements Json.Serializable {
   /**
    * Starts as an empty card, so an instance built with no arguments holds no null before reading.
    */
   private CardPreset card = new CardPreset();
   private int player;

   public TurnPreset() {
   }

   public TurnPreset(CardPreset cardPreset, PlayerHand player) {
      this();
      this.card = cardPreset;
      this.player = player.getSeat().ordinal();
   }

   public final CardPreset getCard() {
      return this.card;
   }

   public final int getPlayer() {
      return this.player;
   }

   @Override
   public void write(Json json) {
      json.writeValue("card", this.card);
      json.writeValue("player", this.player);
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
      json.readFields(this, jsonData);
   }
}
