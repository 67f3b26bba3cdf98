package com.bytedance.sdk.djx.model;

/** Stand-in for the DJX (Pangle short drama) drama model (not the vendor's code). */
public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    /** Number of episodes. */
    public int total;
    public int favoriteCount;
}
