/*
 * Fixed int arrays, each filled by its own static initializer when the class loads. Code that
 * reads styled attributes can pass an array to obtainStyledAttributes and read each value back by
 * its position in that array.
 */
package com.allerex.screenlock;

/**
 * Attribute id arrays of the app's styleables.
 */
public final class StyleableAttrIds {

    /**
     * Ten alert-dialog attributes; a TypedArray obtained with this array returns them at the same
     * positions, for example index 4 for fullBright.
     */
    public static final int[] alertDialogAttrs = new int[10];

    public static final int[] attrIdsSingleB = new int[1];

    public static final int[] attrIdsSingleC = new int[1];

    public static final int[] attrIdsSetD = new int[10];

    public static final int[] attrIdsSetE = new int[10];

    /**
     * Index 0 holds the landscape weight attribute and index 1 the portrait weight attribute.
     */
    public static final int[] weightedLinearLayoutAttrs = new int[2];
    
    static {
    	alertDialogAttrs[0] = R.attr.fullDark;
    	alertDialogAttrs[1] = R.attr.topDark;
    	alertDialogAttrs[2] = R.attr.centerDark;
    	alertDialogAttrs[3] = R.attr.bottomDark;
    	alertDialogAttrs[4] = R.attr.fullBright;
    	alertDialogAttrs[5] = R.attr.topBright;
    	alertDialogAttrs[6] = R.attr.centerBright;
    	alertDialogAttrs[7] = R.attr.bottomBright;
    	alertDialogAttrs[8] = R.attr.bottomMedium;
    	alertDialogAttrs[9] = R.attr.centerMedium;
    }
    
    static {
    	// Literal id values are used here rather than R.attr references, so a change in the
    	// generated resource ids does not reach this array.
    	attrIdsSingleB[0] = 0x7f01000e;
    }
    
    static {
    	attrIdsSingleC[0] = 0x7f010023;
    }
    
    static {
    	// Ten ascending literal values; the array position is the index a TypedArray uses for each
    	// one.
    	attrIdsSetD[0] = 0x7f010019;
    	attrIdsSetD[1] = 0x7f01001a;
    	attrIdsSetD[2] = 0x7f01001b;
    	attrIdsSetD[3] = 0x7f01001c;
    	attrIdsSetD[4] = 0x7f01001d;
    	attrIdsSetD[5] = 0x7f01001e;
    	attrIdsSetD[6] = 0x7f01001f;
    	attrIdsSetD[7] = 0x7f010020;
    	attrIdsSetD[8] = 0x7f010021;
    	attrIdsSetD[9] = 0x7f010022;
    }
    
    static {
    	// Ten more literal values in ascending order, also read back by position.
    	attrIdsSetE[0] = 0x7f01000f;
    	attrIdsSetE[1] = 0x7f010010;
    	attrIdsSetE[2] = 0x7f010011;
    	attrIdsSetE[3] = 0x7f010012;
    	attrIdsSetE[4] = 0x7f010013;
    	attrIdsSetE[5] = 0x7f010014;
    	attrIdsSetE[6] = 0x7f010015;
    	attrIdsSetE[7] = 0x7f010016;
    	attrIdsSetE[8] = 0x7f010017;
    	attrIdsSetE[9] = 0x7f010018;
    }
    
    static {
    	// Order matters: R.attr.landscapeWeight must stay at index 0 and R.attr.portraitWeight at
    	// index 1.
    	weightedLinearLayoutAttrs[0] = R.attr.landscapeWeight;
    	weightedLinearLayoutAttrs[1] = R.attr.portraitWeight;
    }


}
