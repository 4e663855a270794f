package com.norvirex.android.tooltip;

/**
 * A gentle floating movement for a shown tooltip: it drifts {@code radius} px towards and away
 * from its anchor every {@code duration} ms. {@link #DEFAULT} is 8dp-ish (8 px scaled by density
 * when shown) over 400 ms; {@link #NONE} keeps the tooltip still.
 */
public final class TooltipAnimation {

    public static final TooltipAnimation DEFAULT = new TooltipAnimation(4f, 400L);
    public static final TooltipAnimation NONE = new TooltipAnimation(0f, 0L);

    /** Drift distance in dp. */
    final float radiusDp;
    /** Duration of one drift in ms. */
    final long duration;

    public TooltipAnimation(float radiusDp, long duration) {
        this.radiusDp = radiusDp;
        this.duration = duration;
    }
}
