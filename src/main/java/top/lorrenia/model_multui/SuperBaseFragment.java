package top.lorrenia.model_multui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the tab fragments: the view comes from initLayout and is set up in initRootData. A pull
 * on the layout's smartRefreshLayout runs refreshStart; a fragment shown again runs onShowFragment.
 */
public abstract class SuperBaseFragment extends Fragment {

    /**
     * The host activity, set when the fragment attaches.
     */
    protected Activity mActivity;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(initLayout(), container, false);
        initRootData(rootView);
        return rootView;
    }

    public abstract int initLayout();

    /**
     * Subclasses call this first. It hooks the layout's refresh view, if any, to refreshStart;
     * subclasses may replace that listener.
     */
    public void initRootData(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshStart());
        }
    }

    public void refreshStart() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShowFragment();
        }
    }

    /**
     * Runs each time the fragment is shown again after being hidden.
     */
    protected void onShowFragment() {
    }

    /**
     * Ends a running pull-to-refresh or load-more.
     */
    public void autoRefreshFinish() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }
}
