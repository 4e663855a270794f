/*
 * Shows a dialog with three radio buttons for picking a ball type. It pre-checks the button whose
 * label matches the value given to newInstance. On Done it hands the checked button's label, in
 * upper case, to the hosting ScoreboardEditActivityKt. The initial value travels in the fragment
 * arguments under "ball_type" and is read back in onViewCreated, after ButterKnife has bound the
 * buttons in onCreateView. Cancel only dismisses, so the activity receives nothing.
 */
package com.norvirex.norvirex.scorecardedit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.view.RadioButton;

public class BallTypeSelectionFragment extends DialogFragment {

    @BindView(R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    public String ballType;


    /**
     * Create fragment
     *
     * @return BallTypeSelectionFragment
     */
    public static BallTypeSelectionFragment newInstance(String ballType) {
        BallTypeSelectionFragment fragment = new BallTypeSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ball_type", ballType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.btnDone)
    public void btnAllBadges(View view) {
        // The chosen label goes to the host activity, which must be a ScoreboardEditActivityKt or
        // the cast below throws ClassCastException; if no button is checked, the else branch still
        // picks rbOther's label.
        String selectedBallType;
        if (rbTennis.isChecked()) {
            selectedBallType = rbTennis.getText().toString().toUpperCase();
        } else if (rbLeather.isChecked()) {
            selectedBallType = rbLeather.getText().toString().toUpperCase();
        } else {
            selectedBallType = rbOther.getText().toString().toUpperCase();
        }
        ((ScoreboardEditActivityKt) getActivity()).setBallType(selectedBallType);
        getDialog().dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparent window background
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_city_ground_balltype_selection, container);
        // Binding fills the three RadioButton fields and the Done and Cancel click handlers; they
        // stay null until this runs, so onViewCreated depends on it having happened first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        ballType = bundle.getString("ball_type");
        // Matching ignores case, so an upper-case value produced earlier by the Done handler
        // re-checks the same button; a value matching no label leaves all three unchecked.
        if (ballType.equalsIgnoreCase(rbTennis.getText().toString())) {
            rbTennis.setChecked(true);
        } else if (ballType.equalsIgnoreCase(rbLeather.getText().toString())) {
            rbLeather.setChecked(true);
        } else if (ballType.equalsIgnoreCase(rbOther.getText().toString())) {
            rbOther.setChecked(true);
        }
    }


    /**
     * Method is for show ball type selection fragment
     *
     * @param manager FragmentManager
     * @param tag     String
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing after the host's state is saved does
        // not throw; any other exception is printed and swallowed, and the dialog is then not
        // shown.
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btnCancel)
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
