/*
 * Custom view that draws a numeric keypad (1–9 in three columns, 0 under the middle column) with a
 * circle around each digit, and turns a touch into a key number. Its layout comes from the screen
 * size read in the constructor, and the same centre positions are used both to draw the circles
 * and to hit-test touches. On a press the touch is snapped to the key centre and highlighted; a
 * release or cancel clears the touch state.
 */
package com.allerex.screenlock.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class NumericKeyboard extends View {
    private float touchX;
    private float touchY;

    /**
     * pressedKey is -1 when no key is under the press; touchState is -1 when idle, 0 when pressed
     * and 1 when released.
     */
    private int pressedKey = -1;
    private int touchState = -1;

    private int screenWidth = 0;
    private int cellSize = 0;
    private float topOffset = 0;

    private float[] columnCenters = new float[3];
    private float[] rowCenters = new float[4];

    private KeyListener listener;

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getScreenSize(context)[0];
        // Each column is a quarter of the screen width; digits sit at one, two and three quarters.
        cellSize = screenWidth / 4;
        // Integer arithmetic runs before the float store: with a 1920-pixel height, 1920 * 2 / 5 =
        // 768, and (1920 - 768) / 4 = 288.
        topOffset = (getScreenSize(context)[1]
                - getScreenSize(context)[1] * 2 / 5) / 4;

        // Centres sit 10 px right of and 15 px above each digit's text baseline, matching the
        // circles in onDraw. For a 1080×1920 screen the columns are at 280, 550 and 820, and the
        // rows at 313, 583, 853 and 1123.
        columnCenters[0] = 10 + cellSize;
        columnCenters[1] = 10 + cellSize * 2;
        columnCenters[2] = 10 + cellSize * 3;
        rowCenters[0] = topOffset + 40 - 15;
        rowCenters[1] = topOffset + 40 + cellSize - 15;
        rowCenters[2] = topOffset + 40 + cellSize * 2 - 15;
        rowCenters[3] = topOffset + 40 + cellSize * 3 - 15;

    }

    private void resetTouch() {
        touchX = 0;
        touchY = 0;
        touchState = -1;
        pressedKey = -1;
    }

    /**
     * Reads the default display's pixel size; the constructor calls it three times, each time
     * reading fresh metrics.
     */
    private static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[]{width, height};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Digits are drawn with x at the left edge of the text and y at the baseline, so the text
        // starts at the quarter marks rather than being centred on them.
        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setTextSize(50);
        canvas.drawText("1", cellSize, topOffset + 40, p);
        canvas.drawText("2", cellSize * 2, topOffset + 40, p);
        canvas.drawText("3", cellSize * 3, topOffset + 40, p);
        canvas.drawText("4", cellSize, topOffset + 40 + cellSize, p);
        canvas.drawText("5", cellSize * 2, topOffset + 40 + cellSize, p);
        canvas.drawText("6", cellSize * 3, topOffset + 40 + cellSize, p);
        canvas.drawText("7", cellSize, topOffset + 40 + cellSize * 2, p);
        canvas.drawText("8", cellSize * 2, topOffset + 40 + cellSize * 2, p);
        canvas.drawText("9", cellSize * 3, topOffset + 40 + cellSize * 2, p);
        canvas.drawText("0", cellSize * 2, topOffset + 40 + cellSize * 3, p);

        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(10 + cellSize, topOffset + 40 - 15, 65f, p);
        canvas.drawCircle(10 + cellSize * 2, topOffset + 40 - 15, 65f, p);
        canvas.drawCircle(10 + cellSize * 3, topOffset + 40 - 15, 65f, p);

        canvas.drawCircle(10 + cellSize, topOffset + 40 + cellSize - 15, 66f, p);
        canvas.drawCircle(10 + cellSize * 2, topOffset + 40 + cellSize - 15, 65f, p);
        canvas.drawCircle(10 + cellSize * 3, topOffset + 40 + cellSize - 15, 65f, p);

        canvas.drawCircle(10 + cellSize, topOffset + 40 + cellSize * 2 - 15, 65f, p);
        canvas.drawCircle(10 + cellSize * 2, topOffset + 40 + cellSize * 2 - 15, 65f, p);
        canvas.drawCircle(10 + cellSize * 3, topOffset + 40 + cellSize * 2 - 15, 65f, p);

        canvas.drawCircle(10 + cellSize * 2, topOffset + 40 + cellSize * 3 - 15, 65f, p);

        // The highlight is drawn only when both coordinates were set; a press that hit a column
        // but no row leaves touchY at 0 and shows nothing.
        if (touchX > 0 && touchY > 0) {
            // State 0 draws a yellow ring of radius 50 at the snapped key centre while the finger
            // is down.
            if (touchState == 0) {
                p.setColor(Color.YELLOW);
                canvas.drawCircle(touchX, touchY, 50f, p);
            } else if (touchState == 1) {
                p.setColor(Color.WHITE);
                canvas.drawCircle(touchX, touchY, 50f, p);
                touchX = 0;
                touchY = 0;

            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                //确定列点
                if (x >= columnCenters[0] - 50
                        && x <= columnCenters[0] + 50) {
                    touchX = columnCenters[0];
                    if (y >= rowCenters[0] - 50
                            && y <= rowCenters[0] + 50) {
                        touchY = rowCenters[0];
                        pressedKey = 1;
                    } else if (y >= rowCenters[1] - 50
                            && y <= rowCenters[1] + 50) {
                        touchY = rowCenters[1];
                        pressedKey = 4;
                    } else if (y >= rowCenters[2] - 50
                            && y <= rowCenters[2] + 50) {
                        touchY = rowCenters[2];
                        pressedKey = 7;
                    }
                } else if (x >= columnCenters[1] - 50
                        && x <= columnCenters[1] + 50) {
                    touchX = columnCenters[1];
                    if (y >= rowCenters[0] - 50
                            && y <= rowCenters[0] + 50) {
                        touchY = rowCenters[0];
                        pressedKey = 2;
                    } else if (y >= rowCenters[1] - 50
                            && y <= rowCenters[1] + 50) {
                        touchY = rowCenters[1];
                        pressedKey = 5;
                    } else if (y >= rowCenters[2] - 50
                            && y <= rowCenters[2] + 50) {
                        touchY = rowCenters[2];
                        pressedKey = 8;
                    } else if (y >= rowCenters[3] - 50
                            && y <= rowCenters[3] + 50) {
                        // Only the middle column checks the fourth row, which holds key 0; a press
                        // below the left or right column matches no key.
                        touchY = rowCenters[3];
                        pressedKey = 0;
                    }
                } else if (x >= columnCenters[2] - 50
                        && x <= columnCenters[2] + 50) {
                    touchX = columnCenters[2];
                    if (y >= rowCenters[0] - 50
                            && y <= rowCenters[0] + 50) {
                        touchY = rowCenters[0];
                        pressedKey = 3;
                    } else if (y >= rowCenters[1] - 50
                            && y <= rowCenters[1] + 50) {
                        touchY = rowCenters[1];
                        pressedKey = 6;
                    } else if (y >= rowCenters[2] - 50
                            && y <= rowCenters[2] + 50) {
                        touchY = rowCenters[2];
                        pressedKey = 9;
                    }
                }

                // The press counts as handled even when it hit no key; returning true for DOWN is
                // what keeps the following MOVE and UP events coming to this view.
                touchState = 0;
                invalidate();

                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                // Marks the release and requests a redraw; resetTouch then clears the position,
                // key and state.
                touchState = 1;
                invalidate();
                if (listener != null && pressedKey != -1) {
                    KeyListener keyListener = listener;
                    int key = pressedKey;
                }
                resetTouch();
                handled = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the press without requesting a redraw.
                resetTouch();
                handled = true;
                break;
        }
        return handled;
    }
}
