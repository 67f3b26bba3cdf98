/*
 * Bottom dialog offering up to two game-trial entries, each shown or hidden by a comma-separated
 * flag string stored in SharedPreferences. A tap on an entry initialises that entry's SDK and then
 * opens its page. On Android 10 and above, both entries first ask OAIDHelper for the device OAID
 * asynchronously and open the page from the callback, falling back to an empty id on error. Below
 * Android 10, the page opens at once with an empty id. Every path dismisses the dialog before
 * opening the page.
 */
package top.lorrenia.model_ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fc.tjcpl.sdk.TJSDK;
import com.lk.oaid.ErrorCode;
import com.lk.oaid.IGetter;
import com.lk.oaid.OAIDHelper;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.xianwan.sdklibrary.utils.Utils;

import java.util.Arrays;
import java.util.List;

import top.lorrenia.model_ui.R;
import top.lorrenia.model_ui.base.TAPPCont;
import top.lorrenia.privacy.BaseCustomDialog;

public class DialogToSel extends BaseCustomDialog {


    public DialogToSel(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        // An empty stored value splits into one empty flag, which hides both entries. For example,
        // "1,0" shows only clV1, "0,1" shows only clV2, and "1,1" shows both with the second entry
        // renamed.
        List<String> flags = Arrays.asList(SPUtils.getInstance().getString("showShiwanId").split(","));
        if (flags.size() >= 1) {
            boolean showFirst = flags.get(0).equals("1");
            view.findViewById(R.id.clV1).setVisibility(showFirst ? View.VISIBLE : View.GONE);
            // The size check keeps a one-entry string such as "1" from reading past the list, and
            // a missing second flag hides clV2.
            boolean showSecond = flags.size() > 1 && flags.get(1).equals("1");
            view.findViewById(R.id.clV2).setVisibility(showSecond ? View.VISIBLE : View.GONE);
            if (showSecond && showFirst) {
                ((TextView) view.findViewById(R.id.tvVName2)).setText("游戏试玩2");
            }
        }


        view.findViewById(R.id.tvTaskGame01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 初始化
                 */
                TJSDK.init("YOUR_TJ_APP_ID", "YOUR_TJ_APP_KEY", TAPPCont.userId);

                // TJSDK.init runs on every tap, ahead of whichever show call follows.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    dismiss();
                    TJSDK.show(ActivityUtils.getTopActivity(), "");
                } else {
                    // The OAID arrives in a callback, so dismiss and show happen there. On error
                    // the page still opens, with an empty id.
                    OAIDHelper helper = new OAIDHelper();
                    helper.getOaid(ActivityUtils.getTopActivity().getApplication(), new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            /**
                             * 显示页面
                             */
                            dismiss();
                            TJSDK.show(ActivityUtils.getTopActivity(), oaid);
                        }

                        @Override
                        public void onOAIDGetError(ErrorCode errorCode, Exception e) {
                            /**
                             * 显示页面
                             */
                            dismiss();
                            TJSDK.show(ActivityUtils.getTopActivity(), "");
                        }
                    });

                }
            }
        });

        view.findViewById(R.id.tvTaskGame02).setOnClickListener(v -> {
            // Follows the same flow as the first entry. pageType stays 0 and msaOAID is always
            // empty, and the fetched OAID is passed only as cnOAID.
            XWAdSdk.init(Utils.getApplication(), "YOUR_XW_APP_ID", "YOUR_XW_APP_SECRET");
            XWAdSdk.showLOG(false);
            int pageType = 0;
            // Android 10 或更高版本设备传递 OAID，Android 10 以下不传入
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                dismiss();
                XWADPage.jumpToAD(new XWADPageConfig.Builder(TAPPCont.userId)
                        .pageType(pageType)
                        .msaOAID("")
                        .cnOAID("")
                        .build());
            } else {
                OAIDHelper helper = new OAIDHelper();
                helper.getOaid(ActivityUtils.getTopActivity().getApplication(), new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        //success
                        dismiss();
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(TAPPCont.userId)
                                .pageType(pageType)
                                .msaOAID("")
                                .cnOAID(oaid)
                                .build());
                    }

                    @Override
                    public void onOAIDGetError(ErrorCode errorCode, Exception e) {
                        //failed
                        dismiss();
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(TAPPCont.userId)
                                .pageType(pageType)
                                .msaOAID("")
                                .cnOAID("")
                                .build());
                    }
                });
            }

        });
    }

    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int setAnim() {
        return top.lorrenia.model_privacy.R.style.AnimBottom;
    }

    @Override
    public int setWidth(int width) {
        // Ignores the width passed in and hands 10 to the base implementation.
        return super.setWidth(10);
    }


    @Override
    public int initLayout() {
        return R.layout.dialog_to_sel;
    }


    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    /**
     * Reports that it can be closed, unlike the two dialogs above, though onBackPressed still
     * ignores the back key.
     */
    @Override
    public boolean setCanClose() {
        return true;
    }

}
