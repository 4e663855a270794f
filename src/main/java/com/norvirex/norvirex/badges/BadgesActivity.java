/*
 * Shows the signed-in user's badges in a hosted BadgesFragment. onCreate turns away guests and
 * requests with no current user before any layout is set. Otherwise it sets up the toolbar and
 * adds the fragment under TAG_BADGES on first creation only. onStart finds the fragment by that
 * tag and passes it the user's data once its view exists, with dataSet recording that this has
 * happened. Back and the home button both finish with a slide animation.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.BadgesFragment;
import com.norvirex.norvirex.model.User;

/**
 * "My badges": the signed-in user's badges in the BadgesFragment grid (paged, tap opens the badge
 * detail). Guests have no badges and are sent back with a login hint.
 */
public class BadgesActivity extends MultiLingualBaseActivity {

    private static final String TAG_BADGES = "my_badges";
    /**
     * Not saved in instance state, so after recreation it starts false and the fragment is filled
     * again.
     */
    private boolean dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NorviRex.getApp().isGuestUser() || NorviRex.getApp().getCurrentUser() == null) {
            Utils.showToast(this, getString(R.string.please_login_msg), Toast.LENGTH_LONG, true);
            // This path calls finish before any layout is set; the isFinishing check in onStart
            // keeps it from touching the fragment.
            finish();
            return;
        }
        setContentView(R.layout.activity_fragment_host_misc2);
        Toolbar toolbar = findViewById(R.id.toolbarHostMisc2);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.title_badges));
        // After recreation the fragment manager restores the fragment under the same tag, so
        // replacing it again would add a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostMisc2, new BadgesFragment(), TAG_BADGES)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the fragment's views exist from here on; setData needs them
        if (!dataSet && !isFinishing()) {
            BadgesFragment fragment = (BadgesFragment) getSupportFragmentManager().findFragmentByTag(TAG_BADGES);
            User user = NorviRex.getApp().getCurrentUser();
            // If the fragment's view is not there yet, dataSet stays false and the next onStart
            // tries again.
            if (fragment != null && fragment.getView() != null && user != null) {
                fragment.setData(user.getUserId(), user.getName(), user.getPlayerRole(), user.getProfilePhoto(), "", null);
                dataSet = true;
            }
        }
    }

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
        // Finishes directly instead of calling the default back handling, then applies the slide
        // animation.
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
