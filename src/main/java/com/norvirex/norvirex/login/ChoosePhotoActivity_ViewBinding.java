/*
 * Butter Knife binding that finds the profile image view, requiring it to exist with ImageView
 * type. It clears the reference on unbind and throws if unbind runs twice.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  public ChoosePhotoActivity target;

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target) {
    // This form binds against the window's decor view, so it works only after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target, View source) {
    this.target = target;

    target.imgProfilePhoto = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgProfilePhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfilePhoto = null;
  }
}
