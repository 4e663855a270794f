/*
 * Wraps the version string to report, set once in the constructor.
 */
package com.norvirex.norvirex.api.request;

public class UpdateAppVersion {

    private String version;

    public UpdateAppVersion(String version) {
        this.version = version;
    }

}
