package com.norvirex.norvirex;

/**
 * Share sheet for a screenshot file just taken on a ScreenCaptureActivity; the arguments are the
 * same as ShareBottomSheetFragment's.
 */
public class ScreenCaptureShareFragment extends ShareBottomSheetFragment {

    public static ScreenCaptureShareFragment newInstance(String path) {
        ScreenCaptureShareFragment fragment = new ScreenCaptureShareFragment();
        fragment.imagePath = path;
        return fragment;
    }
}
