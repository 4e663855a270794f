/*
 * Binds ball-by-ball commentary entries to video rows in a RecyclerView. Each row shows either a
 * video thumbnail or a blurred lock overlay, the formatted ball number, a coloured label for the
 * ball, and the commentary text. The download icon appears only on balls where the signed-in user
 * is the batter or the dismissed player. Taps on the player area, the unlock bar and the download
 * icon go to the child-click listener, together with the position the row was last bound to. That
 * listener must be set before rows are created, because each holder wires its click handlers only
 * once, in its constructor.
 */
package com.norvirex.norvirex.shots;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.shots.widget.component.PrepareView;

import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {

    /**
     * Kept by reference, not copied, so addData also grows the caller's list.
     */
    public List<CommentaryModel> commentaries;
    public OnItemClickListener itemClickListener;
    public OnItemChildClickListener childClickListener;
    /**
     * When true, every row gets the blurred lock, and no thumbnail is loaded.
     */
    public boolean isShowLockView;
    public int currentUserId = 0;

    public VideoRecyclerViewAdapter(List<CommentaryModel> list, boolean isShowLockView) {
        this.commentaries = list;
        this.isShowLockView = isShowLockView;
        // Guests get 0; onBindViewHolder compares this id with each ball's player ids to decide
        // whether the download icon is shown.
        currentUserId = NorviRex.getApp().isGuestUser() ? 0 : NorviRex.getApp().getCurrentUser().getUserId();
    }

    /**
     * Appends to the shared list and signals the added entries as inserted at the old end.
     */
    public void addData(List<CommentaryModel> list) {
        // The size is read before addAll so the range starts at the old end; for example, 10
        // existing items plus 5 new ones notify positions 10 to 14.
        int lastAdapterPosition = commentaries.size();
        commentaries.addAll(list);
        notifyItemRangeInserted(lastAdapterPosition, list.size());
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_match_highlight_video_player, viewGroup, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder viewHolder, int i) {
        CommentaryModel playerModel = commentaries.get(i);
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (currentUserId == playerModel.getPlayerId() || currentUserId == playerModel.getDismissPlayerId()) {
            viewHolder.ivDownload.setVisibility(View.VISIBLE);
        } else
            viewHolder.ivDownload.setVisibility(View.GONE);

        if (isShowLockView) {
            viewHolder.lnrUnlockPro.setBackgroundResource(R.color.black_40_opacity);
            showBlurredLock(viewHolder.mPrepareView, viewHolder.viewLock);
        } else {
            viewHolder.viewLock.setVisibility(View.GONE);
            // With no thumbnail URL, Glide is given the video URL so it can draw a frame from the
            // video itself.
            if (Utils.isEmptyString(playerModel.getThumbUrl())) {

                RequestOptions options = new RequestOptions();
                options.isMemoryCacheable();

                Glide.with(viewHolder.mThumb.getContext())
                        .setDefaultRequestOptions(options)
                        .load(playerModel.getVideoUrl())
                        .into(viewHolder.mThumb);
            } else {
                Utils.setImageFromUrl(viewHolder.mThumb.getContext(), playerModel.getThumbUrl(), viewHolder.mThumb, true, true, -1, false, null, "l", "video_thumbnail/");
            }
        }
        // onClick reports this stored index and does not query the holder's current adapter
        // position.
        viewHolder.mPosition = i;

        viewHolder.tvBall.setText(formatOver(playerModel.getBall()));
        viewHolder.tvOutDetail.setText(playerModel.getHowOut());
        // The out-detail line is hidden when there is no dismissal text.
        viewHolder.tvOutDetail.setVisibility(Utils.isEmptyString(playerModel.getHowOut()) ? View.GONE : View.VISIBLE);

        // The label follows a fixed order of checks: wicket, then boundary, then extra type, then
        // plain runs. The number shown is the run count if it is positive, otherwise the extra
        // runs; for example, run 0 and extra 1 shows "1".
        if (playerModel.getIsOut() == 1) {
            // Uses the dismissal code when there is one, otherwise "W".
            viewHolder.tvBallLabel.setText(!Utils.isEmptyString(playerModel.getDismissTypeCode()) ? playerModel.getDismissTypeCode() : "W");
            viewHolder.tvBallLabel.setTextColor(viewHolder.tvBallLabel.getContext().getResources().getColor(R.color.start_match_bg_overlay_color));
            viewHolder.tvBallLabel.setBackgroundResource(R.drawable.commentary_wicket_background);
        } else {
            // Any boundary where neither the run nor the extra run is 4 gets the six styling.
            if (playerModel.getIsBoundry() == 1) {
                if (playerModel.getRun() == 4 || playerModel.getExtraRun() == 4) {
                    viewHolder.tvBallLabel.setText("" + (playerModel.getRun() > 0 ? playerModel.getRun() : playerModel.getExtraRun()));
                    viewHolder.tvBallLabel.setTextColor(viewHolder.tvBallLabel.getContext().getResources().getColor(R.color.ball_four));
                    viewHolder.tvBallLabel.setBackgroundResource(R.drawable.commentary_four_background);
                } else {
                    viewHolder.tvBallLabel.setText("" + (playerModel.getRun() > 0 ? playerModel.getRun() : playerModel.getExtraRun()));
                    viewHolder.tvBallLabel.setTextColor(viewHolder.tvBallLabel.getContext().getResources().getColor(R.color.ball_six));
                    viewHolder.tvBallLabel.setBackgroundResource(R.drawable.commentary_six_background);
                }
            } else {
                // For extras, the extra type code itself becomes the label text.
                if (!Utils.isEmptyString(playerModel.getExtraTypeCode())) {
                    viewHolder.tvBallLabel.setText(playerModel.getExtraTypeCode());
                    viewHolder.tvBallLabel.setTextColor(viewHolder.tvBallLabel.getContext().getResources().getColor(R.color.ball_wide_no));
                    viewHolder.tvBallLabel.setBackgroundResource(R.drawable.commentary_extra_background);
                } else {
                    viewHolder.tvBallLabel.setText("" + (playerModel.getRun() > 0 ? playerModel.getRun() : playerModel.getExtraRun()));
                    viewHolder.tvBallLabel.setTextColor(viewHolder.tvBallLabel.getContext().getResources().getColor(R.color.gray_text));
                    viewHolder.tvBallLabel.setBackgroundResource(R.drawable.commentary_run_background);
                }
            }
        }

        // Wicket and boundary balls put the whole commentary in the extra text view. Other balls
        // use the main view. Whichever view is unused is cleared, so a recycled row drops its old
        // text.
        if (playerModel.getIsOut() == 1 || playerModel.getIsBoundry() == 1) {
            String detail = playerModel.getCommentry();
            String[] ary = detail.split(",");
            viewHolder.tvBallDetail.setText("");
            viewHolder.tvBallDetailExtra.setText(detail);


        } else {

            // A "#" in the text sends it through Utils.getMultiSpanHasText to build styled spans;
            // otherwise the plain string is set.
            if (playerModel.getCommentry().contains("#"))
                viewHolder.tvBallDetail.setText(Utils.getMultiSpanHasText(viewHolder.tvBallDetail.getContext(), playerModel.getCommentry()));
            else
                viewHolder.tvBallDetail.setText(playerModel.getCommentry());
            viewHolder.tvBallDetailExtra.setText("");

        }

    }

    /**
     * Sets the blur drawable as the lock view's background, then reveals it through
     * Utils.animateVisible.
     */
    public final void showBlurredLock(View prepareView, View viewLock) {
        viewLock.setBackgroundResource(R.drawable.blur_img);
        Utils.animateVisible(viewLock);
    }


    // An over number ending in ".0" is shown as the previous over's ".6"
    public final String formatOver(String ball) {
        String[] ballAry = ball.split("\\.");
        if (ballAry.length > 1 && ballAry[1].equalsIgnoreCase("0"))
            return (Integer.parseInt(ballAry[0]) - 1) + ".6";
        return ball;

    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list directly, so changes made outside addData need their
        // own notify call.
        return commentaries.size();
    }

    /**
     * This takes effect only for holders created after the call, since the VideoHolder constructor
     * checks the listener just once.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        childClickListener = itemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The class is non-static so it can read the adapter's childClickListener both at construction
     * and on each click.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int mPosition;
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public View viewLock;
        public LinearLayout lnrUnlockPro;
        public ImageView ivDownload;
        public TextView tvBall, tvBallLabel, tvBallDetail, tvOutDetail, tvBallDetailExtra;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            tvBall = itemView.findViewById(com.norvirex.andhra.R.id.tvBall);
            tvOutDetail = itemView.findViewById(R.id.tvOutDetail);
            tvBallLabel = itemView.findViewById(com.norvirex.andhra.R.id.tvBallLabel);
            tvBallDetail = itemView.findViewById(com.norvirex.andhra.R.id.tvBallDetail);
            tvBallDetailExtra = itemView.findViewById(com.norvirex.andhra.R.id.tvBallDetailExtra);
            mThumb = mPrepareView.findViewById(R.id.thumb);
            viewLock = itemView.findViewById(com.norvirex.andhra.R.id.viewPlayingStyleLock);
            lnrUnlockPro = itemView.findViewById(com.norvirex.andhra.R.id.lnrUnlockPro);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            // If no child listener exists when the holder is built, none of the three views get a
            // click handler, and setting the listener later does not change that.
            if (childClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
                lnrUnlockPro.setOnClickListener(this);
                ivDownload.setOnClickListener(this);
            }
            // Tagging the row view with its holder lets any code that has the view get the holder
            // back through getTag().
            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // All three targets forward the same call with the clicked view, so the listener tells
            // them apart by view id; the null checks cover a listener that was set and later
            // cleared.
            if (view.getId() == R.id.player_container) {
                if (childClickListener != null)
                    childClickListener.onItemChildClick(view, mPosition);
            } else if (view.getId() == com.norvirex.andhra.R.id.lnrUnlockPro) {
                if (childClickListener != null)
                    childClickListener.onItemChildClick(view, mPosition);
            } else if (view.getId() == R.id.ivDownload) {
                if (childClickListener != null)
                    childClickListener.onItemChildClick(view, mPosition);
            }
        }
    }
}
