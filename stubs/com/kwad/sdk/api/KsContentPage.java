package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou content feed page (not the vendor's code): getFragment() is a plain
 * list of a few items of the scene; tapping an item "plays" it, reporting onVideoPlayStart and
 * then onVideoPlayCompleted to the VideoListener.
 */
public class KsContentPage {
    /** Items the page lists. */
    static final int ITEM_COUNT = 5;

    private final List<ContentItem> mItems = new ArrayList<>();
    private VideoListener mVideoListener;

    KsContentPage(long posId) {
        for (int i = 0; i < ITEM_COUNT; i++) {
            ContentItem item = new ContentItem();
            item.id = posId + ":" + (i + 1);
            item.position = i;
            mItems.add(item);
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public Fragment getFragment() {
        ContentFragment fragment = new ContentFragment();
        fragment.mPage = this;
        return fragment;
    }

    /**
     * A tap reports start and then completion at once, with no video shown, whereas the Kuaishou
     * feed reports these as a video actually plays; onVideoPlayPaused, onVideoPlayResume and
     * onVideoPlayError are never called here.
     */
    void play(ContentItem item) {
        VideoListener listener = mVideoListener;
        if (listener != null) {
            listener.onVideoPlayStart(item);
            listener.onVideoPlayCompleted(item);
        }
    }

    public static class ContentItem {
        public String id;
        public int position;
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    /** The list page. After a re-creation by the system it has no page and lists nothing. */
    public static class ContentFragment extends Fragment {
        KsContentPage mPage;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            ScrollView scroll = new ScrollView(inflater.getContext());
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            if (mPage == null) {
                return scroll;
            }
            int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
            for (ContentItem item : mPage.mItems) {
                TextView row = new TextView(inflater.getContext());
                row.setText("快手内容 " + item.id);
                row.setTextColor(Color.BLACK);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    row.setText("快手内容 " + item.id + " · 已播放");
                    mPage.play(item);
                });
                list.addView(row);
            }
            return scroll;
        }
    }
}
