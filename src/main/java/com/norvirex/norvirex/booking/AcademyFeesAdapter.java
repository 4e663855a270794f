/*
 * Shows an editable list of academy fee entries, each made of a price and a number of months. User
 * edits are written straight back into the AcademyFeesModel objects of the list passed in. Each
 * row's text watchers find their entry through the holder's current adapter position, so the list
 * and the rows must stay in step. The first row's button appends a default entry, the others
 * remove their own entry, and then every row is rebound. getUpdatedList hands back that same list
 * object, carrying all edits.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AcademyFeesModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AcademyFeesAdapter extends RecyclerView.Adapter<AcademyFeesAdapter.AcademyFeesViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<AcademyFeesModel> fees;

    public AcademyFeesAdapter(Context context, ArrayList<AcademyFeesModel> feesList) {
        inflater = LayoutInflater.from(context);
        this.fees = feesList;
    }

    @Override
    public AcademyFeesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.raw_academy_fees, parent, false);
        return new AcademyFeesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AcademyFeesViewHolder holder, int position) {
        // Row 0 always shows the add image and all later rows show the subtract image. This
        // matches the click handler, which also decides by position.
        if (position == 0)
            holder.addButtonImage.setImageResource(R.drawable.add_fees_button);
        else
            holder.addButtonImage.setImageResource(R.drawable.subtract_fees_button);

        // Setting the text here also fires the watchers registered in the holder, so they run
        // during binding as well as on user typing.
        holder.feesEdit.setText("" + fees.get(position).getPrice());
        holder.monthsEdit.setText("" + fees.get(position).getMonths());
        Logger.d("print", "yes");
    }

    @Override
    public int getItemCount() {
        return fees.size();
    }

    @NotNull
    public ArrayList<AcademyFeesModel> getUpdatedList() {
        return fees;
    }

    /**
     * A non-static inner class, so its listeners can reach fees and notifyDataSetChanged of the
     * enclosing adapter.
     */
    public class AcademyFeesViewHolder extends RecyclerView.ViewHolder {

        public SquaredImageView addButtonImage;
        public EditText feesEdit;
        public EditText monthsEdit;

        public AcademyFeesViewHolder(View itemView) {
            super(itemView);

            addButtonImage = itemView.findViewById(R.id.ivAdd);
            feesEdit = itemView.findViewById(R.id.edtFees);
            monthsEdit = itemView.findViewById(com.norvirex.andhra.R.id.edtMonths);

            // Watchers are added once per holder, not on each bind. A recycled holder keeps them,
            // and they write to whatever position the holder occupies at that moment.
            feesEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field stores 0, and so does text that parseInt cannot read, such as
                    // a value beyond the int range.
                    if (!Utils.isEmptyString(feesEdit.getText().toString()))
                        try {
                            fees.get(getAdapterPosition()).setPrice(Integer.parseInt(feesEdit.getText().toString()));
                        } catch (NumberFormatException e) {
                            fees.get(getAdapterPosition()).setPrice(0);
                        }
                    else
                        fees.get(getAdapterPosition()).setPrice(0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            monthsEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Months follow the same rule as price: "12" stores 12, while empty or
                    // unreadable text stores 0.
                    if (!Utils.isEmptyString(monthsEdit.getText().toString()))
                        try {
                            fees.get(getAdapterPosition()).setMonths(Integer.parseInt(monthsEdit.getText().toString()));
                        } catch (NumberFormatException e) {
                            fees.get(getAdapterPosition()).setMonths(0);
                        }
                    else
                        fees.get(getAdapterPosition()).setMonths(0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The first row adds a new fee entry, every other row removes itself
            addButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == 0) {
                        // New entries start at a price of 1200 and 3 months and are appended at
                        // the end, so the add row stays at position 0.
                        fees.add(new AcademyFeesModel(1200, 3));
                        notifyDataSetChanged();
                    } else {
                        // Removal shifts every later entry down by one. notifyDataSetChanged then
                        // rebinds all rows, so each holder shows the entry now at its position.
                        fees.remove(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
