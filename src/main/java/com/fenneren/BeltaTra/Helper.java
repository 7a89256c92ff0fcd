package com.fenneren.BeltaTra;

/**
 * Names shared by the screens: the preferences file and the states of the game's preview button.
 */
public class Helper {

    /** The preferences file that every screen reads and writes. */
    public static final String PUZZLE_INPUT_NAME = "BeltaTra";

    /** The preview button shows the whole picture on its next press. */
    public static final int BUTTON_STATE_PREVIEW = 1;

    /** The preview button returns to the pieces on its next press. */
    public static final int BUTTON_STATE_PLAY = 2;
}
