package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad scene and its builder (not the vendor's code): the position id. */
public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
