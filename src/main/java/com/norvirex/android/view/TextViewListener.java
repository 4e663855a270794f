package com.norvirex.android.view;

/** Reports when a {@link FadeInTextView} starts and finishes revealing its text. */
public interface TextViewListener {

    void onTextStart();

    void onTextFinish();
}
