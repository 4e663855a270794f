/*
 * Binds a sectioned points table: each header gets its group name, rate column title and edit
 * icon, and each team item gets a standings row with a panel of that team's matches. The quotient
 * flag picks both the header title and every row's rate value, so the two always agree. Taps on
 * ivEdit, layMainHeader and tvNetRR reach the adapter's child-click listener by view id. A row
 * reads its Standing's expand flag and match list only when bound, so changes to them show after
 * the row is rebound.
 */
package adapter;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Standing;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.tournament.StandingMatchInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Points table: a header per group (name, column titles, and for the tournament scorer the edit
 * icon) followed by one row per team (rank, name, matches, won, lost, points and the net run rate
 * or quotient). Tapping a team row (layMainHeader) expands layDetail with the team's matches,
 * which the fragment loads into the Standing; tvNetRR opens the rate breakdown.
 */
public class StandingsAdapter extends BaseSectionQuickAdapter<StandingSection, BaseViewHolder> {
    private final int tournamentId;
    private final boolean isShowQuotient;
    private final boolean isTournamentScorer;

    public StandingsAdapter(int layoutResId, int sectionHeadResId, List<StandingSection> data, int tournamentId, boolean isShowQuotient, boolean isTournamentScorer) {
        super(layoutResId, sectionHeadResId, data);
        this.tournamentId = tournamentId;
        this.isShowQuotient = isShowQuotient;
        this.isTournamentScorer = isTournamentScorer;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StandingSection item) {
        helper.setText(R.id.tvGroupName, item.header == null ? "" : item.header);
        helper.setText(R.id.tvRateHeader, isShowQuotient ? R.string.quotient : R.string.standings_col_nrr);
        // setGone shows the icon when the flag is true and hides it otherwise, so only the
        // tournament scorer sees it; its click listener is added either way.
        helper.setGone(R.id.ivEdit, isTournamentScorer);
        helper.addOnClickListener(R.id.ivEdit);
    }

    @Override
    protected void convert(BaseViewHolder helper, StandingSection item) {
        Standing standing = item.t;
        helper.setText(R.id.tvIndex, valueOf(standing.getIndex()));
        helper.setText(R.id.tvTeamName, valueOf(standing.getTeamName()));
        helper.setText(R.id.tvMatches, valueOf(standing.getMatches()));
        helper.setText(R.id.tvWon, valueOf(standing.getWon()));
        helper.setText(R.id.tvLost, valueOf(standing.getLost()));
        helper.setText(R.id.tvPoints, valueOf(standing.getPoints()));
        helper.setText(R.id.tvNetRR, valueOf(isShowQuotient ? standing.getQuotient() : standing.getNetRr()));
        helper.setImageResource(R.id.ivArrow, standing.isExpand() ? R.drawable.ic_up_arrow : R.drawable.ic_down_arrow);
        helper.addOnClickListener(R.id.layMainHeader);
        helper.addOnClickListener(R.id.tvNetRR);

        // A null or empty match list counts as not loaded, so the shimmer placeholder shows
        // instead and the inner list is emptied.
        boolean hasMatches = standing.getStandingMatchInfos() != null && standing.getStandingMatchInfos().size() > 0;
        helper.setGone(R.id.layDetail, standing.isExpand());
        helper.setGone(R.id.shimmerView, !hasMatches);
        RecyclerView rvMatchInfo = helper.getView(R.id.rvMatchInfo);
        // Row views are recycled, so the layout manager is set once per view while the adapter is
        // replaced on every bind; passing an empty list when there are no matches keeps a recycled
        // row from showing another team's matches.
        if (rvMatchInfo.getLayoutManager() == null) {
            rvMatchInfo.setLayoutManager(new LinearLayoutManager(mContext));
        }
        rvMatchInfo.setAdapter(new StandingMatchInfoAdapter(R.layout.raw_standing_match_info,
                hasMatches ? standing.getStandingMatchInfos() : new ArrayList<>()));
    }

    /**
     * Table cells show "-" for any value that Utils.isEmptyString reports as empty.
     */
    private static String valueOf(String value) {
        return Utils.isEmptyString(value) ? "-" : value;
    }
}
