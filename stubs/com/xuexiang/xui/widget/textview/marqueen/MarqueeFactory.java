package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for XUI's MarqueeFactory (not the library's code): turns each datum into one row
 * view through generateMarqueeItemView and hands the rows to the MarqueeView it is set on.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    protected List<T> mViews = new ArrayList<>();
    protected List<E> mDatas = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    /** Builds one row per datum (null means none) and shows them in the MarqueeView. */
    public void setData(List<E> datas) {
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        mViews = new ArrayList<>();
        for (E data : mDatas) {
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.showViews(mViews);
        }
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    void attachTo(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }
}
