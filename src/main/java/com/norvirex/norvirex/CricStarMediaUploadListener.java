/*
 * Callbacks for a video upload: completion, cancellation, progress as a percentage, and failure
 * with a message.
 */
package com.norvirex.norvirex;

import com.norvirex.norvirex.model.CricketStarVideosModel;

public interface CricStarMediaUploadListener {
    void onMediaUploaded(CricketStarVideosModel uploadedVideos);

    void onMediaUploadCancel(CricketStarVideosModel video);

    void onProgressUpdate(int currentpercent);

    void onUploadFailure(CricketStarVideosModel video, String message);
}
