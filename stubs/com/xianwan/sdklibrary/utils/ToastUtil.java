package com.xianwan.sdklibrary.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the Xianwan offer wall's toast helper (not the vendor's code): a short platform Toast. */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
