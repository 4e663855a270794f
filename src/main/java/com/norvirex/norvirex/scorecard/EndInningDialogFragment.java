/*
 * Shows a dialog where the scorer picks how an innings ended: all out, declared, penalty or other.
 * onCreate restores the title and sets the style, and onCreateView then inflates and binds the
 * layout, reads the match and score from the arguments, sizes the four option cards and wires the
 * buttons. Each card's click handler highlights its card, resets the other three and makes its own
 * flag the only true one. OK reads the first set flag, stores a note in the database for a penalty
 * and reports the reason to the host activity.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EndInningDialogFragment extends DialogFragment {
    /**
     * Static, so every instance writes the same value and newInstance overwrites it with the
     * latest title; each dialog's own heading comes from the instance field title instead.
     */
    public static String dialogTitle;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvInfoMsg)
    TextView tvInfoMsg;
    @BindView(com.norvirex.norvirex.R.id.viewAllOut)
    View viewAllOut;
    @BindView(com.norvirex.norvirex.R.id.viewEndDec)
    View viewEndDec;
    @BindView(com.norvirex.norvirex.R.id.viewOther)
    View viewOther;
    @BindView(com.norvirex.norvirex.R.id.viewPenalty)
    View viewPenalty;
    @BindView(com.norvirex.norvirex.R.id.tvHint)
    TextView tvHint;
    @BindView(com.norvirex.norvirex.R.id.edtReason)
    EditText edtReason;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(com.lanbeto.R.id.scrollView)
    HorizontalScrollView scrollView;

    /**
     * Exactly one of these four flags is true after any option card is tapped, and all are false
     * until then; the OK handler tests them in this order.
     */
    public boolean isAllOut;
    public boolean isEndDeclared;
    public boolean isPenalty;
    public boolean isOther;
    public MatchScore matchScore;
    public Match match;
    /**
     * Width in pixels given to each option card; computed in onCreateView before initOptionViews
     * applies it.
     */
    public int viewWidth;
    private String title;

    /**
     * The caller must also set arguments holding the "bat_match_detail" score and the "match"
     * before the dialog is shown, because onCreateView reads both from getArguments().
     */
    public static EndInningDialogFragment newInstance(String title) {
        EndInningDialogFragment fragment = new EndInningDialogFragment();
        // The title is kept on the instance and saved with the instance state, so each dialog
        // keeps its own title across recreation.
        fragment.title = title;
        dialogTitle = title;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_inning_over, container);
        ButterKnife.bind(this, rootView);

        tvTitle.setText(title);

        Bundle args = getArguments();
        matchScore= args.getParcelable("bat_match_detail");
        match = args.getParcelable("match");

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Each card takes 30% of the screen width, so the four cards together span 120% and must
        // be scrolled sideways; on a 1080-pixel-wide screen each card is 324 pixels.
        viewWidth = (metrics.widthPixels * 30) / 100;

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the hint
        // stays visible; otherwise the first scroll hides it and nothing in this class shows it
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    tvHint.setVisibility(View.GONE);
                }
            });
        }

        // Must run after viewWidth is computed, because it copies that width into each card's
        // layout params.
        initOptionViews();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the result is built; the host activity must
                // implement onInningOrMatchEndListener, or the cast throws ClassCastException.
                getDialog().dismiss();

                onInningOrMatchEndListener listener = (onInningOrMatchEndListener) getActivity();
                // If no option was chosen every flag is false, so the listener receives an empty
                // reason and 0.
                String message = "";
                // Set to 1 only for all out and penalty; declared and other report 0.
                int isMatchOver = 0;
                if (isAllOut) {
                    message = getString(com.norvirex.norvirex.R.string.opt_all_out);
                    isMatchOver = 1;
                } else if (isEndDeclared) {
                    message = getString(com.norvirex.norvirex.R.string.declare_innings);
                } else if (isPenalty) {
                    message = getString(com.norvirex.norvirex.R.string.opt_penalty_inni);
                    isMatchOver = 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Builds a JSON object whose "text" is the typed reason with a leading
                        // space and parentheses, so "rain" becomes {"text":" (rain)"}; when
                        // nothing was typed the text is an empty string.
                        jsonObject.put("text", !Utils.isEmptyString(edtReason.getText().toString()) ? " (" + edtReason.getText().toString() + ")" : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The note is stored against the match and score read from the arguments, with
                    // its type id looked up by the key "OVERS_REDUCED_PNY".
                    NorviRex.getApp().database.insertMatchNoteScorer(match, matchScore, jsonObject.toString(), NorviRex.getApp().database.getMatchNoteTypeId("OVERS_REDUCED_PNY"));
                } else if (isOther) {
                    message = getString(com.norvirex.norvirex.R.string.others);
                }

                Logger.d("REASON " + message);
                listener.onInningEnd(message, isMatchOver);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only on recreation; on first creation title keeps the value that newInstance stored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("dialog_title");
        }
        // Called here because a DialogFragment's style must be set before its dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialog_title", title);
    }

    // Adds the dialog with a commit that skips the saved-state check.
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Implemented by the host activity; the OK button calls onInningEnd with the chosen reason
     * text and 1 or 0.
     */
    public interface onInningOrMatchEndListener {
        void onInningEnd(String reason, int isMatchOver);

        void onMatchEnd(String reason);
    }

    /**
     * Restores a card to the unselected look: default background, hidden check mark and highlight,
     * and elevation 4. The view must be a CardView containing imgSelected and
     * cvSelectedBackground, or the cast or the lookups fail.
     */
    public final void deselectOption(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Counterpart of deselectOption: green background, visible marks and elevation 10, so the
     * chosen card stands out from the three reset ones.
     */
    public final void selectOption(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * All four card handlers follow the same pattern: highlight the tapped card, reset the other
     * three, make their own flag the only true one, then update the info text and the reason box.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewAllOut)
    public void viewAllOut(View view) {
        selectOption(view);
        deselectOption(viewEndDec);
        deselectOption(viewPenalty);
        deselectOption(viewOther);

        isAllOut = true;
        isEndDeclared = false;
        isPenalty = false;
        isOther = false;

        // The info message appears only outside 100-ball matches; all out and penalty use the
        // all_over_conside_nrr message, which takes no arguments.
        if (!Utils.is100BallsMatch(match)) {
            tvInfoMsg.setVisibility(View.VISIBLE);
            tvInfoMsg.setText(com.norvirex.norvirex.R.string.all_over_conside_nrr);
        }
        // The reason box is visible only while penalty is selected; hiding it keeps any text typed
        // earlier, but OK reads that text only for penalty.
        edtReason.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewOther)
    public void viewOther(View view) {
        selectOption(view);

        deselectOption(viewAllOut);
        deselectOption(viewEndDec);
        deselectOption(viewPenalty);

        isAllOut = false;
        isEndDeclared = false;
        isPenalty = false;
        isOther = true;
        if (!Utils.is100BallsMatch(match)) {
            tvInfoMsg.setVisibility(View.VISIBLE);
            // The message is formatted with the overs played from the score passed in the
            // arguments, so matchScore must be non-null when this card is tapped.
            tvInfoMsg.setText(getString(com.norvirex.norvirex.R.string.only_played_over_conside_nrr, matchScore.getOversPlayed()));
        }
        edtReason.setVisibility(View.GONE);

    }

    @OnClick(com.norvirex.norvirex.R.id.viewEndDec)
    public void viewEndDec(View view) {
        selectOption(view);
        deselectOption(viewAllOut);
        deselectOption(viewPenalty);
        deselectOption(viewOther);

        isAllOut = false;
        isEndDeclared = true;
        isPenalty = false;
        isOther = false;
        if (!Utils.is100BallsMatch(match)) {
            tvInfoMsg.setVisibility(View.VISIBLE);
            tvInfoMsg.setText(getString(com.norvirex.norvirex.R.string.only_played_over_conside_nrr, matchScore.getOversPlayed()));
        }
        edtReason.setVisibility(View.GONE);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewPenalty)
    public void viewPenalty(View view) {
        selectOption(view);
        deselectOption(viewAllOut);
        deselectOption(viewEndDec);
        deselectOption(viewOther);

        isAllOut = false;
        isEndDeclared = false;
        isPenalty = true;
        isOther = false;
        if (!Utils.is100BallsMatch(match)) {
            tvInfoMsg.setVisibility(View.VISIBLE);
            tvInfoMsg.setText(com.norvirex.norvirex.R.string.all_over_conside_nrr);
        }
        // Shows the free-text reason that the OK handler appends to the penalty note.
        edtReason.setVisibility(View.VISIBLE);
    }

    /**
     * Sets each card to the computed width and fills its imgPlayer and tvPlayerName children with
     * the option's icon and label; the labels are the same strings the OK handler sends as the
     * reason.
     */
    public final void initOptionViews() {
        viewAllOut.getLayoutParams().width = viewWidth;
        viewEndDec.getLayoutParams().width = viewWidth;
        viewPenalty.getLayoutParams().width = viewWidth;
        viewOther.getLayoutParams().width = viewWidth;

        ImageView imgAllOut = (ImageView) viewAllOut.findViewById(R.id.imgPlayer);
        ImageView imgEndDec = (ImageView) viewEndDec.findViewById(R.id.imgPlayer);
        ImageView imgPenalty = (ImageView) viewPenalty.findViewById(R.id.imgPlayer);
        ImageView imgOther = (ImageView) viewOther.findViewById(R.id.imgPlayer);

        TextView tvAllOut = (TextView) viewAllOut.findViewById(R.id.tvPlayerName);
        TextView tvEndDec = (TextView) viewEndDec.findViewById(R.id.tvPlayerName);
        TextView tvPenalty = (TextView) viewPenalty.findViewById(R.id.tvPlayerName);
        TextView tvOther = (TextView) viewOther.findViewById(R.id.tvPlayerName);

        tvAllOut.setText(getString(com.norvirex.norvirex.R.string.opt_all_out));
        tvEndDec.setText(getString(com.norvirex.norvirex.R.string.declare_innings));
        tvPenalty.setText(getString(com.norvirex.norvirex.R.string.opt_penalty_inni));
        tvOther.setText(getString(com.norvirex.norvirex.R.string.others));

        imgAllOut.setImageResource(com.norvirex.norvirex.R.drawable.all_out);
        imgEndDec.setImageResource(com.norvirex.norvirex.R.drawable.end_inning);
        imgPenalty.setImageResource(com.norvirex.norvirex.R.drawable.penalty);
        imgOther.setImageResource(com.norvirex.norvirex.R.drawable.other_notes);
    }
}
