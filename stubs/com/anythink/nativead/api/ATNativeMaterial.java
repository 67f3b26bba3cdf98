package com.anythink.nativead.api;

/** Stand-in for the TopOn (AnyThink) native ad material (not the vendor's code): title and text. */
public class ATNativeMaterial {
    private final String mTitle;
    private final String mDescriptionText;

    public ATNativeMaterial(String title, String descriptionText) {
        mTitle = title;
        mDescriptionText = descriptionText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }
}
