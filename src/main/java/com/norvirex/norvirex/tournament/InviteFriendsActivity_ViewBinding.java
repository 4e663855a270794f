/*
 * Binds InviteFriendsActivity's views to its fields by resource id and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument form, which does every lookup. Because the lookups are required, it must run after
 * the activity's content view is set. unbind nulls the same fifteen fields and detaches the
 * target.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the InviteFriendsActivity views by id, and clears them again on unbind.
 */
public class InviteFriendsActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  public InviteFriendsActivity target;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    // The decor view covers the whole window, so ids anywhere in the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
    this.target = target;

    target.imgPricePhoto = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPricePhoto, "field 'imgPricePhoto'", android.widget.ImageView.class);
    // Several fields are bound under ids with other names: txtText from tvText, txtPriceName from
    // tvPriceName, txtPromoCode from tvPromoCode and rvGiftView from rvGift. It is the id that
    // must match the layout.
    target.txtText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvText, "field 'txtText'", com.norvirex.android.view.TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvInfo, "field 'tvInfo'", com.norvirex.android.view.TextView.class);
    target.txtPriceName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPriceName, "field 'txtPriceName'", com.norvirex.android.view.TextView.class);
    target.txtPromoCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPromoCode, "field 'txtPromoCode'", com.norvirex.android.view.TextView.class);
    target.txtCopy = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtCopy, "field 'txtCopy'", com.norvirex.android.view.TextView.class);
    target.rvGiftView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rvGift, "field 'rvGiftView'", androidx.recyclerview.widget.RecyclerView.class);
    target.llGiftLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llGiftLayout, "field 'llGiftLayout'", android.widget.LinearLayout.class);
    target.llRootLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llRootLayout, "field 'llRootLayout'", android.widget.LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLogin, "field 'btnLogin'", com.norvirex.android.view.Button.class);
    target.imgWhatsApp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgWhatsApp, "field 'imgWhatsApp'", android.widget.ImageView.class);
    target.llFullLayout = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llFullLayout, "field 'llFullLayout'", android.widget.LinearLayout.class);
    // llGuestUser comes from id layoutGuestUser and is checked for presence only, so it is typed
    // as a plain View.
    target.llGuestUser = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layoutGuestUser, "field 'llGuestUser'");
    target.imgFacebook = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.imgFacebook, "field 'imgFacebook'", android.widget.ImageView.class);
    target.imgSms = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgSms, "field 'imgSms'", android.widget.ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    // Throws on a second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view fields stops the activity from holding its old views after unbind.
    target.imgPricePhoto = null;
    target.txtText = null;
    target.tvInfo = null;
    target.txtPriceName = null;
    target.txtPromoCode = null;
    target.txtCopy = null;
    target.rvGiftView = null;
    target.llGiftLayout = null;
    target.llRootLayout = null;
    target.btnLogin = null;
    target.imgWhatsApp = null;
    target.llFullLayout = null;
    target.llGuestUser = null;
    target.imgFacebook = null;
    target.imgSms = null;
  }
}
