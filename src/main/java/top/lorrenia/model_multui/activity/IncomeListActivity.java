/*
 * Fills the coin bill list from JpGamePresenter.billListV2 and pages it with SmartRefreshLayout.
 * Both listeners and the first load go through loadPage, whose callback alone changes pageNum and
 * the adapter's rows. pageNum is shared state between the load-more listener, which reads it, and
 * the callback, which sets it. Every answer, good or failed, ends both indicators.
 */
package top.lorrenia.model_multui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.adapter.IncomeItemV2Adapter;
import top.lorrenia.model_multui.presenter.JpGamePresenter;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.HttpUtil;

/**
 * The coin bill: billListV2 pages of 20, page 1 on open and on pull, the next page on load-more.
 */
public class IncomeListActivity extends BaseActivity {
    private IncomeItemV2Adapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private JpGamePresenter mGamePresenter;
    /**
     * The last page shown; it moves only when a page with rows arrives.
     */
    private int pageNum;

    @Override
    public int initLayout() {
        return R.layout.activity_me_income_log;
    }

    @Override
    public String toolTitle() {
        return "收益明细";
    }

    @Override
    public void initData() {
        initToolBar(superRootView);
        mGamePresenter = new JpGamePresenter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IncomeItemV2Adapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // A pull asks for page 1 again, so the callback replaces the whole list rather than
        // appending.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadPage(1));
        // Reads pageNum when the user pulls, not when the listener is set. After pages 1 and 2 it
        // asks for 3; if 3 comes back empty, pageNum stays 2 and the next load-more asks for 3
        // again.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage(pageNum + 1));
        loadPage(1);
    }

    private void loadPage(int page) {
        mGamePresenter.billListV2(page, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject body) {
                JSONArray array = body.getJSONArray("list");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    rows.add(array.getJSONObject(i));
                }
                // Page 1 replaces the rows; a later page is appended, and an empty one leaves the
                // page count where it was.
                if (page <= 1) {
                    // Resetting to 1 makes a load-more after a pull continue from page 2, whatever
                    // page was reached before.
                    pageNum = 1;
                    mAdapter.setNewData(rows);
                } else if (!rows.isEmpty()) {
                    pageNum = page;
                    mAdapter.addData(rows);
                }
                // Both the refresh and load-more indicators end, since the callback cannot tell
                // which gesture started the request.
                finishLoading();
            }

            @Override
            public void onError(String msg) {
                // A failed request keeps the rows and pageNum unchanged and only stops the
                // spinners, so the user can pull again.
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }
}
