/*
 * Robolectric tests that drive the game screen the way a player does: opened from the menu, worked
 * with synthetic touches on the board, and checked through the shared preferences, the counter
 * images, the sounds played and the bitmaps the board draws. The helpers come from Screens.
 * Several tests edit preferences to pick a level or a state and then open a fresh game screen with
 * game(), which reads them.
 */
package com.fenneren.BeltaTra;

import static com.fenneren.BeltaTra.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.BeltaTra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class BeltaTraTest {

    /**
     * Reads the game's private SoundPool by reflection, so a test can ask which sound resources it
     * played.
     */
    static ShadowSoundPool sounds(BeltaTra game) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(game.mSoundManager, "mSoundPool"));
    }

    @Test
    public void levelOneOpensShuffledThreeByThree() throws Exception {
        BeltaTra game = game();
        int[] pieces = board(game).getPuzzlePieces();
        assertEquals(9, pieces.length);
        assertFalse(solved(pieces));
        assertTrue(board(game).getWidth() > 0);
        assertEquals(9, drawn(board(game)).size());
        // Level 1 shows only its units image, with the tens image hidden (-1); the second counter
        // shows 2 in its tens image and 0 in its units image.
        assertEquals(1, digit(game, R.id.CurrentLevel1));
        assertEquals(-1, digit(game, R.id.CurrentLevel10));
        assertEquals(2, digit(game, R.id.MaxLevel10));
        assertEquals(0, digit(game, R.id.MaxLevel1));
        assertEquals(0, moves(game));
    }

    @Test
    public void dragSwapsTwoPiecesAndCountsAMove() throws Exception {
        BeltaTra game = game();
        GameView board = board(game);
        int[] before = board.getPuzzlePieces().clone();
        // Drags the top-left piece onto the centre cell of the 3x3 board.
        drag(board, 0, 4);
        int[] after = board.getPuzzlePieces();
        assertEquals(before[0], after[4]);
        assertEquals(before[4], after[0]);
        assertEquals(1, moves(game));
        // Picking the piece up and swapping it each play a sound, so both resources must appear.
        assertTrue(sounds(game).wasResourcePlayed(R.raw.sound_4));
        assertTrue(sounds(game).wasResourcePlayed(R.raw.sound_5));
    }

    @Test
    public void touchModeSwapsTheTwoPiecesTouched() throws Exception {
        // Stored value 1 selects tap mode, so the first tap only selects and the board stays
        // unchanged until the second.
        prefs().edit().putInt("mMove", 1).commit();
        BeltaTra game = game();
        GameView board = board(game);
        int[] before = board.getPuzzlePieces().clone();
        tap(board, 2);
        assertArrayEquals(before, board.getPuzzlePieces());
        tap(board, 6);
        assertEquals(before[2], board.getPuzzlePieces()[6]);
        assertEquals(before[6], board.getPuzzlePieces()[2]);
        assertEquals(1, moves(game));
    }

    @Test
    public void solvingRecordsTheLevelAndNextOpensTheFollowingOne() throws Exception {
        BeltaTra game = game();
        Button next = game.findViewById(R.id.btnNextGameCompleted);
        assertFalse(next.isEnabled());
        solve(board(game));

        // Solving level 1 at side 3 appends "1;" to the level list and "3;" to the complexity list
        // in the same position.
        assertEquals("1;", prefs().getString("mLevels", null));
        assertEquals("3;", prefs().getString("mComplex", null));
        assertTrue(next.isEnabled());
        assertTrue(sounds(game).wasResourcePlayed(R.raw.win));
        assertEquals("Congratulations you completed puzzle", ShadowToast.getTextOfLatestToast());
        int[] solvedPieces = board(game).getPuzzlePieces().clone();
        // A solved board ignores touches, so this drag must leave it unchanged.
        drag(board(game), 0, 1);
        assertArrayEquals(solvedPieces, board(game).getPuzzlePieces());

        // Next moves to level 2, raises the stored max level, and deals a new shuffled 3x3 board
        // with the move counter reset.
        next.performClick();
        assertFalse(next.isEnabled());
        assertEquals(2, digit(game, R.id.CurrentLevel1));
        assertEquals(2, prefs().getInt("mMaxLevel", 0));
        assertEquals(9, board(game).getPuzzlePieces().length);
        assertFalse(solved(board(game).getPuzzlePieces()));
        assertEquals(0, moves(game));

        game.findViewById(R.id.btnMenuGameCompleted).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void restartReshufflesAndClearsTheCounter() throws Exception {
        BeltaTra game = game();
        // Dragging cell 0 onto cell 1 ten times counts ten moves, although each pair of swaps
        // undoes itself.
        for (int i = 0; i < 10; i++) drag(board(game), 0, 1);
        assertEquals(10, moves(game));
        game.findViewById(R.id.btnGameRestart).performClick();
        assertEquals(0, moves(game));
        assertEquals(-1, digit(game, R.id.BlockMovement10));
        assertFalse(solved(board(game).getPuzzlePieces()));
        // The restarted arrangement is saved to preferences at once, so it must match what
        // savedPieces reads back.
        assertArrayEquals(board(game).getPuzzlePieces(), savedPieces());

        // Restarting level 20 still deals a 6x6 board and does not mark all levels as completed.
        prefs().edit().putInt("mNumOfLevel", 20).commit();
        game = game();
        game.findViewById(R.id.btnGameRestart).performClick();
        assertFalse(prefs().getBoolean("mAllLevelCompleted", false));
        assertEquals(36, board(game).getPuzzlePieces().length);
    }

    @Test
    public void peekShowsTheWholePictureAndPressedAgainThePieces() throws Exception {
        BeltaTra game = game();
        View peek = game.findViewById(R.id.btnGamePlayPreview);
        peek.performClick();
        assertEquals(1, drawn(board(game)).size());
        assertEquals(R.drawable.button_exit_preview, shadowOf(peek.getBackground()).getCreatedFromResId());
        int[] before = board(game).getPuzzlePieces().clone();
        drag(board(game), 0, 1);
        assertArrayEquals(before, board(game).getPuzzlePieces());
        assertEquals(0, moves(game));

        peek.performClick();
        assertEquals(9, drawn(board(game)).size());
        assertEquals(R.drawable.button_preview, shadowOf(peek.getBackground()).getCreatedFromResId());
    }

    static int[] savedPieces() {
        // The saved layout is mPuzzleSize, then one int per cell under piece0, piece1 and so on;
        // -1 marks a missing key.
        int[] pieces = new int[prefs().getInt("mPuzzleSize", 0)];
        for (int i = 0; i < pieces.length; i++) pieces[i] = prefs().getInt("piece" + i, -1);
        return pieces;
    }

    @Test
    public void leavingAndComingBackRestoresTheBoard() throws Exception {
        ActivityController<BeltaTra> first = fromMenu(R.id.btnPlay, BeltaTra.class);
        drag(board(first.get()), 0, 8);
        int[] left = board(first.get()).getPuzzlePieces().clone();
        // Pausing, stopping and destroying the screen saves the board, which a fresh game screen
        // must load unchanged.
        first.pause().stop().destroy();

        BeltaTra again = game();
        assertArrayEquals(left, board(again).getPuzzlePieces());
    }

    @Test
    public void pictureInTheExternalFolderBecomesLevelTwentyOne() throws Exception {
        // Copies a bundled level picture into the external folder; with mNumOfLevel set to 21, the
        // game opens it as level 21 at side 6 and deletes the folder's infoDirectory.plist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "JigSaw_Puzzles/BeltaTra");
        folder.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("integrated/level07.png");
             OutputStream out = new FileOutputStream(new File(folder, "mine.png"))) {
            in.transferTo(out);
        }
        new File(folder, "infoDirectory.plist").createNewFile();
        prefs().edit().putInt("mNumOfLevel", 21).commit();

        BeltaTra game = game();
        assertEquals(2, digit(game, R.id.CurrentLevel10));
        assertEquals(1, digit(game, R.id.CurrentLevel1));
        assertEquals(2, digit(game, R.id.MaxLevel10));
        assertEquals(1, digit(game, R.id.MaxLevel1));
        assertEquals(36, board(game).getPuzzlePieces().length);
        assertEquals(36, drawn(board(game)).size());
        // The drawn bitmap is checked against a fixed pixel value from the copied picture.
        assertEquals(0xff00838f, drawn(board(game)).get(0).getPixel(2, 2));
        assertFalse(new File(folder, "infoDirectory.plist").exists());

        // Once invalid image data is no longer accepted, a text file in the folder cannot decode
        // as level 22, and the board draws nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(new File(folder, "notes.txt").toPath(), "not a picture".getBytes());
        prefs().edit().putInt("mNumOfLevel", 22).commit();
        game = game();
        assertEquals(2, digit(game, R.id.CurrentLevel1));
        assertTrue(drawn(board(game)).isEmpty());
    }

    @Test
    public void autoComplexityFollowsTheLevelsPlaceAndIsEightOnceAllAreCompleted() throws Exception {
        // Pairs of level and expected side under automatic complexity: 3 for levels 1 and 2, 4 for
        // 3 to 8, 5 for 9 to 14, and 6 from 15 on. Each round clears preferences first.
        int[][] sideOfLevel = {{1, 3}, {2, 3}, {3, 4}, {8, 4}, {9, 5}, {14, 5}, {15, 6}, {19, 6}, {20, 6}};
        for (int[] expected : sideOfLevel) {
            prefs().edit().clear().putInt("mNumOfLevel", expected[0]).commit();
            assertEquals("level " + expected[0], expected[1] * expected[1], board(game()).getPuzzlePieces().length);
        }
        prefs().edit().clear().putBoolean("mAllLevelCompleted", true).commit();
        assertEquals(64, board(game()).getPuzzlePieces().length);
    }

    /**
     * Solves level 3, which is side 4 by the table above, starting from the given stored lists,
     * and returns both lists after the solve.
     */
    static String[] solveLevelThree(String levels, String complex) throws Exception {
        prefs().edit().clear().putInt("mNumOfLevel", 3).putString("mLevels", levels).putString("mComplex", complex).commit();
        solve(board(game()));
        return new String[] {prefs().getString("mLevels", null), prefs().getString("mComplex", null)};
    }

    @Test
    public void solvedLevelsAreAppendedOrRaisedButNeverLowered() throws Exception {
        // Four cases: a new level is appended; a stored complexity of 3 is raised to 4; with level
        // 3 listed twice, only the entry stored at 3 changes and the 5 stays; a stored 6 is not
        // lowered.
        assertArrayEquals(new String[] {"1;3;", "3;4;"}, solveLevelThree("1;", "3;"));
        assertArrayEquals(new String[] {"1;3;", "3;4;"}, solveLevelThree("1;3;", "3;3;"));
        assertArrayEquals(new String[] {"3;1;3;", "5;3;4;"}, solveLevelThree("3;1;3;", "5;3;3;"));
        assertArrayEquals(new String[] {"1;3;", "3;6;"}, solveLevelThree("1;3;", "3;6;"));

        // checkPassedLevel returns the stored complexity of a level, or -1 when the level is
        // absent. The unparsable first entry does not stop the lookup, and level 2, listed with 3
        // and 6, gives 6.
        prefs().edit().clear().putString("mLevels", "x;2;5;2;").putString("mComplex", "7;3;8;6;").commit();
        BeltaTra game = game();
        assertEquals(6, game.checkPassedLevel(2));
        assertEquals(8, game.checkPassedLevel(5));
        assertEquals(-1, game.checkPassedLevel(4));
    }

    @Test
    public void boardIgnoresMovesThatSwapNothing() throws Exception {
        BeltaTra game = game();
        GameView board = board(game);
        for (int side = 2; side <= 8; side++) {
            // For every side from 2 to 8, stateRandom must return an unsolved permutation of 0 to
            // side*side-1.
            int[] pieces = board.stateRandom(side);
            assertFalse(solved(pieces));
            assertArrayEquals(IntStream.range(0, side * side).toArray(), Arrays.stream(pieces).sorted().toArray());
        }
        int[] before = board.getPuzzlePieces().clone();
        // A drag back onto the same cell, a drop outside the view, and a double tap on one cell in
        // tap mode must move no piece and count no move.
        drag(board, 4, 4);
        touch(board, MotionEvent.ACTION_DOWN, 4);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -5, -5, 0));
        board.setDragOnClick(true);
        tap(board, 3);
        tap(board, 3);
        assertArrayEquals(before, board.getPuzzlePieces());
        assertEquals(0, moves(game));
    }
}
