package net.security.device.api;

/** Stand-in for the Aliyun device security token (not the vendor's code): 10000 means success. */
public class SecurityToken {
    public int code;
    public String token;

    public SecurityToken(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
