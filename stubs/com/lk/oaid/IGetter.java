package com.lk.oaid;

/** Stand-in for the com.lk.oaid result callback (not the vendor's code). */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(ErrorCode errorCode, Exception e);
}
