/*
 * Declares an empty final class with no fields or methods, which nothing can extend.
 */
package com.norvirex.norvirex.model;

public final class PlaceholderModel {
}
