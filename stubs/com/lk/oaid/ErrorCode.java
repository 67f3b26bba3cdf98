package com.lk.oaid;

/** Stand-in for the com.lk.oaid error codes (not the vendor's code). */
public enum ErrorCode {
    /** The device offers no OAID provider. */
    NOT_SUPPORTED
}
