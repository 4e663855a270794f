/*
 * Lets the scorer pick one of the two batters passed in the intent and returns that player as the
 * activity result. onCreate reads the optional title and both players, fills the two cards and
 * wires the card and Done clicks. select stores the pick and recolours both cards, and done
 * refuses to finish until a pick exists.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

/**
 * Second step of the dismissals where either batter can be the one out (obstructing the field,
 * timed out, absent hurt, retired hurt...): shows striker and non-striker ("striker",
 * "non_striker"), the scorer picks the dismissed batter and Done returns it as
 * "dismissed_batsman" to OutHowActivity (request 99), which adds the dismissal type.
 */
public class HandledBallActivity extends OutBaseActivity {

    /**
     * Read from the intent in onCreate; select compares against these by reference to decide which
     * card turns green.
     */
    public Player striker;
    public Player nonStriker;
    /**
     * Null until a card is tapped; done checks it before finishing.
     */
    public Player dismissed;
    public CardView cardStriker;
    public CardView cardNonStriker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handled_ball);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the who-is-out string.
        setTitle(Utils.isEmptyString(title) ? getString(R.string.m2_who_is_out) : title);
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");

        cardStriker = findViewById(R.id.cardStriker);
        cardNonStriker = findViewById(R.id.cardNonStriker);
        bindPlayer(striker, (TextView) findViewById(R.id.tvStriker), (ImageView) findViewById(R.id.ivStriker));
        bindPlayer(nonStriker, (TextView) findViewById(R.id.tvNonStriker), (ImageView) findViewById(R.id.ivNonStriker));
        cardStriker.setOnClickListener(v -> select(striker));
        cardNonStriker.setOnClickListener(v -> select(nonStriker));
        // With no non-striker its card is hidden, so only the striker can be chosen.
        cardNonStriker.setVisibility(nonStriker == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnDone).setOnClickListener(v -> done());
    }

    private void bindPlayer(Player player, TextView name, ImageView photo) {
        // A missing player leaves that card's name and photo as the layout has them.
        if (player == null) {
            return;
        }
        name.setText(player.getName());
        // Players without a photo URL get the placeholder instead of a network load.
        if (Utils.isEmptyString(player.getPhoto())) {
            photo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(this, player.getPhoto(), photo, true, true, -1, false, null, "s", "user_profile/");
        }
    }

    public final void select(Player player) {
        dismissed = player;
        // Both cards are recoloured on every pick so only the chosen one stays green; e.g. picking
        // the non-striker after the striker turns the striker card white again.
        cardStriker.setCardBackgroundColor(ContextCompat.getColor(this, player == striker ? R.color.green_background_color : R.color.white));
        cardNonStriker.setCardBackgroundColor(ContextCompat.getColor(this, player == nonStriker ? R.color.green_background_color : R.color.white));
    }

    public final void done() {
        // Without a pick, the who-is-out text is shown as an error bar and the screen stays open.
        if (dismissed == null) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.m2_who_is_out));
            return;
        }
        Intent data = new Intent();
        // The Player goes back as a Parcelable extra, the same type read for striker and
        // non_striker.
        data.putExtra("dismissed_batsman", dismissed);
        setResult(Activity.RESULT_OK, data);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
