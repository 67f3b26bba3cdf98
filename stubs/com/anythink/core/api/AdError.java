package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad error (not the vendor's code). */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error for a load with a blank placement id. */
    public static AdError blankPlacement() {
        return new AdError("4001", "placement id is blank");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
