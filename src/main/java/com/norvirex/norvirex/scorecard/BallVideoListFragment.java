/*
 * Shows a frameless dialog listing the video clips for one ball and opens the chosen clip in
 * VideoStreamingActivity. newInstance stores the ids, share text and over.ball label in the
 * arguments, onCreate reads them back, and onCreateDialog builds the view, adapter and title from
 * those fields, so onCreate must run first. Tapping a row starts the player with that row's id and
 * the share text, then dismisses the dialog; the close icon only dismisses.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class BallVideoListFragment extends DialogFragment implements View.OnClickListener {
    public View dialogView;
    public Context context;

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(com.norvirex.norvirex.R.id.recycleSteams)
    RecyclerView recycleSteams;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public BallVideoAdapter adapter;
    /**
     * Starts empty and is replaced by the argument list in onCreate; the adapter receives this
     * same list object, so a row position indexes it directly.
     */
    public ArrayList<String> videoIds = new ArrayList<>();
    public String overBall;
    public String shareText;

    /**
     * Passing the values through the arguments Bundle lets them survive the system re-creating the
     * fragment.
     */
    public static BallVideoListFragment newInstance(ArrayList<String> videoIds, String shareText, String overBall) {
        BallVideoListFragment fragment = new BallVideoListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("extra_video_ids", videoIds);
        args.putString("extra_share_text", shareText);
        args.putString("extra_over_ball", overBall);
        fragment.setArguments(args);
        return fragment;
    }

    // Shows a completed over ("5.0") as the last ball of the previous one ("4.6")
    public final String formatOvers(String oversBall) {
        String[] parts = oversBall.split("\\.");
        if(parts.length > 1) {
            String balls = parts[1];
            if (balls.equalsIgnoreCase("0")) {
                String overs = String.valueOf(Integer.parseInt(parts[0]) - 1);
                return (overs + ".6");
            }
        }
        return oversBall;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the dialog is built, because onCreateDialog hands getTheme() to the
        // builder.
        setStyle(STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
        if (getArguments() != null) {
            videoIds = getArguments().getStringArrayList("extra_video_ids");
            shareText = getArguments().getString("extra_share_text");
            overBall = getArguments().getString("extra_over_ball");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        // Inflated without a parent because the AlertDialog supplies its own container.
        View dialogView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_streams, null);

        Logger.d("onCreateDialog ");
        // Binding has to happen before any of the views are touched below.
        ButterKnife.bind(this, dialogView);

        adapter = new BallVideoAdapter(getActivity(), videoIds, com.norvirex.norvirex.R.layout.raw_video_streams);
        recycleSteams.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleSteams.setAdapter(adapter);

        ivClose.setOnClickListener(this);

        tvTitle.setText(formatOvers(overBall));

        this.dialogView = dialogView;
        builder.setView(dialogView);

        recycleSteams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                intent.putExtra("extra_video_url", videoIds.get(position));
                // The player is told sharing is allowed and receives the same share text this
                // dialog was created with.
                intent.putExtra("extra_is_share", true);
                intent.putExtra("extra_share_text", shareText);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
                // Dismissed after the activity is started, so returning from the player does not
                // show this list again.
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing after the host has saved its state does not
        // throw; any other failure is printed and the dialog is not shown.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
