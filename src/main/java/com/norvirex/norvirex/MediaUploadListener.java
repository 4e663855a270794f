/*
 * Single-method callback interface that hands a Media object to its implementer.
 */
package com.norvirex.norvirex;

import com.norvirex.norvirex.model.Media;

public interface MediaUploadListener {
    void onMediaUploaded(Media media);
}
