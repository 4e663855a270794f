package com.lanbeto.appcenter;

public final class R {
    private R() {
        // To prevent instantiation
    }
}
