package com.anythink.core.api;

import standin.StandInPage;

/** Stand-in for the TopOn (AnyThink) impression info (not the vendor's code). */
public class ATAdInfo {
    private final String placementId;
    private final String showId;
    private final double ecpm;

    public ATAdInfo(String placementId, String showId, double ecpm) {
        this.placementId = placementId;
        this.showId = showId;
        this.ecpm = ecpm;
    }

    /** An impression of the placement: a fresh show id and the eCPM of {@link ATSDK#standInEcpm}. */
    public static ATAdInfo fresh(String placementId) {
        return new ATAdInfo(placementId, StandInPage.freshId(), ATSDK.standInEcpm);
    }

    public String getShowId() {
        return showId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", showId=" + showId + ", ecpm=" + ecpm + "}";
    }
}
