package com.lanbeto.ads.config;

/**
 * A source of the ad configuration text (remote config or HTTP).
 */
public interface AdConfigRepository {
    /**
     * The configuration JSON, or null/empty when none could be fetched. May block on the network.
     */
    String getAdConfig();

    /**
     * True when getAdConfig returns Base64-encoded text.
     */
    boolean needDecode();
}
