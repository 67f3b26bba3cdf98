package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TopOn (AnyThink) native prepare info (not the vendor's code): the views that
 * a self-rendered ad makes clickable.
 */
public class ATNativePrepareInfo {
    private List<View> mClickViewList = new ArrayList<>();

    public void setClickViewList(List<View> clickViewList) {
        mClickViewList = clickViewList != null ? clickViewList : new ArrayList<>();
    }

    public List<View> getClickViewList() {
        return mClickViewList;
    }
}
