package com.norvirex.norvirex;

/** Told when a review, or a reply to a review, was posted successfully. */
public interface ReviewListener {
  void onSuccessfulReview();

  void onSuccessfulReply();
}
