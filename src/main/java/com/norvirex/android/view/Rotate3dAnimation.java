package com.norvirex.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Flips an image view in 3D about its centre, from the "from" to the "to" angles on each axis
 * (X, Y, Z in degrees), as when a coin is tossed. At the half-way point of every run, when the
 * image is edge-on, it swaps between the two drawables, so each repeat shows the other face.
 */
public class Rotate3dAnimation extends Animation {

    private final ImageView view;
    private final int curDrawable;
    private final int nextDrawable;
    private final float fromXDegrees;
    private final float toXDegrees;
    private final float fromYDegrees;
    private final float toYDegrees;
    private final float fromZDegrees;
    private final float toZDegrees;
    private Camera camera;
    private int width;
    private int height;
    private boolean showingNext;
    private boolean swappedThisRun;
    private float lastTime;

    public Rotate3dAnimation(ImageView view, int curDrawable, int nextDrawable,
                             float fromXDegrees, float toXDegrees,
                             float fromYDegrees, float toYDegrees,
                             float fromZDegrees, float toZDegrees) {
        this.view = view;
        this.curDrawable = curDrawable;
        this.nextDrawable = nextDrawable;
        this.fromXDegrees = fromXDegrees;
        this.toXDegrees = toXDegrees;
        this.fromYDegrees = fromYDegrees;
        this.toYDegrees = toYDegrees;
        this.fromZDegrees = fromZDegrees;
        this.toZDegrees = toZDegrees;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width / 2;
        this.height = height / 2;
        camera = new Camera();
        showingNext = false;
        swappedThisRun = false;
        lastTime = 0f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float xDegrees = fromXDegrees + ((toXDegrees - fromXDegrees) * interpolatedTime);
        float yDegrees = fromYDegrees + ((toYDegrees - fromYDegrees) * interpolatedTime);
        float zDegrees = fromZDegrees + ((toZDegrees - fromZDegrees) * interpolatedTime);

        // A time earlier than the last one means a repeat began: that run may swap again.
        if (interpolatedTime < lastTime) {
            swappedThisRun = false;
        }
        lastTime = interpolatedTime;
        if (interpolatedTime >= 0.5f && !swappedThisRun && view != null) {
            swappedThisRun = true;
            showingNext = !showingNext;
            view.setImageResource(showingNext ? nextDrawable : curDrawable);
        }
        // Past the half-way point the back face is shown, so it is mirrored back to read upright.
        if (interpolatedTime >= 0.5f) {
            xDegrees -= (toXDegrees - fromXDegrees);
            yDegrees -= (toYDegrees - fromYDegrees);
            zDegrees -= (toZDegrees - fromZDegrees);
        }

        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateX(xDegrees);
        camera.rotateY(yDegrees);
        camera.rotateZ(zDegrees);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-width, -height);
        matrix.postTranslate(width, height);
    }
}
