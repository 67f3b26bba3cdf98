package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInPage;

/**
 * Stand-in for the DJX (Pangle short drama) SDK (not the vendor's code). service() is non-null
 * only once TTAdSdk has started. The service answers on the main thread from a small catalogue
 * held here (a few categories of placeholder dramas with a solid-colour cover), paged as asked.
 */
public class DJXSdk {

    /** Categories of the stand-in catalogue. */
    static final List<String> CATEGORIES = Collections.unmodifiableList(Arrays.asList("都市", "古装", "悬疑"));
    /** Dramas per category. */
    static final int PER_CATEGORY = 24;
    /** A 1x1 solid slate PNG. */
    static final String COVER = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPomr0BAAOIAda/TxicAAAAAElFTkSuQmCC";

    private static final IDJXService SERVICE = new CatalogueService();

    public static IDJXService service() {
        return TTAdSdk.isSdkReady() ? SERVICE : null;
    }

    static DJXDrama drama(int categoryIndex, int number) {
        String category = CATEGORIES.get(categoryIndex);
        DJXDrama drama = new DJXDrama();
        drama.id = (categoryIndex + 1) * 1000L + number;
        drama.title = category + "短剧 第" + number + "部";
        drama.desc = category + "类短剧第" + number + "部（替身目录中的占位条目）";
        drama.coverImage = COVER;
        drama.total = 20 + (number * 7) % 60;
        drama.favoriteCount = (categoryIndex + 1) * 100 + number * 13;
        return drama;
    }

    private static class CatalogueService implements IDJXService {

        @Override
        public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
            List<String> data = new ArrayList<>(CATEGORIES);
            StandInPage.post(() -> callback.onSuccess(data, new DJXOthers()));
        }

        @Override
        public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            // Recommended order takes the categories in turn: 都市 1, 古装 1, 悬疑 1, 都市 2, ...
            List<DJXDrama> all = new ArrayList<>();
            for (int number = 1; number <= PER_CATEGORY; number++) {
                for (int c = 0; c < CATEGORIES.size(); c++) {
                    all.add(drama(c, number));
                }
            }
            answerPage(all, page, count, callback);
        }

        @Override
        public void requestDramaByCategory(String category, int page, int count,
                                           IDJXCallback<List<? extends DJXDrama>> callback) {
            int c = CATEGORIES.indexOf(category);
            if (c < 0) {
                StandInPage.post(() -> callback.onError(new DJXError(-1, "unknown category: " + category)));
                return;
            }
            List<DJXDrama> all = new ArrayList<>();
            for (int number = 1; number <= PER_CATEGORY; number++) {
                all.add(drama(c, number));
            }
            answerPage(all, page, count, callback);
        }

        /** Page 1 is the first count items; a page past the end is empty. */
        private void answerPage(List<DJXDrama> all, int page, int count,
                                IDJXCallback<List<? extends DJXDrama>> callback) {
            if (page < 1 || count < 1) {
                StandInPage.post(() -> callback.onError(new DJXError(-2, "bad page " + page + " or count " + count)));
                return;
            }
            long from = (long) (page - 1) * count;
            List<DJXDrama> data = from >= all.size() ? new ArrayList<>()
                    : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
            StandInPage.post(() -> callback.onSuccess(data, new DJXOthers()));
        }
    }
}
