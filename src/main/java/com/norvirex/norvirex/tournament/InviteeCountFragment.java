/*
 * Builds the invitee dialog's whole view in onCreateView; the arguments are read only there, so
 * changing them after the view exists has no effect until it is recreated.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;

/**
 * Dialog with the number of friends who joined through the user's invite and the campaign detail.
 * Arguments: "extra_count_invite" (int) and "campaign_detail" (String, may hold HTML).
 */
public class InviteeCountFragment extends DialogFragment {

    /**
     * Returns the dialog with no arguments. Unless the caller sets them before showing it, the
     * count shows 0 and the detail line is hidden.
     */
    public static InviteeCountFragment newInstance() {
        return new InviteeCountFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invitee_count, container, false);
        TextView tvCount = view.findViewById(R.id.tvInviteeCount);
        TextView tvDetail = view.findViewById(R.id.tvCampaignDetail);
        int count = 0;
        String detail = null;
        if (getArguments() != null) {
            count = getArguments().getInt("extra_count_invite", 0);
            detail = getArguments().getString("campaign_detail");
        }
        // The count is formatted into the t2_invitee_count string; for example, a count of 3 fills
        // that string's placeholder with 3.
        tvCount.setText(getString(R.string.t2_invitee_count, count));
        // A null or empty detail hides its view entirely instead of leaving a blank line.
        if (Utils.isEmptyString(detail)) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setText(Html.fromHtml(detail));
        }
        view.findViewById(R.id.btnInviteeClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
