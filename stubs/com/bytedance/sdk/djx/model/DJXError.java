package com.bytedance.sdk.djx.model;

/** Stand-in for the DJX (Pangle short drama) error (not the vendor's code). */
public class DJXError {
    public int code;
    public String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", msg=" + msg + "}";
    }
}
