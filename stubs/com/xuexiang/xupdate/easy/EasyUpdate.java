package com.xuexiang.xupdate.easy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.Locale;

/**
 * Replacement for XUpdate's EasyUpdate (not the library's code): for an entity that has an
 * update it shows the prompt (version name, size, update content); "升级" opens the download URL
 * through the platform (ACTION_VIEW, i.e. the browser or download handler). A forced update
 * has no cancel button and can't be dismissed. An entity without an update shows nothing.
 */
public class EasyUpdate {

    private EasyUpdate() {
    }

    public static void checkUpdate(Context context, UpdateEntity entity) {
        if (context == null || entity == null || !entity.isHasUpdate()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (entity.getSize() > 0) {
            message.append(String.format(Locale.ROOT, "新版本大小：%.1fM\n\n", entity.getSize() / 1024f));
        }
        if (!TextUtils.isEmpty(entity.getUpdateContent())) {
            message.append(entity.getUpdateContent());
        }
        String versionName = entity.getVersionName() == null ? "" : entity.getVersionName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("是否升级到" + versionName + "版本？")
                .setMessage(message)
                .setCancelable(!entity.isForce())
                .setPositiveButton("升级", (dialog, which) -> download(context, entity.getDownloadUrl()));
        if (!entity.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private static void download(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以下载的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
