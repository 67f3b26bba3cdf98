package com.anythink.splashad.api;

/** Stand-in for the TopOn (AnyThink) splash dismiss info (not the vendor's code): carries nothing. */
public class ATSplashAdExtraInfo {
}
