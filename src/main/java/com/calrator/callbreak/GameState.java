package com.calrator.callbreak;

import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.InputMode;
import com.calrator.callbreak.model2.Speed;

import java.text.DecimalFormat;

/**
 * Process-wide static state. Companion methods read and write the same fields, so both access
 * paths always see one value.
 */
public final class GameState {
    public static final Companion Companion = new Companion();
    /**
     * index is declared below and still holds its default 0 when this runs, so pickedIndex starts
     * at 0.
     */
    private static int pickedIndex = GameState.index;
    private static int index;
    private static Speed speed;
    private static InputMode mode;
    private static boolean enabled;

    private static final DecimalFormat formatter = new DecimalFormat("#.#");

    static {
        speed = Speed.FAST;
        mode = InputMode.TAPPING;
    }

    public static final int getPickedIndex() {
        return pickedIndex;
    }

    public static final void setPickedIndex(int value) {
        pickedIndex = value;
    }

    public static final int getIndex() {
        return index;
    }

    public static final void setIndex(int value) {
        index = value;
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

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean value) {
        enabled = value;
    }

    public static final class Companion {

        public final int getPickedIndex() {
            return GameState.getPickedIndex();
        }


        public final void setPickedIndex(int value) {
            GameState.setPickedIndex(value);
        }


        public final int getIndex() {
            return GameState.getIndex();
        }

        public final void setIndex(int value) {
            GameState.setIndex(value);
        }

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

        public final boolean isEnabled() {
            return GameState.isEnabled();
        }

        public final void setEnabled(boolean value) {
            GameState.setEnabled(value);
        }

        /**
         * Keeps index within 0..Direction.values().length-1 and copies it to pickedIndex. With
         * four directions, index 3 wraps to 0.
         */
        public final void advance(boolean fromStart) {
            if (fromStart) {
                setIndex(0);
                setPickedIndex(getIndex());
            } else {
                setIndex(getIndex() + 1);
                if (getIndex() == Direction.values().length) {
                    setIndex(0);
                }

                setPickedIndex(getIndex());
            }
        }

        public final DecimalFormat getFormatter() {
            return GameState.getFormatter();
        }

        public final int randomizePickedIndex() {
            setIndex(com.badlogic.gdx.math.MathUtils.random(0, Direction.values().length));
            // A value equal to the Direction count is wrapped to 0, so index stays a valid
            // ordinal.
            if (getIndex() == Direction.values().length) {
                setIndex(0);
            }

            setPickedIndex(getIndex());
            return getIndex();
        }

        private Companion() {
        }
    }
}
