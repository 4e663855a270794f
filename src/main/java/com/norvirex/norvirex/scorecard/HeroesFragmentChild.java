/*
 * Fetches a match's heroes (player of the match, best batter, best bowler) from the server for the
 * match id in the host activity's intent and lists them as rows. setData starts each load, and the
 * tap listener installed after a load routes each row action. Change hero opens a player picker,
 * then a confirmation dialog, then an update call followed by a reload. Share draws the tapped row
 * into a bitmap, adds a title, a logo and website text, and hands it to a share sheet, asking for
 * storage permission first on newer Android versions. Endorse toggles the player's endorsement and
 * redraws that row, and onStop cancels pending calls by their tags.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is usually cast to ScoreBoardActivity for its title, team names and
 * change-hero flag, so those paths need that host. The share flow keeps its state in fields
 * because the permission result arrives in a separate callback.
 */
public class HeroesFragmentChild extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout that ButterKnife binds the annotated views below from, in onCreateView.
     */
    View rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rel_progress)
    RelativeLayout rel_progress;

    /**
     * Blank-state overlay whose image and texts (ivImage, tvTitle, tvDetail) are filled only by
     * emptyViewVisibility.
     */
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    /**
     * Set in onAttach and again in onActivityCreated; used for intent extras, device id, strings
     * and permission checks.
     */
    private Activity hostActivity;
    /**
     * players and heroTypeIndexes are parallel lists: entry i of heroTypeIndexes is the hero type
     * (0, 1 or 2) of players entry i. The adapter is built on players itself, so clearing it also
     * empties the shown rows.
     */
    private List<Player> players = new ArrayList<>();
    private List<Integer> heroTypeIndexes = new ArrayList<>();
    /**
     * Kept so the next successful load can remove it before adding a new one.
     */
    private OnItemClickListener heroItemClickListener;
    /**
     * matchId comes from the "match_id" extra and is 0 when missing. selectedPosition is the row
     * last chosen for sharing and picks its hero type in captureAndShare.
     */
    private int matchId, selectedPosition;
    private MatchHeroesAdapter matchHeroesAdapter;
    /**
     * Player name used in the share message; stored so the permission callback can reuse it after
     * the request returns.
     */
    private String title;
    private boolean fromMatch;
    private Player playerOfTheMatch;
    /**
     * updatingHero gates the dialog's confirm button; showHeroes mirrors the "showHeroes" intent
     * extra.
     */
    private boolean updatingHero = false, showHeroes;
    private int teamId;
    /**
     * selectedView is the tapped row's rlMain view; shareView holds the view to capture, so a
     * permission grant later captures that same view.
     */
    private View selectedView, shareView;
    /**
     * Deep link built in shareHeroImage; when non-empty, captureAndShare uses the link variant of
     * the message.
     */
    private String shareUrl;

    public HeroesFragmentChild() {
        // Required empty public constructor
    }

    /**
     * show hide empty view
     *
     * @param flag true for show
     */
    void emptyViewVisibility(boolean flag, String mesg) {
        // Hiding leaves the image and texts as they were; showing resets the background,
        // blank-state image and message each time and hides the detail line.
        if (!flag) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setBackgroundResource(R.color.white);
            ivImage.setImageResource(R.drawable.matchcricheroes_blankstate);
            tvTitle.setText(mesg);

            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onAttach runs before this, so hostActivity is already set when readIntentExtras reads
        // the intent.
        rootView = inflater.inflate(R.layout.fragment_match_heroes_child, container, false);
        ButterKnife.bind(this, rootView);
        readIntentExtras(rootView);
        return rootView;
    }

    /**
     * read intent extras
     */
    private void readIntentExtras(View view) {
        // The empty view starts hidden; it is shown again only by a failed or empty load.
        emptyViewVisibility(false, "");
        // These extras are read once per view creation; setData reads showHeroes again before
        // loading.
        matchId = hostActivity.getIntent().getIntExtra("match_id", 0);
        fromMatch = hostActivity.getIntent().getBooleanExtra("fromMatch", false);
        showHeroes = hostActivity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.e("getActivity", "= " + showHeroes);
    }

    /**
     * Stacks the website-link strip under the input image and the logo above it, on a white bitmap
     * of the input's width. Example: a 1120x900 input with a 100 px logo gives 1120x1110, with
     * logo at y 10, image at y 120, strip at y 1020. Returns null if any step throws.
     */
    Bitmap getLogoBitmap(Bitmap imgBitmap) {
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

            // Strip is the input's width and a fixed 90 px tall; text is centred horizontally with
            // its baseline at y 50.
            Bitmap textBitmap = Bitmap.createBitmap(imgBitmap.getWidth(), 90, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            Typeface scoreTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(scoreTypeface);
            paint.setTextSize(Utils.convertDp2Pixels(getActivity(), 14));

            // Strip background is drawn before the text so the text sits on it.
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, 50, paint);

            // The output height is the sum of the three parts plus 20 px of spacing. The image is
            // drawn at logo height + 20 and the text at logo + image + 20, so no part overlaps and
            // nothing falls outside the bitmap.
            int h = imgBitmap.getHeight() + logoBitmap.getHeight() + textBitmap.getHeight() + 20;
            // Logo on top, image in the middle, website text at the bottom
            Bitmap bitmap = Bitmap.createBitmap(imgBitmap.getWidth(), h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Logo x is half the input width minus half the logo width, each halved with integer
            // division, which centres the logo.
            canvas.drawBitmap(logoBitmap, imgBitmap.getWidth() / 2 - logoBitmap.getWidth() / 2, 10, null); // Image to draw on our Bitmap
            canvas.drawBitmap(imgBitmap, 0, logoBitmap.getHeight() + 20, null); // Image to draw on our Bitmap
            canvas.drawBitmap(textBitmap, 0, logoBitmap.getHeight() + imgBitmap.getHeight() + 20, null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hostActivity is held per instance, so it refers only to the activity this fragment was
        // attached to.
        hostActivity = getActivity();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context is cast to Activity, so the fragment expects to be attached to an Activity.
        hostActivity = (Activity) context;
    }

    private void shareHeroImage(int position) {
        // Link is match id plus the ScoreBoardActivity title. Spaces then become hyphens, so a
        // title "A vs B" ends as ".../individual/A-vs-B".
        shareUrl = "https://scorebook.example/scorecard/" + matchId + "/individual/" + ((ScoreBoardActivity) getActivity()).title + "";
        shareUrl = shareUrl.replace(" ", "-");
        // Snapshot of the tapped row so a later permission grant captures the same view.
        shareView = selectedView;
        // Before API 23 storage permission is granted at install, so capture proceeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            captureAndShare(shareView, players.get(position).getPlayerName());
        } else {
            if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Stored because onRequestPermissionsResult has no position to look the name up
                // again.
                title = players.get(position).getPlayerName();
                final View.OnClickListener rationaleOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the dialog's action button asks for permission; request code 102 is
                        // matched in onRequestPermissionsResult.
                        if (v.getId() == R.id.btnAction) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                Utils.showNewPermission(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now), rationaleOnClick, false);
            } else {
                captureAndShare(shareView, players.get(position).getPlayerName());
            }
        }
    }

    /**
     * Renders the view at its current laid-out size. A view with zero width or height makes
     * createBitmap throw, and the catch below then just logs, so no share sheet opens.
     */
    private void captureAndShare(View view, String title) {
        try {
            Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(mBitmap);
            view.draw(canvas);

            int w, h;

            w = mBitmap.getWidth();
            h = mBitmap.getHeight();

            // Copies the capture onto a dark gray fill so transparent parts of the row show gray
            // instead of clear.
            Bitmap newMergedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newMergedBitmap);
            int col = ContextCompat.getColor(getActivity(), R.color.dark_gray);
            newCanvas.drawColor(col);

            newCanvas.drawBitmap(mBitmap, 0, 0, null);

            // Title strip is 30 dp high with the text baseline at 20 dp, centred on the strip's
            // width.
            int height1 = Utils.convertDp2Pixels(getActivity(), 30);

            Bitmap textBitmap = Bitmap.createBitmap(mBitmap.getWidth(), height1, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(textBitmap);

            Typeface scoreTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_italic));
            Paint textPaint = new Paint();
            textPaint.setColor(ContextCompat.getColor(getActivity(), R.color.white));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(scoreTypeface);
            textPaint.setTextSize(Utils.convertDp2Pixels(getActivity(), 12));

            textCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            textCanvas.drawText(title, textCanvas.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 20), textPaint);

            int height = mBitmap.getHeight() + textBitmap.getHeight();
            // Title text above the captured card, with a margin around both
            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth() + 120, height + 90, Bitmap.Config.ARGB_8888);
            // Canvas is widened by 120 px (60 px each side) and made 90 px taller than card plus
            // strip. Example: card 1000x600 and strip 90 give 1120x780; strip at y 10, card from y
            // 110 to 710, leaving 70 px below.
            textCanvas = new Canvas(bitmap);
            textCanvas.drawColor(col);
            textCanvas.drawBitmap(mBitmap, 60, textBitmap.getHeight() + 20, null); // Image to draw on our Bitmap
            // The title strip is as wide as the card, so its x offset works out to 60 px, the
            // same as the card's inset. For a 1000 px card the title is drawn at x = 500 - 500 + 60
            // = 60.
            textCanvas.drawBitmap(textBitmap, mBitmap.getWidth() / 2 - textBitmap.getWidth() / 2 + 60, 10, null);

            // finalBitmap is null when getLogoBitmap caught an exception inside.
            Bitmap finalBitmap = getLogoBitmap(bitmap);

            String teams = "";
            // Team names come only from a ScoreBoardActivity host; otherwise the message uses an
            // empty string.
            if (hostActivity instanceof ScoreBoardActivity) {
                teams = ((ScoreBoardActivity) hostActivity).team1 + " and " + ((ScoreBoardActivity) hostActivity).team2;
                Logger.d("TITLE " + teams);
            }

            String shareMsg = "";
            // With a share link, the message uses the hero type recorded for the row at
            // selectedPosition, as an index into match_heroes_type_array: player of the match,
            // then best batter, then best bowler.
            shareMsg = (!Utils.isEmptyString(shareUrl)) ? getString(R.string.share_crichero_msg_deep_link, getResources().getStringArray(R.array.match_heroes_type_array)[heroTypeIndexes.get(selectedPosition)], title, teams, shareUrl) + " " + getString(R.string.share_via_app) : getString(R.string.share_crichero_msg, title, teams) + " " + getString(R.string.share_via_app);
            // The sheet gets the image through newInstance and the MIME type, title, text and
            // analytics names through these argument keys.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(finalBitmap);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareMsg);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Scorebook share");
            args.putString("extra_share_content_name", teams);
            shareBottomSheetFragment.setArguments(args);
            // Shown through the activity's support fragment manager.
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // 102 is the code sent from the rationale dialog. The grant is checked again with
        // checkSelfPermission instead of reading grantResults, then the stored view is shared with
        // the stored title.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (selectedView != null)
                    captureAndShare(shareView, title);
            } else {
                // A denial only shows an error bar; the share is not retried.
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadMatchHeroes() {
        // Progress stays visible until the callback runs, whatever the outcome.
        rel_progress.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_match_heroes", NorviRex.apiClient.getMatchHeroes(Utils.udid(hostActivity), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    // Server errors show the error text in the empty view and keep the previous
                    // rows.
                    emptyViewVisibility(true, err.getMessage());
                    return;
                }

                emptyViewVisibility(false, "");
                // A missing data object counts as "no heroes" and shows the default message.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    emptyViewVisibility(true, hostActivity.getString(R.string.match_heroes_mesg));
                    return;
                }

                Logger.d("jsonObject " + jsonObject.toString());

                try {
                    // Gson data is re-parsed as org.json through its string form so the opt
                    // methods can be used.
                    JSONObject data = new JSONObject(jsonObject.toString());
                    // Both lists are cleared together so they stay aligned after a reload.
                    players.clear();
                    heroTypeIndexes.clear();
                    // Each hero key is optional and checked in fixed order. Example: if only
                    // best_bowler is present, players has one entry and heroTypeIndexes is [2].
                    if (data.optJSONObject("player_of_the_match") != null && !Utils.isEmptyString(data.optJSONObject("player_of_the_match").toString())) {
                        JSONObject json = data.optJSONObject("player_of_the_match");
                        playerOfTheMatch = new Player(json, "Player Of The Match", true, 1);
                        // playerOfTheMatch is kept as the "old" player shown in the change-hero
                        // dialog.
                        players.add(playerOfTheMatch);
                        heroTypeIndexes.add(0);
                    }

                    if (data.optJSONObject("best_batsman") != null && !Utils.isEmptyString(data.optJSONObject("best_batsman").toString())) {
                        JSONObject json = data.optJSONObject("best_batsman");
                        Player playerBatsman = new Player(json, "Best Batter", true, 2);
                        players.add(playerBatsman);
                        heroTypeIndexes.add(1);
                    }
                    if (data.optJSONObject("best_bowler") != null && !Utils.isEmptyString(data.optJSONObject("best_bowler").toString())) {
                        JSONObject json = data.optJSONObject("best_bowler");
                        Player playerBatsman = new Player(json, "Best Bowler", true, 3);
                        players.add(playerBatsman);
                        heroTypeIndexes.add(2);
                    }

                    // With no heroes the empty message is shown, but the adapter below is still
                    // set with the empty list.
                    if (players.size() == 0) {
                        emptyViewVisibility(true, hostActivity.getString(R.string.match_heroes_mesg));
                    }
                    if (getActivity() != null) {
                        // Rebuilt on each load with the activity's current change-hero flag, so a
                        // cleared flag after an update takes effect here.
                        matchHeroesAdapter = new MatchHeroesAdapter(R.layout.raw_heroes_new_match, players, ((ScoreBoardActivity) getActivity()).isChangeMatchHero);
                        recyclerView.setAdapter(matchHeroesAdapter);
                    }
                    // Each successful load replaces the previous touch listener, so one tap fires
                    // its action once even after a reload.
                    if (heroItemClickListener != null)
                        recyclerView.removeOnItemTouchListener(heroItemClickListener);
                    recyclerView.addOnItemTouchListener(heroItemClickListener = new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // Row child taps are routed by the id of the tapped child view.
                            if (view.getId() == R.id.rlChangeHeroes) {
                                Intent intent = new Intent(getActivity(), MatchTeamActivity.class);
                                intent.putExtra("changeHero", true);
                                intent.putExtra("matchId", matchId);
                                // Request code 3 is matched in onActivityResult to read the picked
                                // player.
                                startActivityForResult(intent, 3);
                            } else if (view.getId() == R.id.layShare) {
                                // Row view and position are stored before sharing, since
                                // shareHeroImage and captureAndShare read them from the fields.
                                selectedView = matchHeroesAdapter.getViewByPosition(recyclerView, position, R.id.rlMain);
                                selectedPosition = position;
                                shareHeroImage(position);
                            } else if (view.getId() == R.id.layEndorseRaw) {
                                // Toggles: an already endorsed player (1) sends 0, any other value
                                // sends 1.
                                int endorse = 1;
                                if (players.get(position).getIsEndorsed() == 1)
                                    endorse = 0;
                                endorsePlayer(players.get(position).getPkPlayerId(), endorse, position, view);
                            } else if (view.getId() == R.id.ivPlayer) {
                                Utils.showFullImage(getActivity(), players.get(position).getPhoto());
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //change player tag after change hero done
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null) {
            if (data.hasExtra("Selected Player")) {
                Player player = data.getParcelableExtra("Selected Player");
                // playerOfTheMatch is the one from the last load and may be null; the dialog then
                // leaves the first card blank.
                showChangeHeroDialog(playerOfTheMatch, player);
            }
        }
    }

    /**
     * Shows a confirmation dialog before replacing the player of the match with the selected player.
     */
    private void showChangeHeroDialog(Player oldPlayer, final Player player) {
        // Card 1 shows the current player of the match and card 2 the picked player; card 2 starts
        // selected.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        View dialogView;
        Button btnNegative, btnPositive;
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tvDesc);
        tvTitle.setText(getString(R.string.title_change_hero));
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(getString(R.string.title_change_hero_desc));

        final View playerCard1 = dialogView.findViewById(R.id.viewBatsman1);
        final View playerCard2 = dialogView.findViewById(R.id.viewBatsman2);
        LinearLayout linHeroTag = (LinearLayout) dialogView.findViewById(R.id.layHeroTag);
        linHeroTag.setVisibility(View.VISIBLE);

        playerCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatingHero = false;
                selectCard(playerCard2);
                deselectCard(playerCard1);
            }
        });

        ImageView imgPlayer1 = (ImageView) playerCard1.findViewById(R.id.imgPlayer);
        ImageView imgPlayer2 = (ImageView) playerCard2.findViewById(R.id.imgPlayer);
        TextView tvPlayer1Name = (TextView) playerCard1.findViewById(R.id.tvPlayerName);
        TextView tvPlayer2Name = (TextView) playerCard2.findViewById(R.id.tvPlayerName);
        if (oldPlayer != null)
            tvPlayer1Name.setText(oldPlayer.getPlayerName());
        tvPlayer2Name.setText(player.getName());

        if (oldPlayer != null)
            Utils.setImageFromUrl(getContext(), oldPlayer.getPhoto(), imgPlayer1, false, false, -1, false, null, "m", "user_profile/");
        Utils.setImageFromUrl(getContext(), player.getPhoto(), imgPlayer2, false, false, -1, false, null, "m", "user_profile/");
        // callOnClick runs card 2's listener directly, which selects it, deselects card 1 and
        // clears updatingHero.
        playerCard2.callOnClick();

        btnNegative = (Button) dialogView.findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnPositive = (Button) dialogView.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dialog closes first; the update goes out only while updatingHero is false.
                if (!updatingHero)
                    updateMatchHero(player.getPkPlayerId());
            }
        });
        dialog.show();
    }

    /**
     * Sends match id and player id as strings with two "0" fields. On success the host's
     * change-hero flag is cleared and heroes are reloaded; on error the progress is hidden and the
     * error only logged.
     */
    private void updateMatchHero(int playerId) {
        rel_progress.setVisibility(View.VISIBLE);

        UpdateNorviRexRequest updateNorviRexRequest = new UpdateNorviRexRequest(matchId + "", playerId + "", "0", "0");
        Logger.d("request " + updateNorviRexRequest.toString());
        ApiCallManager.enqueue("update_match_heroes", NorviRex.apiClient.updateMatchHeroes(Utils.udid(hostActivity), NorviRex.getApp().getAccessToken(), updateNorviRexRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                ((ScoreBoardActivity) getActivity()).isChangeMatchHero = false;
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    // With or without a data object, success ends in a reload so the rows show the
                    // new hero.
                    loadMatchHeroes();
                    return;
                }

                Logger.d("jsonObject " + jsonObject.toString());
                try {
                    JSONObject data = new JSONObject(jsonObject.toString());
                    loadMatchHeroes();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reverses selectCard: white background, elevation 4 and selection markers hidden. The view
     * must be a CardView or the cast throws.
     */
    private void deselectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Marks a card chosen with a green background, elevation 10 and visible selection markers.
     */
    private void selectCard(View view) {

        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background_color));

        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * The third request field is the 1-based row, so row 0 sends "1". On success the row's count
     * and endorsed flag come from the response and only that row is redrawn.
     */
    private void endorsePlayer(int playerId, int isEndorse, final int position, final View view) {

        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(matchId + "", "" + teamId,
                (position + 1) + "", playerId, isEndorse);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.endorsePlayer(Utils.udid(hostActivity), NorviRex.getApp().getAccessToken(), endorsePlayerRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null)
                    return;
                Logger.d("jsonObject " + jsonObject.toString());

                Logger.d("API CALLED" + jsonObject.get("total_endorse_count"));

                try {
                    JSONObject data = new JSONObject(jsonObject.toString());
                    // The tapped child view plays a scale animation only once the server has
                    // answered without error.
                    Utils.clickViewScalAnimation(getActivity(), view);
                    // optInt yields 0 when a key is missing, so a partial response resets the
                    // count or flag to 0.
                    players.get(position).setEndorse(data.optInt("total_endorse_count"));
                    players.get(position).setIsEndorsed(data.optInt("is_loggedin_endorse"));
                    matchHeroesAdapter.notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Calls are cancelled by the same tags used when enqueued, so their callbacks do not run
        // after the fragment stops.
        ApiCallManager.cancelCall("update_match_heroes");
        ApiCallManager.cancelCall("get_match_heroes");
        ApiCallManager.cancelCall("get_tournament_heroes");
        ApiCallManager.cancelCall("endorse-player");
        super.onStop();
    }

    /**
     * Shares the first row; does nothing until a load has created the adapter.
     */
    public void shareViewClick() {
        if (matchHeroesAdapter != null) {
            selectedView = matchHeroesAdapter.getViewByPosition(recyclerView, 0, R.id.rlMain);
            selectedPosition = 0;
            shareHeroImage(0);
        }
    }


    /**
     * Entry point that starts a load; it must run while attached, since it casts the host to
     * ScoreBoardActivity for the share title.
     */
    public void setData() {
        title = ((ScoreBoardActivity) getActivity()).title;

        showHeroes = hostActivity.getIntent().getBooleanExtra("showHeroes", false);
        Logger.e("showHeroes", "= " + showHeroes);
        // The load runs asynchronously; the analytics event below fires without waiting, and any
        // failure in logging it is caught and only printed.
        loadMatchHeroes();

        try {
            FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
            firebaseHelper.logEvent("Match_Heroes_Tab_Visits");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
