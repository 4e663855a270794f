/*
 * Log verbosity levels with two values, NONE and TRACE.
 */
package com.lanbeto.lifecycle;

public enum LanbeToLogLvl {
    NONE,
    TRACE
}
