/*
 * Holds the turn entries on the board and serializes them with libGDX Json: write stores the list
 * as an array under map, and read fills the fields by matching names.
 */
package com.calrator.callbreak.model

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

class Board(private var map: List<TurnPreset> = emptyList()) : Json.Serializable {
    /**
     * Returns the entries that are currently on the board
     */
    fun getCard(): List<TurnPreset> {
        return map
    }

    override fun write(json: Json) {
        json.writeValue("map", map.toTypedArray())
    }

    override fun read(json: Json, jsonData: JsonValue?) {
        json.readFields(this, jsonData)
    }
}
