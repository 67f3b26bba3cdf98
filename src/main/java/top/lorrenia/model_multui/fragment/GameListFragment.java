/*
 * Shows a game and task screen with two account figures, a scrolling notice bar, a category list
 * and a task list whose adapter depends on the chosen category. initDataInfo runs at setup and
 * each time the fragment is shown. When logged in it first loads the account totals and the invite
 * check, then always loads categories, and the category response calls getGameList for the stored
 * gameType. Picking a category moves the selection flag, reloads the list and records gameType.
 * getGameList attaches one of three adapters to the single task RecyclerView, and each adapter's
 * click handler starts its own flow: authorising and opening a send dialog, showing an app
 * download, or launching a game by type.
 */
package top.lorrenia.model_multui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;
import com.xuexiang.xupdate.easy.EasyUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.SuperBaseFragment;
import top.lorrenia.model_multui.activity.IncomeListActivity;
import top.lorrenia.model_multui.adapter.GameAdapter;
import top.lorrenia.model_multui.adapter.GameCateAdapter;
import top.lorrenia.model_multui.adapter.NewSimpleNoticeMF;
import top.lorrenia.model_multui.adapter.TaskInfoAppAdapter;
import top.lorrenia.model_multui.adapter.TaskInfoPlayAdapter;
import top.lorrenia.model_multui.dialog.GameSendDialog;
import top.lorrenia.model_multui.presenter.JpGamePresenter;
import top.lorrenia.model_ui.PlayGameUtil;
import top.lorrenia.model_ui.activity.MeTeamV2Activity;
import top.lorrenia.model_ui.activity.MeToApplyActivity;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.bean.NeedLoginEvent;
import top.lorrenia.model_ui.dialog.DialogBindInv;

public class GameListFragment extends SuperBaseFragment {

    private JpGamePresenter mPresenter;
    private RecyclerView mRecyclerViewGame;
    /**
     * mAdapterKsGame, mAdapterApp and mAdapterPlay all take turns on mRecyclerViewGame;
     * getGameList decides which one is attached for each category.
     */
    private GameAdapter mAdapterKsGame;
    private TaskInfoAppAdapter mAdapterApp;
    private TaskInfoPlayAdapter mAdapterPlay;
    private RecyclerView mRecyclerViewGameCate;
    private GameCateAdapter mAdapterCate;
    /**
     * Holds the dictValue of the selected category. It starts at "0", so the first load uses the
     * app adapter, and it outlives reloads so the category response can mark the same category as
     * selected again.
     */
    private String gameType = "0";
    private TextView mTvTotalNum;
    private TextView mTvTodayIncome;

    @Override
    public int initLayout() {
        return R.layout.fragment_game_list;
    }

    @Override
    protected void onShowFragment() {
        super.onShowFragment();
        // Runs the whole load again each time the fragment is shown, so totals, categories and the
        // current list are refreshed.
        initDataInfo();
    }

