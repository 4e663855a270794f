/*
 * Callback interface with four no-argument methods, one each for a gallery, camera, video or
 * multi-photo choice of media source.
 */
package com.norvirex.norvirex;

public interface OnPhotoSelect {

    void onGalleryClick();

    void onCameraClick();

    void onVideoClick();

    void onMultiPhotoClick();
}
