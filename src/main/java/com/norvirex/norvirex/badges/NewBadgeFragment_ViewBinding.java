/*
 * Wires a NewBadgeFragment to the views of its inflated layout. The constructor looks up the badge
 * pager and the two arrow buttons into the fragment's fields, and attaches debounced click
 * listeners that pass taps on the arrows and on the close, view-all and share buttons to the
 * fragment's methods. The clicked views are also kept in this object's fields so that unbind can
 * detach their listeners later. unbind needs a completed constructor and may run only once per
 * instance, because it clears the target and throws on a second call.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class NewBadgeFragment_ViewBinding implements Unbinder {
    public NewBadgeFragment target;

    /**
     * Each view* field keeps a clicked view so unbind can clear its listener. For close, view-all
     * and share this is the only reference, since the fragment has no field for them.
     */
    public View viewIvLeft;

    public View viewIvRight;

    public View viewBtnClose;

    public View viewBtnViewAll;

    public View viewBtnShare;

    @UiThread
    public NewBadgeFragment_ViewBinding(final NewBadgeFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is absent from source, so a layout missing any
        // of these views fails here instead of later with a null.
        target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
        target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
        viewIvLeft = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on an
        // arrow does not call ivLeft twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivLeft(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
        target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivRight(v);
            }
        });
        // The close and share ids come from the com.norvirex.andhra R class, while the other ids
        // come from this module's R. The inflated layout must contain views with all of them.
        view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnClose, "method 'btnBack'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnViewAll, "method 'btnViewAll'");
        viewBtnViewAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnViewAll(v);
            }
        });
        view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnShare, "method 'btnShare'");
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnShare(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled first, so a second unbind finds
        // null and throws instead of clearing twice.
        NewBadgeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerBadge = null;
        target.ivLeft = null;
        target.ivRight = null;

        // Listeners are detached before the references are dropped, because each anonymous
        // listener captures the fragment.
        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewBtnViewAll.setOnClickListener(null);
        viewBtnViewAll = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
    }
}
