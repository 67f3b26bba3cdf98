/*
 * Main screen with five bottom tabs. Each tab shows a fragment from FragmentFactory inside
 * flFragment, and switching is done by hiding and showing fragments. initData registers with
 * EventBus, and onDestroy unregisters. In between, NeedLoginEvent opens WxLoginActivity and
 * LoginByCode.LoginEvent returns to the first tab. initRootData starts the game callbacks, update
 * check and notice dialog, builds the tab bar, then either selects the first tab or opens
 * WxLoginActivity when the user is not logged in. Each resume reads the clipboard for an invite
 * channel and requests user info.
 */
package top.lorrenia.caitigame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.example.model_gromore.GromoreConf;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.lorrenia.model_multui.CocosCallBackHelper;
import top.lorrenia.model_multui.FragmentFactory;
import top.lorrenia.model_multui.activity.LoginByCode;
import top.lorrenia.model_ui.activity.BaseActivity;
import top.lorrenia.model_ui.base.ADUtils;
import top.lorrenia.model_ui.base.HttpUtil;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.model_ui.bean.NeedLoginEvent;
import top.lorrenia.model_ui.dialog.DialogWarn;
import top.lorrenia.model_ui.presenter.AppPresenter;

public class MainTabActivity extends BaseActivity {

    private FragmentFactory mFragmentFactory;
    private List<LinearLayout> mViewList;
    /**
     * -1 means no tab is selected yet. onTabClick compares against it to ignore repeat taps on the
     * current tab.
     */
    private int curIndex = -1;

