package com.allerex.screenlock.patternlock;

/**
 * One dot of the 3x3 pattern grid: row and column, each 0-2.
 */
public final class PatternCell {
    private final int row;
    private final int column;

    /**
     * equals is not overridden, so cells compare by identity; PatternView makes one per dot.
     */
    PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
