/*
 * Fills the address dialog fragment's five view fields from a view tree and clears them again. The
 * constructor looks up each view by id with a required, type-checked lookup. unbind nulls the same
 * five fields and throws if it runs a second time. No click listeners are attached here, because
 * the fragment sets its own in onCreateDialog.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class AddressDialogFragment_ViewBinding implements Unbinder {
    public AddressDialogFragment target;

    @UiThread
    public AddressDialogFragment_ViewBinding(AddressDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view is not of the given class,
        // and its message names the field.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.edtTournamentInterest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtTournamentInterest, "field 'edtTournamentInterest'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInterestedText, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind hits the check above and
        // throws.
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.edtTournamentInterest = null;
        target.tvTitle = null;
        target.tvDesc = null;
    }
}
