/*
 * Connects MineProfileTileActivity's fields and click handling to the views in its layout, and
 * disconnects them again. ButterKnife.bind locates this class by the activity's class name plus
 * _ViewBinding and calls the constructor. The constructor looks up each required view by id,
 * assigns it to the matching activity field, and attaches a debounced click listener that forwards
 * to the activity's OnClick. unbind reverses this, clearing the fields and the six listeners it
 * keeps handles to.
 */
package com.caldedex.android.daliandong.functions.mine.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.widgets.InputField;

public class MineProfileTileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MineProfileTileActivity target;

  /**
   * The clickable views are held here so unbind can remove their listeners. Three of them have no
   * field on the activity.
   */
  private View avatarLayoutView;
  private View updateAvatarView;
  private View saveAvatarView;
  private View backImgView;
  private View backTextView;
  private View saveProfileView;

  @UiThread
  public MineProfileTileActivity_ViewBinding(MineProfileTileActivity target) {
    // The window's decor view is used as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineProfileTileActivity_ViewBinding(final MineProfileTileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or the view has a different type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
    // Lookup and cast are done separately because this view is needed twice: as a field and as a
    // listener target.
    view = Utils.findRequiredView(source, R.id.fl_edit_avatar, "field 'avatarLayout' and method 'OnClick'");
    target.avatarLayout = Utils.castView(view, R.id.fl_edit_avatar, "field 'avatarLayout'", FrameLayout.class);
    avatarLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable, posted
    // after a handled click, has run. This keeps double taps from starting two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view, and OnClick then chooses the action by its id.
        target.OnClick(p0);
      }
    });
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", ImageView.class);
    target.nicknameField = Utils.findRequiredViewAsType(source, R.id.if_nickname, "field 'nicknameField'", InputField.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.if_name, "field 'nameField'", InputField.class);
    target.departmentField = Utils.findRequiredViewAsType(source, R.id.if_department, "field 'departmentField'", InputField.class);
    target.postField = Utils.findRequiredViewAsType(source, R.id.if_post, "field 'postField'", InputField.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.if_phone, "field 'phoneField'", InputField.class);
    target.modilePhoneField = Utils.findRequiredViewAsType(source, R.id.if_modile_phone, "field 'modilePhoneField'", InputField.class);
    target.addressField = Utils.findRequiredViewAsType(source, R.id.if_address, "field 'addressField'", InputField.class);
    target.idCardField = Utils.findRequiredViewAsType(source, R.id.if_id_card, "field 'idCardField'", InputField.class);
    target.deviceNumberField = Utils.findRequiredViewAsType(source, R.id.if_device_number, "field 'deviceNumberField'", InputField.class);
    target.devicePhoneField = Utils.findRequiredViewAsType(source, R.id.if_device_phone, "field 'devicePhoneField'", InputField.class);
    target.simField = Utils.findRequiredViewAsType(source, R.id.if_sim, "field 'simField'", InputField.class);
    target.editAvatarCard = Utils.findRequiredViewAsType(source, R.id.cv_edit_avatar, "field 'editAvatarCard'", CardView.class);
    target.newAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar_new, "field 'newAvatarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_avatar, "field 'updateAvatarCard' and method 'OnClick'");
    target.updateAvatarCard = Utils.castView(view, R.id.tv_upload_avatar, "field 'updateAvatarCard'", TextView.class);
    updateAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_avatar, "field 'saveAvatarCard' and method 'OnClick'");
    target.saveAvatarCard = Utils.castView(view, R.id.tv_save_avatar, "field 'saveAvatarCard'", TextView.class);
    saveAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // backImg, tv_back and tv_save_profile are only wired for clicks; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.backImg, "method 'OnClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_profile, "method 'OnClick'");
    saveProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineProfileTileActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, which marks the binding as
    // spent.
    this.target = null;

    target.scrollView = null;
    target.avatarLayout = null;
    target.avatarIv = null;
    target.nicknameField = null;
    target.nameField = null;
    target.departmentField = null;
    target.postField = null;
    target.phoneField = null;
    target.modilePhoneField = null;
    target.addressField = null;
    target.idCardField = null;
    target.deviceNumberField = null;
    target.devicePhoneField = null;
    target.simField = null;
    target.editAvatarCard = null;
    target.newAvatarIv = null;
    target.updateAvatarCard = null;
    target.saveAvatarCard = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // listeners, which capture target.
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    updateAvatarView.setOnClickListener(null);
    updateAvatarView = null;
    saveAvatarView.setOnClickListener(null);
    saveAvatarView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
    saveProfileView.setOnClickListener(null);
    saveProfileView = null;
  }
}
