/*
 * Declares a final class with an empty body and no members at all.
 */
package com.norvirex.norvirex.cricketstar;

public final class CricStarMarkerC {
}
