/*
 * Styleable attribute id array and each attribute's index within it, read by a.b().
 */
package me.grantland.widget;

public final class b {
    public static final int[] AutofitTextView = new int[]{2130969328, 2130969423, 2130969517};
    public static final int AutofitTextView_minTextSize = 0;
    public static final int AutofitTextView_precision = 1;
    public static final int AutofitTextView_sizeToFit = 2;
}
