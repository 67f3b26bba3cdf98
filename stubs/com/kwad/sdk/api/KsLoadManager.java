package com.kwad.sdk.api;

/** Stand-in for the Kuaishou load manager (not the vendor's code): makes content pages. */
public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }
}
