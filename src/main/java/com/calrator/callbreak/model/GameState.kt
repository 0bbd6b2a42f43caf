package com.calrator.callbreak.model

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

class GameState(
        private var currentPlayer: Int = 0,

        private var shufflePlayer: Int = 0,

        private var currentSuit: Int = 0,

        private var players: List<Player> = emptyList(),

        private var board: Board = Board(),

        private var rounds: List<Round> = emptyList()
) : Json.Serializable {

    /**
     * the board of this game
     */
    fun getBoard(): Board {
        return board
    }
    /**
     * the index of the [players] list that points to the player that has to take the
     * current turn
     */
    fun getCurrentPlayer(): Int {
        return currentPlayer
    }

    /**
     * the current suit index
     */
    fun getCurrentSuit(): Int {
        return currentSuit
    }

    /**
     * the list of players in their turn order
     */
    fun getPlayers(): List<Player> {
        return players
    }

    /**
     * the list of rounds already played and being played at the moment
     */
    fun getRounds(): List<Round> {
        return rounds
    }

    /**
     * the index of the [players] list that points to the last player that shuffled
     * the cards.
     */
    fun getShufflePlayer(): Int {
        return shufflePlayer
    }

    /**
     * Each key must equal its field's name, because read relies on readFields matching them.
     */
    override fun write(json: Json) {
        json.writeValue("currentPlayer", currentPlayer)
        json.writeValue("shufflePlayer", shufflePlayer)
        json.writeValue("currentSuit", currentSuit)
        // The board is nested through its own write, so it reads back as a Board.
        json.writeValue("board", board)
        // Lists are written as arrays. Fields missing from the JSON keep their constructor
        // defaults.
        json.writeValue("players", players.toTypedArray())
        json.writeValue("rounds", rounds.toTypedArray())
    }

    override fun read(json: Json, jsonData: JsonValue) {
        json.readFields(this, jsonData)
    }

}
