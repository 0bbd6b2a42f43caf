package com.calrator.callbreak.model

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

class Player(
        private var currentBid: Int = 0,

        private var totalBid: Int = 0,

        private var cards: List<CardPreset> = emptyList()
) : Json.Serializable {

    /**
     * the list of cards in the hand of this player.
     */
    fun getCards(): List<CardPreset> {
        return cards
    }

    /**
     * the hands this player has bid to win.
     */
    fun getCurrentBid(): Int {
        return currentBid
    }
    /**
     * the total bid of this player.
     */
    fun getTotalBid(): Int {
        return totalBid
    }

    /**
     * Keys must equal the field names, because read uses readFields to match them back.
     */
    override fun write(json: Json) {
        json.writeValue("currentBid", currentBid)
        json.writeValue("totalBid", totalBid)
        // Cards are written as an array under the field name.
        json.writeValue("cards", cards.toTypedArray())
    }

    override fun read(json: Json, jsonData: JsonValue) {
        json.readFields(this, jsonData)
    }

}
