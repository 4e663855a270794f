package com.lanbeto.ads.error;

/**
 * Why an ad failed to load: no fill, a network/internal error, or anything else.
 */
public enum ADError {
    NO_FIIL,
    NETWORK,
    FATAL
}
