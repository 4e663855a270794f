package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.view.MenuItem;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MultiLingualBaseActivity;

/**
 * Base of the dismissal detail screens (caught, run out) opened from OutHowActivity. Up and back
 * leave without a dismissal: the screen closes with RESULT_CANCELED and the slide-back animation.
 */
public class OutBaseActivity extends MultiLingualBaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        setResult(Activity.RESULT_CANCELED);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
