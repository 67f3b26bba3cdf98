package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) network config (not the vendor's code): holds no networks. */
public class ATNetworkConfig {
}
