/*
 * Keeps the game's round settings in static fields shared across the process: the dealer and
 * picked indexes, play speed, input mode, an input-enabled flag and one number formatter. The
 * static accessors and the Companion instance read and write the same fields, so changes made
 * through either are seen through the other. advance and randomizePickedIndex keep the dealer
 * index within the Direction ordinals and then copy it into pickedIndex, so the two are equal
 * after either call. Speed starts as FAST, mode as TAPPING, input disabled and both indexes at 0.
 */
package com.calrator.callbreak;

import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.InputMode;
import com.calrator.callbreak.model2.Speed;

import java.text.DecimalFormat;

public final class GameState {
    public static final Companion Companion = new Companion();
    /**
     * dealerIndex is declared below and still holds its default 0 when this runs, so pickedIndex
     * starts at 0.
     */
    private static int pickedIndex = GameState.dealerIndex;
    private static int dealerIndex;
    private static Speed speed;
    private static InputMode mode;
    /**
     * Defaults to false, so input stays disabled until setInputEnabled(true) is called.
     */
    private static boolean inputEnabled;

    /**
     * The pattern #.# prints at most one decimal and drops a trailing zero: 2.46 gives "2.5" and
     * 3.0 gives "3".
     */
    private static final DecimalFormat formatter = new DecimalFormat("#.#");

    static {
        // Runs at class initialisation, so speed and mode have values before any accessor is used.
        speed = Speed.FAST;
        mode = InputMode.TAPPING;
    }

    public static final int getPickedIndex() {
        return pickedIndex;
    }

    public static final void setPickedIndex(int value) {
        pickedIndex = value;
    }

    public static final int getDealerIndex() {
        return dealerIndex;
    }

    /**
     * No range check is made here. advance wraps only when the index equals the Direction count,
     * so it relies on the stored index already being in range.
     */
    public static final void setDealerIndex(int value) {
        dealerIndex = value;
    }

    public static final DecimalFormat getFormatter() {
        return formatter;
    }

    public static final Speed getSpeed() {
        return speed;
    }

    public static final void setSpeed(Speed value) {
        speed = value;
    }

    public static final InputMode getMode() {
        return mode;
    }

    public static final void setMode(InputMode value) {
        mode = value;
    }

    public static final boolean isInputEnabled() {
        return inputEnabled;
    }

    public static final void setInputEnabled(boolean value) {
        inputEnabled = value;
    }

    public static final class Companion {

        public final int getPickedIndex() {
            return GameState.getPickedIndex();
        }


        public final void setPickedIndex(int value) {
            GameState.setPickedIndex(value);
        }


        public final int getDealerIndex() {
            return GameState.getDealerIndex();
        }

        public final void setDealerIndex(int value) {
            GameState.setDealerIndex(value);
        }

        /**
         * Reads the field directly rather than through the static getter; the result is the same.
         */
        public final Speed getSpeed() {
            return GameState.speed;
        }

        public final void setSpeed(Speed value) {
            GameState.speed = value;
        }

        public final InputMode getMode() {
            return GameState.mode;
        }

        public final void setMode(InputMode value) {
            GameState.mode = value;
        }

        public final boolean isInputEnabled() {
            return GameState.isInputEnabled();
        }

        public final void setInputEnabled(boolean value) {
            GameState.setInputEnabled(value);
        }

        /**
         * Keeps dealerIndex within 0..Direction.values().length-1 and copies it to pickedIndex.
         * With four directions, dealer index 3 wraps to 0.
         */
        public final void advance(boolean fromStart) {
            if (fromStart) {
                // fromStart resets the index to 0 whatever its current value.
                setDealerIndex(0);
                setPickedIndex(getDealerIndex());
            } else {
                setDealerIndex(getDealerIndex() + 1);
                if (getDealerIndex() == Direction.values().length) {
                    setDealerIndex(0);
                }

                // Copied after the wrap, so pickedIndex never receives the out-of-range count.
                setPickedIndex(getDealerIndex());
            }
        }

        public final DecimalFormat getFormatter() {
            return GameState.getFormatter();
        }

        public final int randomizePickedIndex() {
            // MathUtils.random(int, int) includes both bounds, so the draw covers 0 up to and
            // including the Direction count.
            setDealerIndex(com.badlogic.gdx.math.MathUtils.random(0, Direction.values().length));
            // A value equal to the Direction count is wrapped to 0, so dealerIndex stays a valid
            // ordinal.
            if (getDealerIndex() == Direction.values().length) {
                setDealerIndex(0);
            }

            setPickedIndex(getDealerIndex());
            // Returns the new dealer index, which pickedIndex now also holds.
            return getDealerIndex();
        }

        private Companion() {
        }
    }
}
