package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.norvirex.android.util.Utils;

/**
 * Stand-alone matches screen hosting MatchesFragmentHome (live, upcoming and past matches).
 *
 * {@link #isBackFromScoring} is shared by every match list: it is set when the user comes back
 * from scoring or editing a match, so the lists reload in onResume; the list that reloads clears
 * it.
 */
public class MatchesActivity extends MultiLingualBaseActivity {

    public static boolean isBackFromScoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_misc2);
        Toolbar toolbar = findViewById(R.id.toolbarHostMisc2);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.misc2_title_matches));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostMisc2, new MatchesFragmentHome())
                    .commit();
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
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
