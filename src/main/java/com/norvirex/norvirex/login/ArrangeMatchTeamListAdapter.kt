/*
 * Binds one team row per ArrangeMatchTeamData: name, a reformatted last-played date, played and
 * win-percentage labels, a coloured recent-form string, a logo, three ball-type icons and a
 * verified tag. BaseQuickAdapter calls convert for each visible row, and convert reads everything
 * from that single item. buildLastMatchStat is convert's only helper; it returns HTML that convert
 * parses with Html.fromHtml. Every bind sets each view explicitly, so a recycled row never keeps
 * another team's values.
 */
package com.norvirex.norvirex.login

import android.text.Html
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.ArrangeMatchTeamData

class ArrangeMatchTeamListAdapter(layoutResId: Int, list: ArrayList<ArrangeMatchTeamData>?) :
    BaseQuickAdapter<ArrangeMatchTeamData, BaseViewHolder>(layoutResId, list) {

    // Builds a coloured HTML string of recent results (L / W)
    private fun buildLastMatchStat(lastMatchStat: List<String>?): String {
        if (lastMatchStat.isNullOrEmpty()) return ""
        // Each recognised entry adds a font-tagged letter plus a space, so W, l, X gives a green W
        // followed by a red L; matching ignores case, and any other entry adds nothing.
        var stat = ""
        for (i in lastMatchStat) {
            stat += if (i.equals("L", true)) {
                "<font color='#AD2112'>L </font>"
            } else if (i.equals("W", true)) {
                "<font color='#14B393'>W </font>"
            } else {
                ""
            }
        }
        return stat
    }

    override fun convert(holder: BaseViewHolder, teamData: ArrangeMatchTeamData) {
        holder.setText(R.id.tvTeamName, teamData.teamName)
        // The timestamp is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, reformatted as dd MMM,
        // yyyy and placed after a fixed prefix.
        holder.setText(
            R.id.tvSinceDate,
            "Last played on " + Utils.changeDateformate(
                teamData.lastPlayedMatchDate,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, yyyy"
            )
        )
        holder.setText(
            R.id.txt_played,
            Utils.getSpanTextSingle(
                mContext,
                "Played: " + teamData.matchesPlayed,
                teamData.matchesPlayed,
                ContextCompat.getColor(mContext, R.color.dark_gray),
                1F
            )
        )
        holder.setText(
            R.id.txt_player_won,
            Utils.getSpanTextSingle(
                mContext,
                "Won: " + teamData.wonPer + "%",
                teamData.wonPer,
                ContextCompat.getColor(mContext, R.color.dark_gray),
                1F
            )
        )
        // The recent-form HTML is parsed into styled text and shown in the txt_player_lost view; a
        // null or empty form list yields empty text.
        holder.setText(R.id.txt_player_lost, Html.fromHtml(buildLastMatchStat(teamData.lastMatchStat)))
        val ivTeam = holder.getView<CircleImageView>(R.id.ivTeam)
        // A team without a logo gets the local about drawable; otherwise the logo loads from its
        // URL, and the m and team_logo/ arguments pass to Utils unchanged.
        if (Utils.isEmptyString(teamData.logo)) {
            ivTeam.setImageResource(R.drawable.about)
        } else {
            Utils.setImageFromUrl(
                mContext,
                teamData.logo,
                ivTeam,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "team_logo/"
            )
        }
        // The three ball-type images load from fixed remote URLs on every bind, whether or not the
        // icon stays visible after the checks below.
        Utils.setImageFromUrl(
            mContext,
            "https://media.sports-app.example/android_resources/tennis.png",
            holder.getView<ImageView>(R.id.ivTennis),
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
        Utils.setImageFromUrl(
            mContext,
            "https://media.sports-app.example/android_resources/leather.png",
            holder.getView<ImageView>(R.id.ivLeather),
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )
        Utils.setImageFromUrl(
            mContext,
            "https://media.sports-app.example/android_resources/other.png",
            holder.getView<ImageView>(R.id.ivOther),
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        // Each ball-type icon's visibility follows a case-sensitive substring test on ballTypes;
        // when ballTypes is null all three icons are hidden.
        holder.setGone(R.id.ivTennis, teamData.ballTypes?.contains("TENNIS", false) == true)
        holder.setGone(R.id.ivLeather, teamData.ballTypes?.contains("LEATHER", false) == true)
        holder.setGone(R.id.ivOther, teamData.ballTypes?.contains("OTHER", false) == true)

        // Only the exact value 1 counts as verified; any other number hides the tag.
        val isVerified = teamData.isVerified == 1

        holder.setGone(R.id.ivVerifiedTag, isVerified)
    }


}
