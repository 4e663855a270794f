/*
 * Shows a match's MVP player list fetched from the API and can render that list as a shareable
 * image. onCreateView binds the views, reads the match id from the host activity's intent and
 * wires the help-link clicks. getMVPData requests the data under the key "get_mvp_player_data",
 * and onStop cancels the call by that same key. On success each JSON entry is parsed into players
 * and shown through MatchMVPPlayerAdapter; on error the list and header are hidden and the server
 * message is shown instead. Both branches store helpLink, which onClick opens, and shareBitmap
 * needs a laid-out, populated list because it measures the first row.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchMVPFragment extends Fragment implements View.OnClickListener {

    @BindView(com.norvirex.norvirex.R.id.tvMvpError)
    TextView tvMvpError;
    @BindView(com.norvirex.norvirex.R.id.layMvpTitle)
    LinearLayout layMvpTitle;
    @BindView(com.norvirex.norvirex.R.id.tvMvpCalculation)
    TextView tvMvpCalculation;
    @BindView(R.id.layHeader)
    LinearLayout layHeader;
    @BindView(com.norvirex.norvirex.R.id.recycle_MVPPlayer)
    RecyclerView recycleMVPPlayer;

    /**
     * Filled in onCreateView from the "match_id" intent extra, falling back to 0 when the extra is
     * absent, and sent with the MVP request.
     */
    public int matchId = 0;
    public Activity activity = null;
    public String matchTitle = "";
    /**
     * Stays null until a response arrives; onClick ignores it while it is null or empty.
     */
    public String helpLink;
    /**
     * The same list instance is handed to the adapter, so parsed players appear as adapter data;
     * its size also caps the rows drawn by shareBitmap.
     */
    public ArrayList<MVPPLayerModel> players = new ArrayList<>();

    /**
     * @param v Viewgroup whose image you want to generate.
     * @return bitmap
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // The bitmap is created at the requested size rather than the view's current size, so
        // callers decide how much of the view is captured.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-lays the view out to exactly width x height so it draws into the whole bitmap, for
        // example a list taller than the screen.
        v.layout(0, 0, width, height);

        // The background is painted first so a view without one still gets an opaque white
        // backdrop instead of transparent pixels.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) bgDrawable.draw(c);
        else c.drawColor(Color.WHITE);

        v.draw(c);

        return b;
    }

    public void getMVPData() {

        // The request carries the device id, the app's access token and matchId; the callback
        // receives either an ErrorResponse or a BaseResponse.
        ApiCallManager.enqueue("get_mvp_player_data", NorviRex.apiClient.getMVPData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse res, BaseResponse response) {
                // A non-null ErrorResponse means failure; its message is rendered as HTML in place
                // of the list and header.
                if (res != null) {
                    Logger.d("get_mvp_player_data err " + res);

                    Logger.d("Link " + res.getHelpLink());
                    recycleMVPPlayer.setVisibility(View.GONE);
                    layHeader.setVisibility(View.GONE);
                    tvMvpError.setVisibility(View.VISIBLE);
                    tvMvpError.setText(Html.fromHtml(res.getMessage()));
                    // The help link is kept on errors too, so tapping the error text can still
                    // open it.
                    helpLink = res.getHelpLink();

                } else {
                    JSONArray jsonMvpData;
                    try {
                        jsonMvpData = response.getJsonArray();
                        Logger.d("get_mvp_player_data " + jsonMvpData);
                        Logger.d("Link " + response.getHelpLink());
                        Gson gson = new Gson();
                        helpLink = response.getHelpLink();

                        // Each array element is turned back into a JSON string and parsed by Gson
                        // into an MVPPLayerModel, then appended to players in the order received.
                        for (int i = 0; i < jsonMvpData.length(); i++) {
                            MVPPLayerModel player = gson.fromJson(jsonMvpData.getJSONObject(i).toString(), MVPPLayerModel.class);
                            players.add(player);
                        }
                        recycleMVPPlayer.setVisibility(View.VISIBLE);
                        tvMvpError.setVisibility(View.GONE);

                        // readOnly is true here, so the adapter does not register card clicks;
                        // only the photo click reaches onItemChildClick.
                        final MatchMVPPlayerAdapter playerAdapter = new MatchMVPPlayerAdapter(com.norvirex.norvirex.R.layout.raw_mvp_player, players, getActivity(), true);
                        recycleMVPPlayer.setAdapter(playerAdapter);
                        recycleMVPPlayer.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                                if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
                                    // A row's layDetail is expanded when it is GONE and collapsed
                                    // otherwise, so each tap toggles it; this happens only while
                                    // the host is a ScoreBoardActivity.
                                    if (playerAdapter.getViewByPosition(recycleMVPPlayer, i, R.id.layDetail).getVisibility() == View.GONE) {
                                        Utils.expand(playerAdapter.getViewByPosition(recycleMVPPlayer, i, R.id.layDetail));
                                    } else {
                                        Utils.collapse(playerAdapter.getViewByPosition(recycleMVPPlayer, i, R.id.layDetail));
                                    }
                                }
                            }

                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    // The photo click is registered per row by the adapter, and
                                    // the player id comes from the adapter's data at the tapped
                                    // position.
                                    case R.id.img_player:
                                        Utils.openMiniProfile((AppCompatActivity) getActivity(), playerAdapter.getData().get(position).getPlayerId(), null, null);
                                        break;
                                }
                            }
                        });

                    } catch (JSONException e) {
                        // A parse failure is only printed, so the views keep whatever visibility
                        // they had before.
                        e.printStackTrace();
                    }
                }

            }


        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached both here and in onAttach so getContext can still return it once
        // getActivity() returns null.
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.norvirex.R.id.layMvpTitle:
            case com.norvirex.norvirex.R.id.tvMvpCalculation:
            case com.norvirex.norvirex.R.id.tvMvpError:
                // Any of the three views opens the help link, but only when one was received.
                if (!Utils.isEmptyString(helpLink)) {
                    Utils.openInAppBrowser(getActivity(), helpLink);
                }
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.match_mvp_frag, container, false);
        ButterKnife.bind(this, v);

        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        recycleMVPPlayer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turns off nested scrolling so the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        recycleMVPPlayer.setNestedScrollingEnabled(false);
        layMvpTitle.setOnClickListener(this);
        tvMvpCalculation.setOnClickListener(this);
        tvMvpError.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStop() {
        // Cancels the request that getMVPData enqueued under the same key before the fragment
        // stops.
        ApiCallManager.cancelCall("get_mvp_player_data");
        super.onStop();
    }

    /**
     * Stacks a heading strip, a match-title strip and an image of the list into one bitmap; any
     * exception, including a host that is not a ScoreBoardActivity or a list with no rows, yields
     * null.
     */
    public Bitmap shareBitmap() {
        Bitmap bmITet1 = null;
        try {
            matchTitle = ((ScoreBoardActivity) getActivity()).title;

            // The first row's height is used as the height of every row when sizing the list
            // image.
            View dummyView = recycleMVPPlayer.getChildAt(0);

            // At most ten rows are captured: 14 players give 10 rows, 6 players give 6.
            int maxSize = players.size() > 9 ? 10 : players.size();

            // Heading strip as wide as the list and 25dp tall, with "MVP" centred and its baseline
            // at 12dp.
            bmITet1 = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), Utils.convertDp2Pixels(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas cv1 = new Canvas(bmITet1);

            Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));
            Paint paint1 = new Paint();
            paint1.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setTypeface(regularFont);
            paint1.setTextSize(Utils.convertDp2Pixels(getActivity(), 16));

            cv1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            cv1.drawText("MVP", cv1.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 12), paint1);


            // Title strip 14dp tall, with the match title centred and its baseline at 11dp.
            Bitmap bmITet2 = Bitmap.createBitmap(recycleMVPPlayer.getWidth(), Utils.convertDp2Pixels(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas cv2 = new Canvas(bmITet2);

            Typeface italicFont = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint paint2 = new Paint();
            paint2.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setTypeface(italicFont);
            paint2.setTextSize(Utils.convertDp2Pixels(getActivity(), 11));

            cv2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            cv2.drawText(matchTitle, cv2.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 11), paint2);


            // List image height is row height times maxSize; for example 80px rows with 12 players
            // give 80 x 10 = 800px.
            Bitmap bmpList = loadBitmapFromView(recycleMVPPlayer, recycleMVPPlayer.getWidth(), dummyView.getHeight() * maxSize);
            Canvas cv3 = new Canvas(bmpList);
            recycleMVPPlayer.draw(cv3);
            recycleMVPPlayer.setVisibility(View.VISIBLE);
            // Overlay height is the sum of the three parts, for example 25dp and 14dp in pixels
            // plus the 800px list.
            Bitmap bmOverlay = Bitmap.createBitmap(bmpList.getWidth(), bmITet1.getHeight() + bmITet2.getHeight() + bmpList.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // The heading, title and list are stacked top to bottom without gaps, so together they
            // fill the overlay exactly.
            canvas.drawBitmap(bmITet1, bmpList.getWidth() / 2 - bmITet1.getWidth() / 2, 0, null);
            canvas.drawBitmap(bmITet2, 0, bmITet1.getHeight(), null);
            canvas.drawBitmap(bmpList, 0, bmITet1.getHeight() + bmITet2.getHeight(), null);
            // The list bitmap has been copied into the overlay, so its memory is released here.
            bmpList.recycle();
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            this.activity = getActivity();
            return activity;
        } else {
            return activity;
        }

    }


}
