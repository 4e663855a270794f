/*
 * Stand-in for SpacingItemDecoration (grzegorzojdana),
 * com.grzegorzojdana.spacingitemdecoration.Spacing (not served by any registry): the gaps, in pixels,
 * between columns (horizontal), between rows (vertical) and around the whole grid (edges).
 */
package com.grzegorzojdana.spacingitemdecoration;

import android.graphics.Rect;

public class Spacing {
    public int horizontal;
    public int vertical;
    public Rect edges;

    public Spacing(int horizontal, int vertical, Rect edges) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.edges = edges == null ? new Rect() : edges;
    }
}
