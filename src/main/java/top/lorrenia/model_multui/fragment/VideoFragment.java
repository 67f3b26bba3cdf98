/*
 * Shows a drama catalogue from the DJX SDK. The category list becomes tabs, and the checked
 * category is loaded into a three-column grid 20 items per page. The first recommended drama fills
 * a header at the top. Tab changes, pull-to-refresh and load-more all call bindData, which records
 * the requested category in mKey and drops late answers for any other category. Tapping a grid
 * item or the header's watch button stores that drama as JSON under "djxDrama" in SPUtils, then
 * starts VideoPlayActivity with no extras.
 */
package top.lorrenia.model_multui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_multui.GlideUtils;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;
import top.lorrenia.model_multui.activity.VideoCollectActivity;
import top.lorrenia.model_multui.activity.VideoHisActivity;
import top.lorrenia.model_multui.activity.VideoPlayActivity;
import top.lorrenia.model_multui.activity.VideoSearchActivity;
import top.lorrenia.model_multui.adapter.VideoAdapter;

public class VideoFragment extends SuperBaseFragment {
    private TabControlView mTabBar;
    private VideoAdapter mVideoAdapter;
    private ArrayList<DJXDrama> mDramas;
    /**
     * 1-based page of the checked category. It is reset to 1 on a tab change and increased by
     * load-more; a failed request sets it back.
     */
    private int pageNum;
    private ImageView mIvTopPic;

    @Override
    public int initLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public void initRootData(View rootView) {
        super.initRootData(rootView);
        View ivToTab = rootView.findViewById(R.id.ivToTab);
        View ivToTab2 = rootView.findViewById(R.id.ivToTab2);
        ivToTab.setOnClickListener(view -> {
            ActivityUtils.startActivity(VideoHisActivity.class);
        });
        ivToTab2.setOnClickListener(view -> {
            ActivityUtils.startActivity(VideoCollectActivity.class);
        });

        rootView.findViewById(R.id.ivBNack).setOnClickListener(view -> {
            getActivity().finish();
        });

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
                // Refresh always reloads page 1 of the checked tab, which replaces the grid's
                // contents.
                pageNum = 1;
                bindData(mTabBar.getChecked(), 1);
            });
        mIvTopPic = rootView.findViewById(R.id.ivTopPic);

        rootView.findViewById(R.id.tvSearch).setOnClickListener(view -> {
            ActivityUtils.startActivity(VideoSearchActivity.class);
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mTabBar = rootView.findViewById(R.id.tabBar);
        mTabBar.setOnTabSelectionChangedListener((key, value) -> {
            pageNum = 1;
            bindData(key, 1);
        });
        mDramas = new ArrayList<>();
        mVideoAdapter = new VideoAdapter(mDramas);
        mVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the adapter's own list, so the position matches what is currently
            // displayed.
            DJXDrama djxDrama = mVideoAdapter.getData().get(position);
            SPUtils.getInstance().put("djxDrama", JSONUtil.toJsonStr(djxDrama));
            ActivityUtils.startActivity(VideoPlayActivity.class);
        });
        mRecyclerView.setAdapter(mVideoAdapter);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent; onError rolls it back.
                pageNum++;
                bindData(mTabBar.getChecked(), pageNum);
            }
        });
        // Set before the category request so the first bindData call loads page 1.
        pageNum = 1;
        IDJXService service = DJXSdk.service();
        service.requestDramaCategoryList(new IDJXService.IDJXCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, DJXOthers djxOthers) {
                try {
                    // Category names serve as both tab labels and tab values. The key from the tab
                    // listener and getChecked is therefore the category name that bindData sends.
                    String[] array = data.toArray(new String[]{});
                    mTabBar.setItems(array, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch block, so the first category still loads even if setting
                // the tabs throws.
                bindData(data.get(0), pageNum);
            }

            @Override
            public void onError(DJXError djxError) {

            }
        });

        // Only the first returned drama is used; it fills the header and backs the watch button.
        service.requestAllDramaByRecommend(1, 1, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers djxOthers) {
                DJXDrama djxDrama = data.get(0);
                GlideUtils.init().bindPic(mIvTopPic, djxDrama.coverImage);
                TextView tvTopTitle = rootView.findViewById(R.id.tvTopTitle);
                TextView tvLove = rootView.findViewById(R.id.tvLove);
                TextView tvDesc = rootView.findViewById(R.id.tvDesc);
                TextView tvTotal = rootView.findViewById(R.id.tvTotal);
                // For example, a total of 80 gives "共80集·已完结". The "finished" suffix is added
                // whatever the data says.
                tvTotal.setText("共" + djxDrama.total + "集·已完结");
                tvLove.setText("共" + djxDrama.favoriteCount + "人喜欢");
                tvTopTitle.setText(djxDrama.title);
                tvDesc.setText(djxDrama.desc);
                rootView.findViewById(R.id.tvToLook).setOnClickListener(view -> {
                    SPUtils.getInstance().put("djxDrama", JSONUtil.toJsonStr(djxDrama));
                    ActivityUtils.startActivity(VideoPlayActivity.class);
                });
            }

            @Override
            public void onError(DJXError djxError) {
            }
        });
    }

    /** The category asked for last; answers for another one are dropped. */
    private String mKey;

    /**
     * The pageNum parameter hides the field of the same name. Each callback keeps the page it
     * asked for, and onError has to go through VideoFragment.this to write the field.
     */
    private void bindData(String key, int pageNum) {
        mKey = key;
        IDJXService service = DJXSdk.service();
        service.requestDramaByCategory(key, pageNum, 20, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers djxOthers) {
                System.out.println(JSONUtil.toJsonStr(data));
                // Example: the user switches from tab A to tab B before A's page arrives. mKey is
                // now B, so A's result is dropped and the two categories never mix in the grid.
                // Replies for the same key on different pages are not told apart.
                if (!key.equals(mKey)) return;
                // Page 1 empties the list first, so a tab change or refresh replaces the grid
                // while later pages append to it.
                if (pageNum <= 1) {
                    mVideoAdapter.setNewData(null);
                }
                mVideoAdapter.addData(data);
                // Both indicators are finished, because the same callback serves refresh and
                // load-more.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(DJXError djxError) {
                if (!key.equals(mKey)) return;
                // Example: load-more raised the field from 3 to 4 and the request failed. The
                // field goes back to 3, so the next load-more asks for page 4 again.
                VideoFragment.this.pageNum = pageNum - 1;
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void refreshStart() {

    }
}
