/*
 * Keeps the board as a permutation of piece numbers and turns touches into swaps of two cells.
 * onTouchEvent maps each touch point to a cell with cellAt, then select and swap update mSelected
 * and mPieces. swap rechecks the solved state and reports sounds and completion through the
 * callback. onDraw paints each cell with the matching source rectangle of the picture, outlines
 * the selected cell, and in drag mode also draws the held piece under the finger. Touches are
 * ignored until setPuzzlePieces and a nonzero side from startNewLevel are both set, and nothing is
 * drawn until the picture is set as well.
 */
package com.fenneren.BeltaTra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The puzzle board. The picture is cut into side x side pieces; pieces[cell] is the piece that
 * stands in that cell, cells row by row, and the board is solved when every piece stands in its
 * own cell. Two pieces swap either by dragging one onto the other, or, with drag on click, by
 * touching one and then the other.
 */
public class GameView extends View {

    private GameComponentCallBack mCallBack;
    private Bitmap mPicture;
    private int mSide;
    private int[] mPieces;
    private boolean mPreview;
    private boolean mDragOnClick;
    private boolean mSolved;
    /**
     * -1 means no cell is selected; in drag mode the selected cell is the piece being held.
     */
    private int mSelected = -1;
    private float mTouchX, mTouchY;
    private final Random mRandom = new Random();
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();
    private final Paint mSelectedPaint = new Paint();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(3);
        mSelectedPaint.setColor(Color.YELLOW);
    }

    /** A new random arrangement of side*side pieces that is not already solved. */
    public int[] stateRandom(int side) {
        int[] pieces = new int[side * side];
        for (int i = 0; i < pieces.length; i++) pieces[i] = i;
        // A board of fewer than two cells has no unsolved arrangement, so returning here keeps the
        // do-while below from looping forever.
        if (pieces.length < 2) return pieces;
        // A Fisher-Yates shuffle, repeated whole until the result differs from the identity; on a
        // 3x3 board only 1 of 9! orders is solved, so it almost always runs once.
        do {
            for (int i = pieces.length - 1; i > 0; i--) {
                int j = mRandom.nextInt(i + 1);
                int temp = pieces[i];
                pieces[i] = pieces[j];
                pieces[j] = temp;
            }
        } while (isSolved(pieces));
        return pieces;
    }

    public void setPuzzlePieces(int[] pieces) {
        // Cloning keeps later swaps out of the caller's array; clearing mSolved lets a board that
        // arrives already in order still accept moves.
        mPieces = pieces.clone();
        mSolved = false;
        mSelected = -1;
        invalidate();
    }

    public int[] getPuzzlePieces() {
        // Returns the live array, so it reflects every later swap; a caller that needs a snapshot
        // must clone it.
        return mPieces;
    }

    /** Cuts the picture, already scaled to the board, into side x side pieces. */
    public void startNewLevel(GameComponentCallBack callBack, Bitmap picture, int side, int screenWidth) {
        mCallBack = callBack;
        mPicture = picture;
        mSide = side;
        // Only the selection is cleared here; the arrangement comes from setPuzzlePieces.
        mSelected = -1;
        invalidate();
    }

    public void setPreview(boolean preview) {
        mPreview = preview;
        invalidate();
    }

    public void setDragOnClick(boolean dragOnClick) {
        mDragOnClick = dragOnClick;
        // Switching mode drops any selection, so a half-made tap pair or drag does not carry over
        // into the other mode.
        mSelected = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While previewing, after a solve, or before a board exists, touches are consumed and
        // ignored; returning true still claims the whole gesture.
        if (mPreview || mSolved || mPieces == null || mSide == 0) return true;
        int cell = cellAt(event.getX(), event.getY());
        // Stored for onDraw, which centres a held piece on the last point; ACTION_MOVE falls
        // through the switch but still reaches the redraw below.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Drag mode picks up the touched cell on every down. Tap mode selects on the first
            // touch, deselects when the same cell is touched again, and swaps with any other cell.
            // A point outside the view gives -1, which select ignores.
            if (!mDragOnClick || mSelected == -1) select(cell);
            else if (cell == mSelected) mSelected = -1;
            else if (cell != -1) swap(mSelected, cell);
            break;
        case MotionEvent.ACTION_UP:
            // Dropping on a different cell swaps; dropping on the start cell or outside the view
            // puts the piece back. In tap mode an up changes nothing, so the selection waits for
            // the next down.
            if (!mDragOnClick && mSelected != -1) {
                if (cell != -1 && cell != mSelected) swap(mSelected, cell);
                else mSelected = -1;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (!mDragOnClick) mSelected = -1;
            break;
        }
        invalidate();
        return true;
    }

    private int cellAt(float x, float y) {
        // Points outside the view give -1. Example: width 300, side 3, x 250 gives column
        // (int)(750/300) = 2; y 40 gives row 0; so cell 2.
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) return -1;
        int column = (int) (x * mSide / getWidth());
        int row = (int) (y * mSide / getHeight());
        return row * mSide + column;
    }

    private void select(int cell) {
        if (cell == -1) return;
        mSelected = cell;
        if (mCallBack != null) mCallBack.playSound(2);
    }

    private void swap(int first, int second) {
        int temp = mPieces[first];
        mPieces[first] = mPieces[second];
        mPieces[second] = temp;
        mSelected = -1;
        // Once this becomes true, onTouchEvent ignores touches until setPuzzlePieces clears it.
        mSolved = isSolved(mPieces);
        if (mCallBack == null) return;
        // Sound 1 plays for every swap; a solving swap then plays 3 and calls passedLevel before
        // showGameCompleteDialog, the order the callback expects.
        mCallBack.playSound(1);
        if (mSolved) {
            mCallBack.playSound(3);
            mCallBack.passedLevel();
            mCallBack.showGameCompleteDialog();
        }
    }

    private static boolean isSolved(int[] pieces) {
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != i) return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture == null || mPieces == null || mSide == 0) return;
        if (mPreview) {
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mPicture, null, mDst, null);
            return;
        }
        // Integer division: a width of 301 with side 3 gives cells 100 wide, leaving the last
        // pixel column blank.
        int cellWidth = getWidth() / mSide, cellHeight = getHeight() / mSide;
        for (int cell = 0; cell < mPieces.length; cell++) {
            // Cells go row by row: cell 5 on side 3 gets left 2*cellWidth and top 1*cellHeight.
            int left = cell % mSide * cellWidth, top = cell / mSide * cellHeight;
            drawPiece(canvas, mPieces[cell], left, top, cellWidth, cellHeight);
            if (cell == mSelected) {
                mDst.set(left, top, left + cellWidth, top + cellHeight);
                canvas.drawRect(mDst, mSelectedPaint);
            }
        }
        // Drawn last so the held piece lies above the board, centred under the finger, while its
        // own cell still shows it with the outline.
        if (!mDragOnClick && mSelected != -1) {
            drawPiece(canvas, mPieces[mSelected], (int) mTouchX - cellWidth / 2,
                    (int) mTouchY - cellHeight / 2, cellWidth, cellHeight);
        }
    }

    private void drawPiece(Canvas canvas, int piece, int left, int top, int width, int height) {
        int pieceWidth = mPicture.getWidth() / mSide, pieceHeight = mPicture.getHeight() / mSide;
        // Piece numbers use the same row-major layout as cells: piece 7 on side 3 comes from
        // column 1, row 2 of the picture.
        int x = piece % mSide * pieceWidth, y = piece / mSide * pieceHeight;
        mSrc.set(x, y, x + pieceWidth, y + pieceHeight);
        mDst.set(left, top, left + width, top + height);
        canvas.drawBitmap(mPicture, mSrc, mDst, null);
    }
}
