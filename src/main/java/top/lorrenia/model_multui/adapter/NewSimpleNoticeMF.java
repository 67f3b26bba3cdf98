/*
 * Turns each notice string into a TextView inflated from newmarqueen_layout_notice_item, for a
 * MarqueeFactory to scroll. The factory owns the list of strings; this class only makes one row
 * view per string.
 */
package top.lorrenia.model_multui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;

import top.lorrenia.model_multui.R;

/**
 * Marquee rows for text notices, one newmarqueen_layout_notice_item per notice.
 */
public class NewSimpleNoticeMF extends MarqueeFactory<TextView, String> {
    private final LayoutInflater inflater;

    public NewSimpleNoticeMF(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        // The layout is inflated without a parent, so the row is not attached here. The cast
        // requires the layout's root element to be a TextView.
        TextView view = (TextView) inflater.inflate(R.layout.newmarqueen_layout_notice_item, null);
        view.setText(data);
        return view;
    }
}
