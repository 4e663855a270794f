package com.norvirex.norvirex.newsfeed;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.ShotsVideoModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {


    public NewsfeedItemClickListener clickListener;
    public FeedItemListener feedItemListener;
    public DisplayMetrics displayMetrics;
    /**
     * Starts true, so every player set up through onReady begins muted until this flag is changed.
     */
    public  boolean volumeIsMute = true;
    public ImageView imageView;


    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            if(holder instanceof VideoViewHolder){
                // getData().get can throw when the layout position is out of range; the catch
                // below swallows that along with any null media, so detaching never fails.
                int pos = holder.getLayoutPosition();
                MainNewsFeed object = getData().get(pos);
                // banner item holding a video: stop preloading it
                if (holder.getItemViewType() == 30 && object.getItemMediaType() != null && object.getItemMediaType().equalsIgnoreCase("VIDEOS") ) {
                    // Only the first media entry is unregistered from preloading, which matches
                    // how the banner is keyed for preload.
                    String mediaUrl = ((Media) object.getBannerOnly().getMediaList().get(0)).getMediaUrl();
                    PreloadManager.getInstance(mContext).removePreloadTask(mediaUrl);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface NewsfeedItemClickListener {

        void onStoryClick(StoryHome storyHome, int playerId, View view);

        void onMoreClick(int teamId);

        void onLiveStreamClick(MatchLiveStreamModel matchLiveStreamModel);

        void onTopPerformerClick(int type, ArrayList<MVPPLayerModel> list);

        void onNewsClick(NewsFeed.News news);

        void onMatchClick(NewsFeed.Match
                                  match);

        void onTournamentClick(TournamentModel item);

        void onFollowPlayerClick(int type, Player player, int viewType, int action);

        void onRemovePlayerClick(int type, Player player, int viewType, int action);

        void onFavoriteTournamentClick(TournamentModel item, int position, int viewType);

        void onInfoClick(int type);

        void onMarketAdsClick(RecentMarketPlaceAdsData source);

        void onPlayerClick(Player player);

        void onLatestShotsClick(View view, ArrayList<ShotsVideoModel> list, int sectionPosition);

        void onAutoCommentSuggestionsItemClick(int type, MainNewsFeed suggestion, String html);

        void onMatchHeroClick(int matchId);

        void onViewAllSuggestion(ArrayList<Player> list);

        void onFeedView(String type, String itemID, MainNewsFeed mainNewsFeed);

        void onPopularActionClick(PopularShortcutModel item);

    }


    /**
     * View types 4, 6, 7, 46 and 47 count as video items; this check is separate from the 13 and
     * 16 types that build a player in VideoViewHolder.
     */
    public final boolean isVideoViewType(int type) {
        return type == 4
                || type == 46
                || type == 7
                || type == 6
                || type == 47;
    }

    public class VideoViewHolder extends BaseViewHolder {
        public String videoId;
        public PlayerConstants.PlayerState
                playerState;
        public YouTubePlayer youTubePlayer;
        public YouTubePlayerView playerView;

        public VideoViewHolder(View view, int viewType) {
            super(view);

            // Only view types 13 and 16 have a YouTube player; for every other type playerView and
            // youTubePlayer stay null.
            if(viewType == 13 || viewType == 16){
                playerView =    view.findViewById(com.norvirex.norvirex.R.id.youtubePlayerView);
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        try {
                            // remember the playback position on the feed item
                            if(viewType == 13){
                                // Positions from getAdapterPosition can be -1, or stale after the
                                // list shrinks, so the index is bounds-checked before use and
                                // progress for a recycled row is dropped.
                                if(getAdapterPosition()< getData().size() && getAdapterPosition() > -1){
                                    MainNewsFeed mainNewsFeed = getData().get(getAdapterPosition());
                                    mainNewsFeed.getCricketTips().setCurrentTime(second);
                                }
                            }else if(viewType == 16){

                                if(getAdapterPosition()< getData().size() && getAdapterPosition() > -1){
                                    MainNewsFeed mainNewsFeed = getData().get(getAdapterPosition());
                                    mainNewsFeed.getCricketVideo().setCurrentTime(second);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        VideoViewHolder.this.youTubePlayer = youTubePlayer;
                        // The video is only cued here, not played, and the current mute setting is
                        // applied at once, so a freshly bound card starts silent while
                        // volumeIsMute is true.
                        youTubePlayer.cueVideo(videoId, 0f);
                        setMuted(volumeIsMute);
                    }

                    @Override
                    public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.d("jsonObject stateeee " + state);
                        playerState = state;
                    }
                });

            }

        }

        /**
         * The id is stored even when the player is not ready yet, so that onReady can cue it
         * later; a call made before onReady only records the id and loads nothing.
         */
        public void playVideo(String videoId, String currentTime) {
            this.videoId = videoId;
            if (youTubePlayer == null) return;

            Logger.d("jsonObject stateeee while playing" + playerState + " ID " + videoId);

            // Because && binds tighter than ||, this reads as (not PLAYING and UNSTARTED) or
            // UNKNOWN or VIDEO_CUED or PAUSED, so a load happens in any of those four states and
            // never while PLAYING or BUFFERING or ENDED.
            if (playerState != PlayerConstants.PlayerState.PLAYING &&
                    playerState == PlayerConstants.PlayerState.UNSTARTED ||
                    playerState == PlayerConstants.PlayerState.UNKNOWN ||
                    playerState == PlayerConstants.PlayerState.VIDEO_CUED ||
                    playerState == PlayerConstants.PlayerState.PAUSED) {
                float startDuration = 0.0f;
                if (!Utils.isEmptyString(currentTime)) {
                    // currentTime must hold a whole number of seconds, since Integer.parseInt
                    // throws on a value like "12.5"; the int is then widened to float, so "42"
                    // starts playback at 42.0.
                    startDuration = Integer.parseInt(currentTime);
                }
                youTubePlayer.loadVideo(videoId, startDuration);

            }
        }

        public void setMuted(boolean isMuted) {
            try {
                // Calls made before onReady do nothing; onReady applies volumeIsMute itself once
                // the player exists.
                if (youTubePlayer == null) return;
                // Unmuted volume is fixed at 70 out of 100 rather than full.
                youTubePlayer.setVolume(isMuted ? 0 : 70);
                Logger.d("jsonObject muteUnmuteVolume" + playerState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