    @Override
    public void initRootData(View rootView) {
        super.initRootData(rootView);
        mPresenter = new JpGamePresenter();
        // Called before the text views and adapters below are assigned, while its callbacks write
        // to them; this order works only as long as those responses arrive after this method has
        // returned.
        initDataInfo();
        mTvTotalNum = rootView.findViewById(R.id.tvTotalNum);
        mTvTodayIncome = rootView.findViewById(R.id.tvTodayIncome);
        rootView.findViewById(R.id.tvToApply).setOnClickListener(v -> {
            ActivityUtils.startActivity(MeToApplyActivity.class);
        });
        rootView.findViewById(R.id.tvToBill).setOnClickListener(v -> {
            ActivityUtils.startActivity(IncomeListActivity.class);
        });
        mTvTodayIncome.setOnClickListener(v -> {
            ActivityUtils.startActivity(MeToApplyActivity.class);
        });
        mTvTotalNum.setOnClickListener(v -> {
            ActivityUtils.startActivity(MeTeamV2Activity.class);
        });
        MarqueeView horizontalMarqueeView = rootView.findViewById(R.id.mqText);
        // The notice bar cycles a fixed list of ten entries set here. Each entry congratulates a
        // masked user on a coin amount.
        ArrayList<String> noticeList = new ArrayList<>();
        noticeList.add("恭喜用户**36获得3280.88金币");
        noticeList.add("恭喜用户**68获得1380.88金币");
        noticeList.add("恭喜用户**09获得2280.88金币");
        noticeList.add("恭喜用户**13获得4000.00金币");
        noticeList.add("恭喜用户**46获得3780.99金币");
        noticeList.add("恭喜用户**58获得4270.99金币");
        noticeList.add("恭喜用户**37获得4260.99金币");
        noticeList.add("恭喜用户**11获得2390.99金币");
        noticeList.add("恭喜用户**64获得4180.99金币");
        noticeList.add("恭喜用户**58获得3080.88金币");

        NewSimpleNoticeMF noticeFactory = new NewSimpleNoticeMF(getContext());
        // The factory is attached and flipping is started first; setData then supplies the items
        // to the factory already in use.
        horizontalMarqueeView.setMarqueeFactory(noticeFactory);
        horizontalMarqueeView.startFlipping();
        horizontalMarqueeView.setAnimDuration(1500);
        noticeFactory.setData(noticeList);

        mRecyclerViewGame = rootView.findViewById(R.id.recyclerViewGame);
        mRecyclerViewGame.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapterKsGame = new GameAdapter(new ArrayList<>());
        // Child-view clicks on a game row. A logged-out user only triggers a NeedLoginEvent.
        // Otherwise an authorisation request is sent through KwaiAuthAPI, and only a successful
        // response leads on to the send dialog.
        mAdapterKsGame.setOnItemChildClickListener((adapter, view, position) -> {
            JSONObject item = (JSONObject) adapter.getItem(position);
            if (!TAPPCont.isLogin()) {
                EventBus.getDefault().post(new NeedLoginEvent());
                return;
            }
            KwaiAuthRequest request = new KwaiAuthRequest.Builder()
                    .setState("state_str")//设置授权状态
                    .setAuthMode("code")//设置授权模式
                    .setLoginType(1)//设置登录业务类型
                    .setPlatformArray(new String[]{"kwai_app", "nebula_app"})//设置可拉起的快手客户端
                    .build();
            KwaiAuthAPI.getInstance().sendRequest(getActivity(), request, new ILoginListener() {
                @Override
                public void onSuccess(InternalResponse internalResponse) {
                    // onSuccess can still carry a response that is not successful; in that case
                    // nothing at all happens.
                    if (internalResponse.isSuccess()) {
                        LogUtils.e("授权成功");
                        LogUtils.e(internalResponse.getCode());
                        // The code is stored in the clicked row's own JSONObject, so
                        // GameSendDialog receives it inside item and the row keeps it afterwards.
                        item.set("ksCode", internalResponse.getCode());
                        new GameSendDialog(mActivity).clickId(item).show();
                    }
                }

                @Override
                public void onFailed(String state, int errorCode, String errorMsg) {
                    ToastUtils.showShort("授权失败,请确保本机已安装快手！");
                }

                // A cancelled authorisation is ignored silently, with no toast.
                @Override
                public void onCancel() {
                }
            });
        });
        mAdapterApp = new TaskInfoAppAdapter(null);
        // Turns the tapped app into an UpdateEntity so that the EasyUpdate download flow is used
        // to offer the listed app.
        mAdapterApp.setOnItemClickListener((adapter, view, position) -> {
            UpdateEntity updateEntity = new UpdateEntity();
            JSONObject item = mAdapterApp.getItem(position);
            String downloadUrl = item.getStr("downloadUrl");
            String appId = item.getStr("appId");
            String appDesc = item.getStr("appDesc");

            // A blank or missing downloadUrl falls back to a fixed address.
            updateEntity.setDownloadUrl(StrUtil.isBlank(downloadUrl) ? "https://oss.example/download/app_debug.apk" : downloadUrl);
            // appDesc holds HTML, and it is flattened to plain text for the update content.
            updateEntity.setUpdateContent(HtmlCompat.fromHtml(appDesc, HtmlCompat.FROM_HTML_MODE_COMPACT).toString());
            updateEntity.setSize(20000);
            // Version code 9999, together with hasUpdate true and non-ignorable, makes the update
            // always count as available. The version name is built from appId, so appId "12" gives
            // "V.1.12".
            updateEntity.setVersionCode(9999);
            updateEntity.setHasUpdate(true);
            updateEntity.setIsIgnorable(false);
            updateEntity.setVersionName("V.1." + appId);
            EasyUpdate.checkUpdate(getActivity(), updateEntity);
        });

        mAdapterPlay = new TaskInfoPlayAdapter(null);
        mAdapterPlay.setOnItemClickListener((adapter, view, position) -> {
            JSONObject item = mAdapterPlay.getItem(position);
            // The row's type picks which PlayGameUtil launcher receives appKey and appSecret.
            // Types other than "1" to "4" do nothing.
            String type = item.getStr("type");
            String appKey = item.getStr("appKey");
            String appSecret = item.getStr("appSecret");
            if (type.equals("1")) {
                new PlayGameUtil().xwStart(appKey, appSecret);
            } else if (type.equals("2")) {
                new PlayGameUtil().jhlStart(appKey, appSecret);
            } else if (type.equals("3")) {
                new PlayGameUtil().mgjStart(appKey, appSecret);
            } else if (type.equals("4")) {
                new PlayGameUtil().xswStart(appKey, appSecret);
            }
        });

        mRecyclerViewGameCate = rootView.findViewById(R.id.recyclerViewGameCate);
        mRecyclerViewGameCate.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapterCate = new GameCateAdapter(new ArrayList<>());
        mRecyclerViewGameCate.setAdapter(mAdapterCate);
        // Clears isSelect on every category and then sets it on the tapped one. Only after that is
        // the adapter redrawn, so exactly one row shows as selected.
        mAdapterCate.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mAdapterCate.getData().size(); i++) {
                mAdapterCate.getItem(i).set("isSelect", false);
            }
            JSONObject item = mAdapterCate.getItem(position);
            item.set("isSelect", true);
            String dictValue = item.getStr("dictValue");
            getGameList(dictValue);
            mAdapterCate.notifyDataSetChanged();
            // Stored after the request has started; getGameList works from its own parameter, and
            // the field is kept for later reloads of the categories.
            gameType = dictValue;
        });

    }

    /**
     * Fetches the invite count and balance and checks whether an inviter is bound, both only when
     * logged in, then always fetches categories, which in turn loads the game list.
     */
    private void initDataInfo() {
        if (TAPPCont.isLogin()) {
            mPresenter.meIncomeAllTeam(new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject jsonObject) {
                    super.onSuccessBody(jsonObject);
                    String countUser = jsonObject.getStr("countUser");
                    String curCoin = jsonObject.getStr("curCoin");
                    // The label and the value are placed on separate lines. setBold and
                    // setFontSize style only the value, the last appended span.
                    SpanUtils.with(mTvTotalNum)
                            .append("邀请（人）\n")
                            .append(countUser)
                            .setBold()
                            .setFontSize(14, true)
                            .create();

                    SpanUtils.with(mTvTodayIncome)
                            .append("余额（元）\n")
                            .append(NumberUtil.mul(curCoin, "0.0001")
                                    .setScale(3, RoundingMode.HALF_UP)
                                    .toString())
                            .setBold()
                            .setFontSize(14, true)
                            .create();
                }
            });

            mPresenter.getUserInfo(new HttpUtil.HttpCallBackImpl() {
                @Override
                public void onSuccessBody(JSONObject jsonObject) {
                    super.onSuccessBody(jsonObject);
                    String parentId = jsonObject.getStr("parentId");
                    // Prompts for an invite code only when the user has no parentId and no channel
                    // is set. A bound code is handed to bindInv.
                    if (StrUtil.isBlank(parentId) && StrUtil.isBlank(TAPPCont.channel)) {

                        new DialogBindInv(ActivityUtils.getTopActivity()).setOnBind(invCode -> {
                            mPresenter.bindInv(invCode);
                        }).show();
                    }
                }

                @Override
                public void onSuccess(String body) {
                    super.onSuccess(body);
                }
            });
        }


        mPresenter.gameCateList(new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject jsonObject) {
                super.onSuccessBody(jsonObject);
                List<JSONObject> list = new ArrayList<>();
                JSONArray listArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < listArray.size(); i++) {
                    JSONObject itemJSON = listArray.getJSONObject(i);
                    // Marks the category whose dictValue equals the stored gameType, so the
                    // earlier choice stays highlighted after a reload.
                    if (gameType.equals(itemJSON.getStr("dictValue"))) {
                        itemJSON.set("isSelect", true);
                    } else {
                        itemJSON.set("isSelect", false);
                    }
                    list.add(itemJSON);
                }
                mAdapterCate.setNewData(list);
                // An empty category list leaves the task list untouched.
                if (list.size() > 0) {
                    getGameList(gameType);
                }
            }
        });
    }

    /**
     * Requests the items for one category and chooses the adapter from the category value. "0"
     * shows apps and "1" shows games with the returned list. "4" shows play tasks. "2", "5" and
     * any other value attach the game adapter with an empty list, leaving the response unused.
     */
    private void getGameList(final String gameType) {
        mPresenter.gameList(gameType, new HttpUtil.HttpCallBackImpl() {
            @Override
            public void onSuccessBody(JSONObject jsonObject) {
                super.onSuccessBody(jsonObject);
                JSONArray listArray = jsonObject.getJSONArray("list");
                List<JSONObject> list = new ArrayList<>();
                // Every element of "list" is cast to JSONObject, so each entry must be an object.
                for (Object json : listArray) {
                    list.add((JSONObject) json);
                }
                if (gameType.equals("0")) {
                    mRecyclerViewGame.setAdapter(mAdapterApp);
                    mAdapterApp.setNewData(list);
                } else if (gameType.equals("1")) {
                    mRecyclerViewGame.setAdapter(mAdapterKsGame);
                    mAdapterKsGame.setNewData(list);
                } else if (gameType.equals("2")) {
                    mRecyclerViewGame.setAdapter(mAdapterKsGame);
                    mAdapterKsGame.setNewData(new ArrayList<>());
                } else if (gameType.equals("4")) {
                    mRecyclerViewGame.setAdapter(mAdapterPlay);
                    mAdapterPlay.setNewData(list);
                } else if (gameType.equals("5")) {
                    mRecyclerViewGame.setAdapter(mAdapterKsGame);
                    mAdapterKsGame.setNewData(new ArrayList<>());
                } else {
                    mRecyclerViewGame.setAdapter(mAdapterKsGame);
                    mAdapterKsGame.setNewData(new ArrayList<>());
                }
            }
        });
    }


}
