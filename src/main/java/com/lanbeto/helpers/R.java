package com.lanbeto.helpers;

public final class R {
    private R() {
        // To prevent instantiation
    }
}
