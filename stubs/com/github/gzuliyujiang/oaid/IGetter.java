package com.github.gzuliyujiang.oaid;

/** Stand-in for the Android_CN_OAID result callback (not the vendor's code). */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
