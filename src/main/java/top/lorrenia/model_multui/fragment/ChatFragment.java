/*
 * Simulated group chat screen. It replays messages from a bundled chat.json asset on a timer,
 * inserts native ad rows into the same list, and fills a circular progress bar that gates a reward
 * ad. initRootData sets everything up: it starts an ad load, animates a floating icon, reads the
 * script, and seeds the list with the script's first entry. It then starts three RxJava timers
 * that run on io and deliver on the main thread. The chat and ad timers skip ticks while the
 * fragment is hidden, but the progress timer does not. onDestroy disposes the timers and destroys
 * every native ad held by a list row.
 */
package top.lorrenia.model_multui.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.io.IoUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.model_toponad.ToponConf;
import com.github.florent37.viewanimator.ViewAnimator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import top.lorrenia.model_multui.CocosCallBackHelper;
import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;
import top.lorrenia.model_multui.adapter.ChatListAdapter;
import top.lorrenia.model_multui.bean.ChatBean;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.presenter.AppPresenter;

public class ChatFragment extends SuperBaseFragment {


    private ChatListAdapter mAdapter;
    /**
     * Rows shown by the adapter. Script rows and ad rows share this list, so its size decides
     * which script entry comes next.
     */
    private List<ChatBean> mList;
    /**
     * Parsed chat.json array; each entry supplies type, txt, avatar and nickName.
     */
    private JSONArray mChatScript;
    private ImageView mIvIcon;
    private Disposable mChatTimer;
    private Disposable mProgressTimer;
    private Disposable mAdTimer;
    private Disposable mSubscribe5;
    private CircleProgressView mProgressViewCircleSmall;


    @Override
    public int initLayout() {
        return R.layout.fragment_chat;
    }



