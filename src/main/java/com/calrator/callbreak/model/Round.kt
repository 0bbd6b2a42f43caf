/*
 * Keeps the scores of one round and serializes them with libGDX Json, writing the list as an array
 * under scores and reading it back by field name.
 */
package com.calrator.callbreak.model

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

class Round(private var scores: List<Float> = emptyList()) : Json.Serializable {
    /**
     * the score of each player, indexed like [GameState.getPlayers].
     */
    fun getScores(): List<Float> {
        return scores
    }

    override fun write(json: Json) {
        json.writeValue("scores", scores.toTypedArray())
    }

    override fun read(json: Json, jsonData: JsonValue?) {
        json.readFields(this, jsonData)
    }
}
