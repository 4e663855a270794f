/*
 * Shows a dialog that asks for a video title and hands a non-empty title to the hosting video
 * analysis screen. onCreateDialog inflates a shared layout and binds its views. It then adapts the
 * layout for title entry by hiding the reason text and thumbnail list, and wires the two buttons.
 * show adds the fragment with a commit that tolerates state loss.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.videoanalysis.VideoAnalysisActivity;

public class VideoNameDialogFragment extends DialogFragment {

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

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_thum, null);
		// Binding must happen before the field accesses below, which would otherwise hit null
		// views.
		ButterKnife.bind(this, view);

		getArguments();
		// Any failure while relabeling the layout is printed, and the dialog is still built with
		// whatever text and visibility the layout defines.
		try {
			btnOk.setText(getString(com.norvirex.norvirex.R.string.save));
			btnCancel.setText(getString(com.norvirex.norvirex.R.string.btn_discard));
			etVideoTitle.setVisibility(View.VISIBLE);
			tvMatchOver.setText(getString(com.norvirex.norvirex.R.string.video_title));
			tvMatchOver.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.red_link));
			tvSelectReason.setVisibility(View.GONE);
			recycleThum.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty title shows a long toast and returns without dismissing, so the user
				// can try again.
				if (Utils.isEmptyString(etVideoTitle.getText().toString())) {
					Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_enter_video_name), Toast.LENGTH_LONG, true);
					return;
				}
				// The title is read after dismissing, while the text field still holds it. Hosts
				// that are not a VideoAnalysisActivity get no callback, so the dialog just closes.
				getDialog().dismiss();
				if (null != getActivity() && getActivity() instanceof VideoAnalysisActivity) {
					((VideoAnalysisActivity) getActivity()).createVideo(etVideoTitle.getText().toString());
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDialog().dismiss();
			}
		});

		dialogBuilder.setView(view);
		return dialogBuilder.create();
	}

	@Override
	public void show(FragmentManager fragmentManager, String serviceName) {
		// commitAllowingStateLoss lets this run after the activity has saved its state, where a
		// plain commit would throw; the dialog may then be lost when state is restored.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, serviceName);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * No arguments are set, so the dialog carries no state of its own.
	 */
	public static VideoNameDialogFragment newInstance() {
		VideoNameDialogFragment dialogFragment = new VideoNameDialogFragment();
		return dialogFragment;
	}
}