    @Override
    protected void onResume() {
        super.onResume();
        readClipboardContent();
        CocosCallBackHelper.getUserInfo();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    /**
     * 读取剪切板里的内容,并判断是否有期待的格式
     */
    private void readClipboardContent() {
        // The background step only sleeps about two seconds. The clipboard is read in onSuccess on
        // the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Thread.sleep(2000);
                return 1;
            }

            @Override
            public void onSuccess(Object result) {
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //  `getPrimaryClip()`方法用于获取剪贴板中的数据。它返回一个`ClipData`对象，该对象包含了剪贴板中的多个`ClipData.Item`对象。
                ClipData clipData = clipboard.getPrimaryClip();
                // Only the first clip item is checked. Null items and non-text items return early.
                if (clipData != null && clipData.getItemCount() > 0) {
                    //从数据集中获取（粘贴）第一条文本数据
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item == null) {
                        return;
                    }
                    CharSequence text = item.getText();
                    if (text == null) {
                        return;
                    }
                    String resultString = text.toString();
                    LogUtils.e("------------------" + resultString);
                    // With text "go T/ab12 x", where T is channelInvTag, this yields "ab12". If
                    // whitespace directly follows "T/", the first piece is empty and nothing is
                    // saved.
                    if (resultString.contains(TAPPCont.channelInvTag + "/")) {
                        String channel = StrUtil.subAfter(resultString, TAPPCont.channelInvTag + "/", false).split("\\s")[0];
                        if (StrUtil.isNotBlank(channel)) {
                            // The channel is saved both to preferences and to the static
                            // TAPPCont.channel.
                            SPUtils.getInstance().put(TAPPCont.channelInvTag, channel);
                            TAPPCont.channel = channel;
                        }
                    }
                } else {
                    LogUtils.e("------------------");
                }
            }
        });
    }
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(GromoreConf.groMoreAppId)
                .useMediation(true)
                .supportMultiProcess(true)  //是否支持多进程，true支持
                .build();
    }
    @Override
    public void initRootData(View rootView) {
        CocosCallBackHelper.onStart();
        new AppPresenter().updateApk();
        new AppPresenter().getNoticeSystem(new HttpUtil.HttpCallBackImpl(){
            @Override
            public void onSuccessBody(JSONObject body) {
                super.onSuccessBody(body);
                // The notice is shown on the current top activity, which may not be this one if
                // another screen has opened.
                new DialogWarn(ActivityUtils.getTopActivity()).bindErr(body.getStr("notice")).show();
            }
        });
        mFragmentFactory = FragmentFactory.instance();
        // bottomBar already selects tab 0, which sets curIndex to 0. So the call in the logged-in
        // branch only replays the icon animation and then returns early.
        bottomBar();
        if (TAPPCont.isLogin()) {
            onTabClick(mViewList.get(0), 0);
        } else {
            // When the user is not logged in, tab 0 stays selected underneath and the login screen
            // opens on top.
            ActivityUtils.startActivity(WxLoginActivity.class);
        }
    }

    @Subscribe
    public void onEvent(NeedLoginEvent event) {
        ActivityUtils.startActivity(WxLoginActivity.class);
    }

    /**
     * If tab 0 is already current, only the icon animation plays.
     */
    @Subscribe
    public void onEvent(LoginByCode.LoginEvent event) {
        // 进入主界面首页
        onTabClick(mViewList.get(0), 0);
    }

    /**
     * Each listener's index must match the view's position in mViewList, because callers use
     * mViewList.get(index) together with that same index.
     */
    private void bottomBar() {
        mViewList = new ArrayList<>();
        LinearLayout llHome = findViewById(R.id.llHome);
        LinearLayout llSecond = findViewById(R.id.llSecond);
        LinearLayout llThree = findViewById(R.id.llThree);
        LinearLayout llFour = findViewById(R.id.llFour);
        LinearLayout llMe = findViewById(R.id.llMe);
        llHome.setOnClickListener((v) -> {
            this.onTabClick((LinearLayout) v, 0);
        });
        mViewList.add(llHome);
        llSecond.setOnClickListener((v) -> {
            onTabClick((LinearLayout) v, 1);
        });
        mViewList.add(llSecond);
        llThree.setOnClickListener((v) -> {
            this.onTabClick((LinearLayout) v, 2);
        });
        mViewList.add(llThree);
        llFour.setOnClickListener((v) -> {
            this.onTabClick((LinearLayout) v, 3);
        });
        mViewList.add(llFour);
        llMe.setOnClickListener((v) -> {
            this.onTabClick((LinearLayout) v, 4);
        });
        mViewList.add(llMe);
        onTabClick(mViewList.get(0), 0);
    }

    /**
     * Each tab layout must have its icon at child 0 and its label at child 1. Their selected state
     * drives the highlighted look.
     */
    private void onTabClick(LinearLayout v, int index) {
        View icon = v.getChildAt(0);
        View label = v.getChildAt(1);
        ViewAnimator.animate(icon)
                .rubber()
                .duration(500)
                .start();
        // The bounce animation runs even on a repeat tap, but the ad and fragment work are
        // skipped.
        if (curIndex == index) {
            return;
        }
        // An interstitial ad is shown on every real switch, including the first selection at
        // startup when curIndex goes from -1 to 0.
        new ADUtils().showChaPing();//主页切换的时候弹出广告
        for (LinearLayout view : mViewList) {
            view.getChildAt(0).setSelected(false);
            view.getChildAt(1).setSelected(false);
        }
        icon.setSelected(true);
        label.setSelected(true);
        System.out.println("------------------------" + index);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments are tagged with their index, for example "2". An existing one is reused, so
        // the factory is asked for a tab's fragment only when none is attached under that tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(index + "");
        if (fragment == null) {
            fragment = mFragmentFactory.get(index);
            ft.add(R.id.flFragment, fragment, index + "");
        }
        //把所有的Fragment隐藏
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                ft.hide(f);
            }
        }
        // A previously added tab is revealed again only if it is currently hidden.
        if (fragment.isHidden()) {
            ft.show(fragment);
        }
        // curIndex is set before the commit, so the next tap on the same tab returns early.
        curIndex = index;
        // Allowing state loss lets a switch triggered by an EventBus event still commit after the
        // state is saved. The cost is that the change may not survive recreation.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initData. Without it the bus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        // The layout must provide llHome, llSecond, llThree, llFour, llMe and flFragment.
        return R.layout.activity_main_tab;
    }
}
