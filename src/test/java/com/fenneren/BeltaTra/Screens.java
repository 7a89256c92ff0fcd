/*
 * Shared test helpers that reach each screen through the menu, read the game's state from its
 * views and preferences, and synthesise touches on the board. Touches aim at the centre of a cell
 * worked out from the board's size and the arrangement's length, so they follow GameView's
 * row-major cell numbering. drawn records what a view draws by overriding Canvas.drawBitmap.
 */
package com.fenneren.BeltaTra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.BeltaTra.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the screens the way the app does, from the menu, and works the game board by touch. */
class Screens {

    static SharedPreferences prefs() {
        // The same file name as Helper.PUZZLE_INPUT_NAME, so tests read and write what the screens
        // use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeltaTra", Context.MODE_PRIVATE);
    }

    /** Clicks a menu button and starts the activity that it asks for. */
    static <T extends Activity> ActivityController<T> fromMenu(int button, Class<T> type) throws Exception {
        MenuScreen menu = MenuScreenTest.launch();
        menu.findViewById(button).performClick();
        return started(menu, type);
    }

    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Takes the intent the previous activity started and runs the new activity through setup
        // with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    static BeltaTra game() throws Exception {
        return fromMenu(R.id.btnPlay, BeltaTra.class).get();
    }

    static GameView board(Activity game) {
        return game.findViewById(R.id.GameView);
    }

    /** The digit that a counter's image shows, or -1 while it is hidden. */
    static int digit(Activity game, int id) {
        View view = game.findViewById(id);
        if (view.getVisibility() != View.VISIBLE) return -1;
        // Relies on the digit drawables having ids that follow num0 in digit order, so subtracting
        // num0 gives the digit.
        return shadowOf(view.getBackground()).getCreatedFromResId() - R.drawable.num0;
    }

    static int moves(Activity game) {
        // A hidden tens image reads -1 and is clamped to 0, so 7 moves read 0*10 + 7.
        return Math.max(0, digit(game, R.id.BlockMovement10)) * 10 + digit(game, R.id.BlockMovement1);
    }

    static void touch(GameView board, int action, int cell) {
        // The side comes from the piece count: 16 pieces give side 4.
        int side = (int) Math.round(Math.sqrt(board.getPuzzlePieces().length));
        // The centre of a cell: cell 5 on side 4 with a 400x400 board gives x = 1.5*100 = 150 and
        // y = 150.
        float x = (cell % side + 0.5f) * board.getWidth() / side, y = (cell / side + 0.5f) * board.getHeight() / side;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(GameView board, int from, int to) {
        touch(board, MotionEvent.ACTION_DOWN, from);
        // The move event swaps nothing; the up on the target cell does.
        touch(board, MotionEvent.ACTION_MOVE, to);
        touch(board, MotionEvent.ACTION_UP, to);
    }

    static void tap(GameView board, int cell) {
        touch(board, MotionEvent.ACTION_DOWN, cell);
        // In drag mode a tap lifts and drops on the same cell, changing nothing; in tap mode only
        // the down counts.
        touch(board, MotionEvent.ACTION_UP, cell);
    }

    /** Puts every piece in its cell with drags (setting Drag, the default). */
    static void solve(GameView board) {
        int[] pieces = board.getPuzzlePieces();
        for (int cell = 0; cell < pieces.length; cell++) {
            // A selection sort by drags: for each cell it scans later cells for the piece that
            // belongs there and drags it in, rereading the live array after each step. The scan
            // ends as soon as the cell holds its own piece, which always happens before it passes
            // the end, since the missing piece lies in a later cell.
            for (int other = cell + 1; pieces[cell] != cell; other++) {
                if (pieces[other] == cell) drag(board, other, cell);
                pieces = board.getPuzzlePieces();
            }
        }
    }

    static boolean solved(int[] pieces) {
        for (int i = 0; i < pieces.length; i++) if (pieces[i] != i) return false;
        return true;
    }

    /** The pictures, or pieces of one, that a view draws. */
    static List<Bitmap> drawn(View view) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // The anonymous Canvas records the bitmap passed to each four-argument drawBitmap call.
        // For board pieces that is the whole picture, once per call, not the cut piece.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                bitmaps.add(bitmap);
            }
        });
        return bitmaps;
    }
}
