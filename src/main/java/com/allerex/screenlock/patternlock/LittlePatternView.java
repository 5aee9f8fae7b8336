/*
 * A small 3×3 grid that shows a lock pattern by marking cells selected. The view stacks three
 * horizontal rows, each holding three ImageViews, and setPattern clears every mark before
 * selecting the cells of the given pattern.
 */
package com.allerex.screenlock.patternlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allerex.screenlock.R;

import java.util.List;

public class LittlePatternView extends LinearLayout {
    private LinearLayout rowTop;
    private LinearLayout rowMiddle;
    private LinearLayout rowBottom;

    public LittlePatternView(Context context) {
        super(context);
        // Every constructor builds the rows, so the grid exists however the view is created, from
        // code or from XML.
        initRows();
    }

    public LittlePatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRows();
    }

    public LittlePatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRows();
    }

    private void initRows() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        rowTop = new LinearLayout(getContext());
        rowTop.setOrientation(LinearLayout.HORIZONTAL);
        rowTop.setGravity(Gravity.CENTER);
        addView(rowTop);
        rowMiddle = new LinearLayout(getContext());
        rowMiddle.setOrientation(LinearLayout.HORIZONTAL);
        rowMiddle.setGravity(Gravity.CENTER);
        addView(rowMiddle);
        rowBottom = new LinearLayout(getContext());
        rowBottom.setOrientation(LinearLayout.HORIZONTAL);
        rowBottom.setGravity(Gravity.CENTER);
        addView(rowBottom);
        for (int i = 0; i < 9; i++) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.drawable.pattern_little_selector);
            // i / 3 picks the row: 0–2 go to the top row, 3–5 to the middle, 6–8 to the bottom,
            // each in column order.
            if (i / 3 == 0) {
                rowTop.addView(view);
            } else if (i / 3 == 1) {
                rowMiddle.addView(view);
            } else if (i / 3 == 2) {
                rowBottom.addView(view);
            }
        }
    }

    private static void clearRows(final ViewGroup rowLayout) {
        for (int i = 0; i < rowLayout.getChildCount(); i++) {
            rowLayout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * 设置九宫格中手机锁屏的图案
     * @param pattern 要显示的图案，为null时清空
     */
    public final void setPattern(final List<PatternCell> pattern) {
        if (pattern == null) {
            clearRows(rowTop);
            clearRows(rowMiddle);
            clearRows(rowBottom);
        } else {
            // Marks are cleared first so cells from an earlier pattern never stay selected.
            clearRows(rowTop);
            clearRows(rowMiddle);
            clearRows(rowBottom);
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cp = pattern.get(i);
                //当前只有九宫格，索引可取值为0-8，行row有三个索引0、1、2 分别代表第一行、第二行、第三行
                // 列column有三个索引0、1、2 分别代表第一列、第二列、第三列
                if (cp.getRow() == 0) {
                    // getChildAt(column) is the cell within that row: row 1, column 2 selects the
                    // third view of rowMiddle, index 5 overall. A row outside 0–2 is ignored; a
                    // column outside 0–2 gets null from getChildAt, and the call throws
                    // NullPointerException.
                    rowTop.getChildAt(cp.getColumn()).setSelected(true);
                } else if (cp.getRow() == 1) {
                    rowMiddle.getChildAt(cp.getColumn()).setSelected(true);
                } else if (cp.getRow() == 2) {
                    rowBottom.getChildAt(cp.getColumn()).setSelected(true);
                }
            }
        }
    }
}
