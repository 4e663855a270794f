/*
 * Stand-in for Zoomy (ablanco), com.ablanco.zoomy.Zoomy (not served by any registry). Builder(activity)
 * .target(view).register() makes the view pinch-zoomable: when two fingers touch it, a snapshot of the
 * view is laid over the activity at the same place and follows the pinch (scale and movement) while
 * the view itself is hidden; when the fingers lift, the snapshot animates back and the view is shown
 * again. A single tap goes to the optional TapListener. Zoomy.unregister(view) undoes register().
 */
package com.ablanco.zoomy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class Zoomy {

    private Zoomy() {
    }

    public static final class Builder {
        private final Activity activity;
        private View target;
        private TapListener tapListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            this.tapListener = listener;
            return this;
        }

        public void register() {
            // A null activity or target makes this stub register nothing and return quietly, where
            // the library's register() throws IllegalArgumentException.
            if (activity == null || target == null) {
                return;
            }
            target.setOnTouchListener(new ZoomableTouchListener(activity, target, tapListener));
        }
    }

    /** Makes a registered view plain again: its zoom touch listener is removed. */
    public static void unregister(View target) {
        target.setOnTouchListener(null);
    }

    private static final class ZoomableTouchListener implements View.OnTouchListener {
        private final Activity activity;
        private final View target;
        private final TapListener tapListener;
        private final GestureDetector gestureDetector;
        private final ScaleGestureDetector scaleDetector;

        private ImageView zoomView;
        private float scale = 1f;
        private float startFocusX;
        private float startFocusY;
        private final int[] targetLocation = new int[2];
        private final int[] rootLocation = new int[2];

        ZoomableTouchListener(Activity activity, final View target, final TapListener tapListener) {
            this.activity = activity;
            this.target = target;
            this.tapListener = tapListener;
            this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (tapListener != null) {
                        tapListener.onTap(target);
                    }
                    return true;
                }
            });
            this.scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    startZoom(detector.getFocusX(), detector.getFocusY());
                    return zoomView != null;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (zoomView == null) {
                        return false;
                    }
                    scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                    zoomView.setScaleX(scale);
                    zoomView.setScaleY(scale);
                    zoomView.setTranslationX(detector.getFocusX() - startFocusX);
                    zoomView.setTranslationY(detector.getFocusY() - startFocusY);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            if (zoomView == null) {
                gestureDetector.onTouchEvent(event);
            }
            int action = event.getActionMasked();
            if (zoomView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_POINTER_UP)) {
                endZoom();
            }
            if (zoomView != null && v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        private void startZoom(float focusX, float focusY) {
            if (zoomView != null || target.getWidth() == 0 || target.getHeight() == 0) {
                return;
            }
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            Bitmap snapshot = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
            target.draw(new Canvas(snapshot));
            zoomView = new ImageView(activity);
            zoomView.setImageBitmap(snapshot);
            target.getLocationInWindow(targetLocation);
            root.getLocationInWindow(rootLocation);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
            params.leftMargin = targetLocation[0] - rootLocation[0];
            params.topMargin = targetLocation[1] - rootLocation[1];
            root.addView(zoomView, params);
            target.setVisibility(View.INVISIBLE);
            scale = 1f;
            startFocusX = focusX;
            startFocusY = focusY;
        }

        private void endZoom() {
            final ImageView view = zoomView;
            zoomView = null;
            if (target.getParent() != null) {
                target.getParent().requestDisallowInterceptTouchEvent(false);
            }
            view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            target.setVisibility(View.VISIBLE);
                            if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    }).start();
        }
    }
}
