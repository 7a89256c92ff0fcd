package com.fenneren.BeltaTra;

/**
 * What the board tells the game screen.
 */
public interface GameComponentCallBack {

    /** The board is solved; called after passedLevel. */
    void showGameCompleteDialog();

    /** The board is solved: record the level. */
    void passedLevel();

    /** 1 for a swap (a move), 2 for picking up or selecting a piece, 3 for a solved board. */
    void playSound(int typeSound);
}
