package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.norvirex.android.util.Utils;

/**
 * Contact form screen: hosts ContactWriteFragment, which reads "extra_contact_type" (what the
 * request is about: SCORER, UMPIRE, GROUND, ...), "extra_message" (prefilled text) and "phone_no"
 * (number-merge request) from this screen's intent.
 */
public class ContactUsActivity extends MultiLingualBaseActivity {

    private static final String TAG_CONTACT = "contact_write";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_misc2);
        Toolbar toolbar = findViewById(R.id.toolbarHostMisc2);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.misc2_title_contact_us));
        // ContactWriteFragment dereferences the intent's extras directly
        if (getIntent().getExtras() == null) {
            getIntent().putExtra("extra_contact_type", "");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostMisc2, new ContactWriteFragment(), TAG_CONTACT)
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
        Utils.hideSoftKeyboard(this);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
