package net.security.device.api;

/** Stand-in for the Aliyun device security init listener (not the vendor's code). */
public interface SecurityInitListener {
    void onInitFinish(int code);
}
