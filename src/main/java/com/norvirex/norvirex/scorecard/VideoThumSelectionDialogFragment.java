/*
 * Shows a dialog that samples up to five frames from a video file and lets the user pick one as
 * its thumbnail. newInstance stores the file path and a mode string in the arguments, and
 * onCreateDialog reads them back. It then extracts the frames with MediaMetadataRetriever and
 * shows them in a three-column grid through ThumbnailAdapter, with the first entry preselected. OK
 * and Cancel report the outcome to the ThumbSelection listener, which must be set with setListener
 * before a button is pressed, or the result is dropped.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

import java.util.ArrayList;

public class VideoThumSelectionDialogFragment extends DialogFragment {

    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(com.norvirex.norvirex.R.id.tvMatchOver)
    TextView tvMatchOver;
    @BindView(com.norvirex.norvirex.R.id.tvSelectReason)
    TextView tvSelectReason;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.etVideoTitle)
    EditText etVideoTitle;
    @BindView(com.norvirex.norvirex.R.id.recycleThum)
    RecyclerView recycleThum;
    /**
     * Receives the chosen thumbnail; stays null unless setListener is called.
     */
    public ThumbSelection listener;
    public String filePath;
    /**
     * Mode string; "videoAnalysis", compared ignoring case, switches the dialog to Save/Discard
     * wording and makes Cancel report a null thumbnail.
     */
    public String comeFrom;
    public ThumbnailAdapter adapter;
    /**
     * Frame list handed to the adapter, so the adapter shows whatever this list holds.
     */
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();

    /**
     * Only fills the arguments Bundle; onCreateDialog reads "filePath" and "comeFrom" from it, so
     * creating the fragment any other way leaves getArguments null.
     */
    public static VideoThumSelectionDialogFragment newInstance(String filePath, String comeFrom) {
        VideoThumSelectionDialogFragment fragment = new VideoThumSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putString("comeFrom", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_thum, null);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        filePath = bundle.getString("filePath");
        comeFrom = bundle.getString("comeFrom");

        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            // Starts from an empty list so a repeated onCreateDialog on the same instance does not
            // append a second set of frames.
            thumbnails.clear();
            // If the path cannot be opened, this throws into the catch below, no frames are added
            // and the dialog still opens with an empty grid.
            mediaRetriever.setDataSource(filePath);

            if (comeFrom.equalsIgnoreCase("videoAnalysis")) {
                btnOk.setText(getString(com.norvirex.norvirex.R.string.save));
                btnCancel.setText(getString(com.norvirex.norvirex.R.string.btn_discard));
                etVideoTitle.setVisibility(View.GONE);

                tvMatchOver.setText(getString(com.norvirex.norvirex.R.string.title_save_video));
                tvMatchOver.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.red_link));

                tvSelectReason.setText(getString(com.norvirex.norvirex.R.string.select_video_thumb));
                tvSelectReason.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.pie_text));
                // Retrieve thumbnails from video
                for (int i = 1000000; i < 15000000; i += 3000000) {
                    Bitmap thumbnail = mediaRetriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    thumbnails.add(thumbnail);
                }
            } else {
                tvSelectReason.setVisibility(View.GONE);
                for (int i = 1000000; i < 15000000; i += 3000000) {
                    Bitmap thumbnail = mediaRetriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    thumbnails.add(thumbnail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed whether
                // extraction succeeded or threw.
                mediaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter = new ThumbnailAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_thumbnail, thumbnails);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recycleThum.setLayoutManager(layoutManager);
        recycleThum.setAdapter(adapter);

        // Preselects the first frame so OK works without a tap, provided that frame exists.
        adapter.setSelection(0);
        recycleThum.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoThumSelectionDialogFragment.this.adapter.setSelection(position);
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the adapter holds a selected bitmap; the dialog is
                // dismissed before the listener is told.
                if (adapter.selectedThum != null) {
                    getDialog().dismiss();
                    if (listener != null)
                        listener.onThumbnailSelection(filePath, adapter.selectedThum);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                // Outside "videoAnalysis" mode, Cancel just closes the dialog without calling the
                // listener.
                if (comeFrom.equalsIgnoreCase("videoAnalysis")) {
                    if (listener != null)
                        listener.onThumbnailSelection(filePath, null);
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Commits allowing state loss so showing after the host saved its state does not throw; the
     * added dialog may then be lost if the host is restored.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setListener(ThumbSelection listener) {
        this.listener = listener;
    }

    /**
     * Callback with the source path and the chosen frame; a null thumbnail means the user
     * discarded it in "videoAnalysis" mode.
     */
    public interface ThumbSelection {
        void onThumbnailSelection(String filePath, Bitmap thumbnail);
    }
}
