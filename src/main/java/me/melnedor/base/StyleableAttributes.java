package me.melnedor.base;

import io.zenrezo.culleredo.R;

/**
 * The attribute arrays of the app's custom views (res/values/attrs.xml); the views read them by index.
 */
public class StyleableAttributes {

    public static final int[] CircleIndicator = R.styleable.CircleIndicator;
    public static final int[] ExpandableLayout = R.styleable.ExpandableLayout;
    public static final int[] TaggableLayout = R.styleable.TaggableLayout;
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
    public static final int[] ArrayAdapterLockableListView = R.styleable.ArrayAdapterLockableListView;
    public static final int[] LockableGridView = R.styleable.LockableGridView;
}
