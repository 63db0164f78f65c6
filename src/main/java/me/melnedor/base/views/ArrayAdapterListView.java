package me.melnedor.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * ListView typed to an ArrayAdapter, so callers get the adapter back without a cast.
 */
public class ArrayAdapterListView<T> extends ListView {

    /**
     * Use this for non-xml views
     *
     * @param context
     */
    public ArrayAdapterListView(Context context) {
        super(context);
    }

    public void setAdapter(ArrayAdapter<T> adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public ArrayAdapter<T> getAdapter() {
        // Unchecked cast. It throws ClassCastException when the adapter is not an ArrayAdapter,
        // such as the wrapper ListView uses once headers or footers are added.
        return ((ArrayAdapter<T>) super.getAdapter());
    }

    /**
     * It is used when your view is used in a view xml
     *
     * @param context
     * @param attrs
     */
    public ArrayAdapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayAdapterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
