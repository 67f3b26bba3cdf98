package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad status (not the vendor's code). */
public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
