package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

/** Stand-in for the DJX (Pangle short drama) service interface (not the vendor's code). */
public interface IDJXService {

    void requestDramaCategoryList(IDJXCallback<List<String>> callback);

    /** page is 1-based; count dramas per page. */
    void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    /** page is 1-based; count dramas per page. */
    void requestDramaByCategory(String category, int page, int count,
                                IDJXCallback<List<? extends DJXDrama>> callback);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
