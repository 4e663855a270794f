package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.norvirex.norvirex.model.GroundClusterItem;

/** Draws each ground of the map with the given pin drawable, with its name and snippet. */
public class InfoMarkerRenderer extends DefaultClusterRenderer<GroundClusterItem> {

    private final BitmapDescriptor pin;

    public InfoMarkerRenderer(Context context, GoogleMap map, ClusterManager<GroundClusterItem> clusterManager, int pinDrawableRes) {
        super(context, map, clusterManager);
        pin = toDescriptor(context, pinDrawableRes);
    }

    private static BitmapDescriptor toDescriptor(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onBeforeClusterItemRendered(GroundClusterItem item, MarkerOptions markerOptions) {
        markerOptions.icon(pin).title(item.getTitle()).snippet(item.getSnippet());
    }
}