    @Override
    public void initRootData(View contentView) {
        super.initRootData(contentView);
        // The load is asynchronous; its callback adds to mList and mAdapter, which are set up
        // later in this method.
        loadNativeAd();

        mIvIcon = contentView.findViewById(R.id.ivIcon);

        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();

        // App height minus 100 dp, used as the lowest vertical keyframe.
        int height = screenHeight - SizeUtils.dp2px(100);


        // The icon moves from the left edge to the right edge and back twice. Meanwhile it drops
        // through a third, a half and the full usable height, then returns to the top. Each pass
        // takes 30 s, and the animation then plays in reverse without end.
        ViewAnimator.animate(mIvIcon)
                .translationX(0, screenWidth, 0, screenWidth, 0)
                .translationY(0, height / 3, height / 2, height, 0)
                .repeatCount(ValueAnimator.INFINITE).repeatMode(ValueAnimator.REVERSE)
                .duration(30000)

                .start();


        contentView.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().finish());


        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            });
        }

        try {
            // Reads the whole asset with the default charset and parses it as a JSON array.
            InputStream input = ActivityUtils.getTopActivity().getAssets().open("chat.json");
            String json = IoUtil.read(input, Charset.defaultCharset());
            System.out.println("-------------");
            System.out.println(json);

            mChatScript = JSONUtil.parseArray(json);
            System.out.println("-------------");
            System.out.println(mChatScript.size() + "--------");


        } catch (IOException e) {

        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mList = new ArrayList<>();
        ChatBean chatBean = new ChatBean();
        // The first script entry is shown at once, so the script must hold at least one object.
        JSONObject jsonObject = (JSONObject) mChatScript.get(0);
        chatBean.type = jsonObject.getStr("type");
        chatBean.txt = jsonObject.getStr("txt");
        chatBean.avatar = jsonObject.getStr("avatar");
        chatBean.nickName = jsonObject.getStr("nickName");

        mList.add(chatBean);

        mAdapter = new ChatListAdapter(R.layout.adapter_chat, mList);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChatBean data = mAdapter.getData().get(position);
            // Only type "2" rows react to taps, by asking CocosCallBackHelper to show the "house"
            // ad; the result is ignored.
            if (data.type.equals("2")) {
                CocosCallBackHelper.toShowAd("house", result -> {

                });
            }
        });
        contentView.findViewById(R.id.ivFuDai).setOnClickListener(v -> {
            // Progress grows by 2 each second, so from 0 it takes 50 s to reach 100.
            if (mProgressViewCircleSmall.getProgress() < 100) {
                ToastUtils.showShort("红包进度未完成!");
                return;
            }

            // Sets the global flags before the ad is shown; showRewardAd clears chaPingShow again
            // in both of its callbacks.
            TAPPCont.curType = "2";
            TAPPCont.chaPingShow = true;
            showRewardAd();


        });

        contentView.findViewById(R.id.ivIcon).setOnClickListener(v -> {
            TAPPCont.chaPingShow = true;
            showRewardAd();

        });

        // The first row arrives after 3 s, then one every 5 s.
        mChatTimer = Observable.interval(3, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //子线程运行
                .observeOn(AndroidSchedulers.mainThread())  //回调到主线程
                .subscribe(aLong -> {

                    if (ChatFragment.this.isHidden()) {
                        return;
                    }
                    int size = mList.size();


                    // The index wraps around the script by list length. The list starts with entry
                    // 0, so the first tick takes entry 1. With a 10-entry script and 12 rows, the
                    // next row is entry 2. Ad rows also count, so each inserted ad skips one
                    // script entry.
                    int i = size % mChatScript.size();
                    LogUtils.e(i + "--------");
                    JSONObject entry = (JSONObject) mChatScript.get(i);

                    ChatBean row = new ChatBean();
                    row.type = entry.getStr("type");
                    row.txt = entry.getStr("txt");
                    row.avatar = entry.getStr("avatar");
                    row.nickName = entry.getStr("nickName");
                    mList.add(row);

                    mAdapter.notifyItemInserted(mAdapter.getData().size() - 1);
                    mRecyclerView.scrollToPosition(mList.size() - 1);


                });

        // Every 40 s a new native ad request is made; each successful load adds at most one ad
        // row.
        mAdTimer = Observable.interval(40, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //子线程运行
                .observeOn(AndroidSchedulers.mainThread())  //回调到主线程
                .subscribe(aLong -> {

                    if (ChatFragment.this.isHidden()) {
                        return;
                    }

                    loadNativeAd();

                });

        mProgressViewCircleSmall = contentView.findViewById(R.id.progressView_circle_small);
        mProgressTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //子线程运行
                .observeOn(AndroidSchedulers.mainThread())  //回调到主线程
                .subscribe(aLong -> {

                    // Adds 2 every second whether or not the fragment is visible; a reward resets
                    // it to 2.
                    mProgressViewCircleSmall.setProgress(mProgressViewCircleSmall.getProgress() + 2);


                });


    }

    /**
     * Loads and shows the next reward ad. On reward it restarts the progress at 2 and shows the
     * coin dialog with the message. On error it only clears the flag.
     */
    private void showRewardAd() {
        new ADUtils(new ADUtils.AdCallBack() {
            @Override
            public void onReward(String msg) {
                TAPPCont.chaPingShow = false;

                mProgressViewCircleSmall.setProgress(2);


                new ADUtils().showCoinRewardDialog(msg, () -> {

                });

            }

            @Override
            public void onError(String msg) {

                TAPPCont.chaPingShow = false;


            }
        })
                .loadAdRewardNextCoin();
    }

    ATNative atNative;
    int adViewHeight;

    public void loadNativeAd() {
        // The ATNative instance and its listener are created once and reused for every later
        // request.
        if (atNative == null) {
            atNative = new ATNative(ActivityUtils.getTopActivity(), ToponConf.toponXinxiLiu, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtils.e("-p0---asdasda");
                    ATNative.entryAdScenario(ToponConf.toponXinxiLiu, "1");
                    if (atNative == null) {
                        return;
                    }
                    // An ad row is added only when the loader reports a ready ad and the fragment
                    // is visible.
                    if (!atNative.checkAdStatus().isReady()) {
                        return;
                    }
                    NativeAd nativeAd = atNative.getNativeAd();
                    LogUtils.e("-p0---asdasda");
                    if (nativeAd != null) {
                        if (ChatFragment.this.isHidden()) {
                            return;
                        }


                        ChatBean chatBean = new ChatBean();
                        chatBean.type = "3";
                        chatBean.txt = "我就抢了一个包，特别大";
                        chatBean.avatar = "avatar4";
                        chatBean.nickName = "小奶猫";
                        chatBean.nativeAd = nativeAd;

                        mList.add(chatBean);
                        mAdapter.notifyItemInserted(mList.size() - 1);
                        mRecyclerView.scrollToPosition(mList.size() - 1);

                        // The ad's eCPM is reported to the server as a string.
                        double ecpm = nativeAd.getAdInfo().getEcpm();
                        new AppPresenter().postUserEcpm(String.valueOf(ecpm));
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }

        // Request hints: 250 dp wide, adViewHeight high, plus channel-specific image and height
        // hints.
        Map<String, Object> localParams = new HashMap<>();
        // 设置请求广告的期望宽高
        localParams.put("key_width", SizeUtils.dp2px(250));
        localParams.put("key_height", adViewHeight);
        // 穿山甲渠道的期望图片高度
        localParams.put("tt_image_height", 0);
        // 优量汇渠道的期望广告高度
        localParams.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
    }


    @Override
    public void refreshStart() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mChatTimer != null) {
            mChatTimer.dispose();
        }
        if (mProgressTimer != null) {
            mProgressTimer.dispose();
        }
        if (mAdTimer != null) {
            mAdTimer.dispose();
        }
        if (mSubscribe5 != null) {
            mSubscribe5.dispose();
        }

        // Type "3" rows are the ones built in loadNativeAd; their ads are destroyed together with
        // the fragment.
        for (ChatBean
                bean : mList) {
            if (bean.type.equals("3")) {
                if (bean.nativeAd != null) {
                    bean.nativeAd.destory();
                }
            }
        }
    }

}
