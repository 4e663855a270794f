/*
 * Declares an empty class with no fields or methods.
 */
package com.norvirex.norvirex;

public class CricHeroFirebaseInstanceIDService {}
