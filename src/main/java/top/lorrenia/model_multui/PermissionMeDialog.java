/*
 * Asks, from the top activity, for the storage, camera and location permission groups, and records
 * a full grant in the default preferences so later calls return at once.
 */
package top.lorrenia.model_multui;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

public class PermissionMeDialog {
    public void show(){
        Activity topActivity = ActivityUtils.getTopActivity();


        // The value -1 is written only when all requested permission groups are granted; until
        // then the flag reads -2 and the dialog asks.
        int permissionHas = SPUtils.getInstance().getInt("permissionHas", -2);
        // A refusal in the dialog or in the system prompt stores nothing, so the next show() asks
        // again.
        if(permissionHas>=-1)return;

        new MaterialDialog.Builder(topActivity)
                .content("1. 为了提供给你准确的本地信息，现在需要获取你的位置权限,以及文件存储，相机权限")
                .positiveText("是")
                .onPositive((dialog, which) -> {
                    PermissionUtils.permission("STORAGE", "CAMERA", "LOCATION").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            SPUtils.getInstance().put("permissionHas",-1);
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
                        }
                ).negativeText("否")
                .onNegative((dialog, which) -> {
                    // Only a toast: no flag is written.
                    ToastUtils.showShort("权限被拒绝");
                }).show();
    }
}
