/*
 * Lists the options in a plain dialog and reports the tapped row's position on "确定"; unlike XUI's
 * wheel picker, this stub shows no wheels, takes one level only and always opens as a dialog,
 * never reading the builder's decor view or isDialog.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for XUI's OptionsPickerView (not the library's code): a dialog with the options as
 * a list (each item's toString()); a tap selects a row, "确定" hands its position to the
 * OnOptionsSelectListener and closes the dialog, "取消" only closes it.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mOptions;
    private final List<T> mItems = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
    }

    public void setPicker(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void show() {
        int[] selected = {Math.max(0, Math.min(mOptions.selectOption, mItems.size() - 1))};
        float density = mOptions.context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(mOptions.context);
        listView.setDivider(new ColorDrawable(mOptions.dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(new ArrayAdapter<T>(mOptions.context, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
                row.setTextSize(mOptions.contentTextSize);
                row.setTextColor(position == selected[0] ? mOptions.textColorCenter : 0xFFA8A8A8);
                row.setText(String.valueOf(getItem(position)));
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selected[0] = position;
            ((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
        });
        listView.setSelection(selected[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(mOptions.context)
                .setView(listView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (!mItems.isEmpty() && mOptions.listener != null) {
                        mOptions.listener.onOptionsSelect(listView, selected[0], 0, 0);
                    }
                });
        if (!TextUtils.isEmpty(mOptions.titleText)) {
            builder.setTitle(mOptions.titleText);
        }
        builder.show();
    }
}
