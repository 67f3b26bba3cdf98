/*
 * A row of items with one checked (the first after setItems), whose taps tell the listener; this
 * stub reads no XML attributes, so items come only from setItems, unlike XUI's TabControlView,
 * which can also take them and their values from layout attributes.
 */
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for XUI's TabControlView (not the library's code): a row of toggle items, one
 * checked at a time (the first after setItems). A tap on another item checks it and tells the
 * listener its title and value.
 */
public class TabControlView extends LinearLayout {

    public interface OnTabSelectionChangedListener {
        void newSelection(String title, String value);
    }

    private static final int ACCENT = Color.parseColor("#FF5722");

    private String[] mTitles = new String[0];
    private String[] mValues = new String[0];
    private int mChecked = -1;
    private OnTabSelectionChangedListener mListener;

    public TabControlView(Context context) {
        this(context, null);
    }

    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one item per title; values[i] is the value of titles[i]. */
    public TabControlView setItems(String[] titles, String[] values) {
        if (titles.length != values.length) {
            throw new IllegalArgumentException("titles and values differ in length");
        }
        mTitles = titles;
        mValues = values;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(14);
            item.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
            int index = i;
            item.setOnClickListener(v -> {
                if (index != mChecked) {
                    check(index);
                    if (mListener != null) {
                        mListener.newSelection(mTitles[index], mValues[index]);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        check(titles.length > 0 ? 0 : -1);
        return this;
    }

    private void check(int index) {
        mChecked = index;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean checked = i == index;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(14 * density);
            background.setColor(checked ? ACCENT : Color.TRANSPARENT);
            item.setBackground(background);
            item.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
            item.setSelected(checked);
        }
    }

    /** The value of the checked item, or null when there are no items. */
    public String getChecked() {
        return mChecked >= 0 ? mValues[mChecked] : null;
    }

    public TabControlView setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        mListener = listener;
        return this;
    }
}
