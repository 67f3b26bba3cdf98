package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

/**
 * Stand-in for XUI's OnOptionsSelectListener (not the library's code): told the picked positions
 * of the (up to three) option levels; the pickers here have one level, so options2 and options3
 * are 0. The return value is not used.
 */
public interface OnOptionsSelectListener {
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
