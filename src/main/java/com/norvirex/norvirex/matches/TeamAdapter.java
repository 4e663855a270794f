/*
 * Renders Team rows for a BaseQuickAdapter list and tracks a single selected team. convert fills
 * in the name, logo, verified tag and an optional delete or following button, then styles the card
 * as selected or unselected from selectedPosition. onTeamClick moves that selection and rebinds
 * the affected rows. The confirm and select methods then finish the calling activity with
 * RESULT_OK, putting the chosen team under the key Selected Team when one exists. The mode flags
 * are public fields read during binding.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    /**
     * When true and add/delete mode is off, btnDelete is shown as a grey following button.
     */
    public boolean isShowFollow = false;
    public List<Team> teams;
    public Team selectedTeam;
    /**
     * Layout position of the chosen row. A value of -1 means nothing is selected, and convert then
     * applies no selection styling at all.
     */
    public int selectedPosition = -1;
    /**
     * When true, setSelectedStyle and setUnselectedStyle return without changing anything.
     */
    public boolean selectable;

    /**
     * Reserves layout position 0 as an add tile. The delete flag then controls btnDelete on every
     * other row.
     */
    public boolean teamHasAddDeleteOption = false;
    public boolean teamHasDeleteOption = false;

    /**
     * mContext is the inherited context field, and teams keeps the list reference passed in.
     */
    public TeamAdapter(int layoutResId, List<Team> data, Activity mContext, boolean selectable) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.teams = data;
        this.selectable = selectable;
    }

    @Override
    public void convert(final BaseViewHolder helper, Team team) {
        helper.setText(com.norvirex.andhra.R.id.tvTeamName, team.getName());
        // A null or blank logo URL falls back to a local drawable. Any other URL loads through the
        // shared image helper.
        if (team.getTeamLogoUrl() != null && !team.getTeamLogoUrl().trim().isEmpty()) {
            SquaredImageView imgTeamLogo = helper.getView(R.id.imgTeamLogo);
            Utils.setImageFromUrl(mContext, team.getTeamLogoUrl(), imgTeamLogo, true, true,
                    -1, false, null, "m",
                    "team_logo/");
        } else {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        }
        // setGone shows the tag only for verified teams (value 1). The image is set whether or not
        // the tag is visible.
        helper.setGone(com.norvirex.andhra.R.id.ivProTag, team.getIsVerified() == 1);
        helper.setImageResource(com.norvirex.andhra.R.id.ivProTag, R.drawable.ic_verified_tag);
        if (teamHasAddDeleteOption) {
            // Row 0 becomes the add tile: it gets no delete button, the add icon replaces the logo
            // set above, and it starts with unselected styling. The selection block below can
            // still override that styling when selectedPosition is 0.
            if (helper.getLayoutPosition() == 0) {
                helper.setGone(com.norvirex.andhra.R.id.btnDelete, false);
                helper.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square);
                setUnselectedStyle(helper);
            } else {
                helper.setGone(com.norvirex.andhra.R.id.btnDelete, teamHasDeleteOption);
                // Clicks on btnDelete reach the adapter's child-click listener rather than the row
                // click.
                helper.addOnClickListener(com.norvirex.andhra.R.id.btnDelete);
            }
        } else if (isShowFollow) {
            // Follow mode reuses btnDelete as a visible following label with grey text and a
            // rounded ripple background.
            helper.setText(com.norvirex.andhra.R.id.btnDelete, mContext.getString(R.string.following));
            helper.setGone(com.norvirex.andhra.R.id.btnDelete, true);
            helper.addOnClickListener(com.norvirex.andhra.R.id.btnDelete);
            helper.setTextColor(com.norvirex.andhra.R.id.btnDelete, ContextCompat.getColor(mContext, R.color.gray_text));
            helper.setBackgroundRes(com.norvirex.andhra.R.id.btnDelete, R.drawable.ripple_btn_from_gallary_corner);
        }
        // Example: with selectedPosition 2, the row at position 2 gets the green, raised card and
        // every other bound row gets the plain one.
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.getLayoutPosition()) {
                setSelectedStyle(helper);
            } else {
                setUnselectedStyle(helper);
            }
        }
    }

    public final void setUnselectedStyle(BaseViewHolder helper) {
        if (selectable)
            return;
        // The item layout root must be a CardView, or this cast throws ClassCastException.
        CardView v = (CardView) helper.itemView;
        v.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        v.setCardElevation(4f);
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }

    public final void setSelectedStyle(BaseViewHolder helper) {
        if (selectable)
            return;
        CardView v = (CardView) helper.itemView;
        v.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        v.setCardElevation(10f);
    }

    /**
     * Rebinds the previous row so it loses its selected style, then rebinds the new one. For
     * example, with the selection at 1, a click at 3 rebinds rows 1 and 3. A position outside
     * mData throws from get.
     */
    public void onTeamClick(int position) {
        if (selectedPosition > -1) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        selectedTeam = mData.get(selectedPosition);
        notifyItemChanged(position);
    }

    @Deprecated
    public void confirmTeamSelected(final Activity activity) {
        // With no selection, a dialog lets the user leave anyway. Tapping btnAction finishes with
        // RESULT_OK and an intent that has no team extra.
        if (selectedTeam == null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                        Intent returnIntent = new Intent();
                        activity.setResult(Activity.RESULT_OK, returnIntent);
                        activity.finish();
                    }
                }
            };
            Utils.showAlertNew(activity, activity.getString(R.string.msg_team_selection), activity.getString(R.string.title_confirm_leave_without_selection_a_team), "", true, 3,
                    activity.getString(R.string.yes_i_am_sure), activity.getString(R.string.btn_cancel), onClickListener, false);
        } else {
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            b.putParcelable("Selected Team", selectedTeam);
            returnIntent.putExtras(b);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    /**
     * Unlike confirmTeamSelected, an empty selection here only shows an error bar, and the
     * activity stays open.
     */
    @Deprecated
    public void onTeamSelected(final Activity activity) {
        if (selectedTeam == null) {
            CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.error_msg_please_select_any_team));
        } else {
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            b.putParcelable("Selected Team", selectedTeam);
            returnIntent.putExtras(b);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    /**
     * Callback shape pairing a team with its row position.
     */
    public interface OnTeamClickListener {
        void onTeamClick(Team team, int position);
    }

}
