/*
 * Custom view that turns touches into an ordered list of grid cells and draws the result. Touch
 * points go through hitCell and addCellAt, which mark cells in drawn and append them to pattern,
 * firing onPatternStart on the first cell and onPatternCorrect on each one. Lifting the finger
 * hands a copy of pattern to onPatternDetected. onDraw reads the same state, plus the display
 * mode, stealth mode and the last touch point. All geometry is worked out from the current size
 * and padding on every call, so nothing needs updating on resize.
 */
package com.allerex.screenlock.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 九宫格图案视图: draws the 3x3 dots, follows the finger from dot to dot and reports the pattern
 * to its PatternCallback.
 */
public class PatternView extends View {
    private static final int COLOR_DOT = 0xFFBDBDBD;
    private static final int COLOR_CORRECT = 0xFF43A047;
    private static final int COLOR_WRONG = 0xFFE53935;

    /**
     * One PatternCell object per grid position, created once, so every pattern holds these same
     * instances.
     */
    private final PatternCell[][] cells = new PatternCell[3][3];
    /**
     * drawn[row][column] becomes true once that cell is in pattern, which keeps a cell from being
     * added twice.
     */
    private final boolean[][] drawn = new boolean[3][3];
    /**
     * Cells in drawing order; never more than nine, since each cell is added at most once.
     */
    final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private PatternCallback listener;
    DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    /**
     * True from the first hit cell until the finger lifts or the pattern is cleared; while true,
     * onDraw extends the path to the finger.
     */
    private boolean patternInProgress;
    /**
     * Last touch point, used by onDraw as the loose end of the path.
     */
    private float touchX;
    private float touchY;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new PatternCell(row, column);
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternCallback listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * In stealth mode the drawn path and the chosen dots are not shown.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * Also sets the display mode back to Correct, so a Wrong colour does not carry over into the
     * next attempt.
     */
    public void clearPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawn[row][column] = false;
            }
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Width of one of three equal columns inside the padding; for example, 300 px wide with 15 px
     * padding on each side gives (300 - 30) / 3 = 90.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * With 90 px cells and 15 px left padding, column 1 is centred at 15 + 90 + 45 = 150.
     */
    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * column + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * row + cellHeight() / 2;
    }

    /**
     * Only the inner part of a cell hits its dot, so a path can pass between two dots.
     */
    private PatternCell hitCell(float x, float y) {
        // Math.floor instead of a plain cast, so a point just left of or above the grid gives -1
        // and is rejected instead of being rounded to 0.
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // With 90 px cells the hit zone reaches 31.5 px from a centre: x = 150 hits column 1,
        // while x = 185 is 35 px off and hits nothing.
        if (Math.abs(x - centerX(column)) > cellWidth() * 0.35f
                || Math.abs(y - centerY(row)) > cellHeight() * 0.35f) {
            return null;
        }
        return cells[row][column];
    }

    private void addCellAt(float x, float y) {
        PatternCell cell = hitCell(x, y);
        // Misses and cells already drawn change nothing; only the dot under the point is ever
        // added.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        // The first hit of a gesture starts the pattern and tells the listener before that cell is
        // added.
        if (!patternInProgress) {
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCorrect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and so takes none of the gesture.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch wipes out the previous pattern. If the finger lands between dots,
                // the listener gets onPatternReset, though a pattern can still begin once the
                // finger moves onto a dot.
                clearPattern();
                addCellAt(touchX, touchY);
                if (!patternInProgress && listener != null) {
                    listener.onPatternReset();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are checked in order first, so a fast swipe across a
                // dot still adds it in the right place.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never hit a dot reports nothing when the finger lifts. The
                // listener gets a copy, so a later clearPattern does not empty the list it keeps.
                if (!pattern.isEmpty()) {
                    // The drawn dots stay marked until the next touch or clearPattern; only the
                    // line to the finger stops.
                    patternInProgress = false;
                    invalidate();
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternReset();
                }
                return true;
        }
        // Any other action is left to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot radius is 12% of the smaller cell side and the path stroke is half of that; 90
        // by 120 px cells give a radius of 10.8 and a stroke of 5.4.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        boolean showPath = !inStealthMode;
        if (showPath && !pattern.isEmpty()) {
            // rewind empties the reused path so the lines from the last frame are not drawn again.
            path.rewind();
            path.moveTo(centerX(pattern.get(0).getColumn()), centerY(pattern.get(0).getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                path.lineTo(centerX(pattern.get(i).getColumn()), centerY(pattern.get(i).getRow()));
            }
            // While drawing, the path ends at the finger; after the lift it ends at the last dot.
            if (patternInProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(color);
            pathPaint.setStrokeWidth(radius / 2);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode every dot keeps the neutral colour, which hides which dots were
                // chosen.
                dotPaint.setColor(showPath && drawn[row][column] ? color : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
