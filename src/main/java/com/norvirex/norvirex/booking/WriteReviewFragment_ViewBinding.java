/*
 * Connects the review dialog's layout views to the matching fields of WriteReviewFragment, and
 * clears them again. The constructor finds each of the eight views by id inside the inflated
 * source view, and each must exist with the stated type. unbind sets the same eight fields to null
 * and may run only once.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class WriteReviewFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks this binding as already released.
     */
    public WriteReviewFragment target;

    @UiThread
    public WriteReviewFragment_ViewBinding(WriteReviewFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or of another type. A
        // layout mismatch therefore fails as soon as the dialog is created.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
        target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteReviewFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding counts as released even if a
        // later step fails.
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.edtReviewMessage = null;
        target.ratingBar = null;
        target.tvTitle = null;
        target.tvReviewTitle = null;
        target.tvNote = null;
        target.tvMatchNote = null;
    }
}
