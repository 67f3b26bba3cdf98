package com.bytedance.sdk.djx.model;

/** Stand-in for the DJX (Pangle short drama) extra result info (not the vendor's code): carries nothing. */
public class DJXOthers {
}
