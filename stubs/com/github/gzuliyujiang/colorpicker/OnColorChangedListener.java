/*
 * Stand-in for AndroidPicker ColorPicker (gzu-liyujiang),
 * com.github.gzuliyujiang.colorpicker.OnColorChangedListener (not served by any registry): told the
 * colour a ColorGradientView now shows after the user touched it.
 */
package com.github.gzuliyujiang.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(ColorGradientView gradientView, int color);
}
