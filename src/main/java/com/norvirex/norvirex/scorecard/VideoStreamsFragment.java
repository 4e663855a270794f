/*
 * Shows a dialog listing a match's video streams and lets the user switch playback to one of them.
 * newInstance stores the stream list in the arguments under a fixed key, and onCreate reads it
 * back into streams. onCreateDialog runs after onCreate and builds the list from that data.
 * Tapping a row passes its position to whichever of three known host activities is attached and
 * closes the dialog; the close icon dismisses through onClick.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Context;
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
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.StreamDetails;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class VideoStreamsFragment extends DialogFragment implements View.OnClickListener {

    public Context context;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(com.norvirex.norvirex.R.id.recycleSteams)
    RecyclerView recycleSteams;
    public MatchYoutubeVideAdapter adapter;
    public View rootView;
    /**
     * Starts as an empty list, so the adapter still has data when the fragment is created without
     * arguments.
     */
    public ArrayList<StreamDetails> streams = new ArrayList<>();

    public static VideoStreamsFragment newInstance(ArrayList<StreamDetails> steams) {
        VideoStreamsFragment frag = new VideoStreamsFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate. Because the list sits in the fragment
        // arguments, it is restored when the fragment is recreated.
        args.putParcelableArrayList("extra_video_ids", steams);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so any other ID falls through with
        // no action.
        switch (view.getId()) {
            case R.id.ivClose:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            streams = getArguments().getParcelableArrayList("extra_video_ids");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_streams, null);
        Logger.d("onCreateDialog ");
        ButterKnife.bind(this, view);

        // The adapter receives streams as filled in onCreate.
        adapter = new MatchYoutubeVideAdapter(getActivity(), streams, com.norvirex.norvirex.R.layout.raw_video_streams, false);
        recycleSteams.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleSteams.setAdapter(adapter);
        ivClose.setOnClickListener(this);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_video_streams));
        rootView = view;
        dialogBuilder.setView(view);

        // Row clicks are caught by an item touch listener on the RecyclerView. The row position
        // goes to the host's switch method. If the host is none of the three activity types,
        // nothing happens and the dialog stays open.
        recycleSteams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != getActivity() && getActivity() instanceof VideoYouTubePlayerActivity) {
                    ((VideoYouTubePlayerActivity) getActivity()).swichVideo(position);
                    getDialog().dismiss();
                } else if (null != getActivity() && getActivity() instanceof ScoreBoardActivity) {
                    ((ScoreBoardActivity) getActivity()).swichVideo(position);
                    getDialog().dismiss();
                } else if (null != getActivity() && getActivity() instanceof UpcomingMatchInfoActivityKt) {
                    ((UpcomingMatchInfoActivityKt) getActivity()).switchVideo(position);
                    getDialog().dismiss();
                }
            }
        });
        return dialogBuilder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public void show(FragmentManager fragmentManager, String serviceName) {
        // Adds the fragment with commitAllowingStateLoss so it can be shown after the host has
        // saved its state. Any exception is printed, and the dialog is then not shown.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, serviceName);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
