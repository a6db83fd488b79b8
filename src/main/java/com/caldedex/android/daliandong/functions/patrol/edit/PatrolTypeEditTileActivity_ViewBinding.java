/*
 * Wires PatrolTypeEditTileActivity to its layout. The constructor looks up each required view by
 * id and stores the five display views and six checkboxes in the activity's fields. It attaches
 * listeners that forward every checked change to onCheckedChanged and every button click to click.
 * The views that carry a listener are also kept here, so that unbind can detach those listeners
 * and null the activity's fields when the views go away.
 */
package com.caldedex.android.daliandong.functions.patrol.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * Binds PatrolTypeEditTileActivity's views, routes the six checkboxes to onCheckedChanged and the
 * three buttons to click. unbind() reverses all of this.
 */
public class PatrolTypeEditTileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-unbound marker.
   */
  private PatrolTypeEditTileActivity target;

  /**
   * Each of these fields holds the exact view a listener was set on, so unbind can clear that
   * listener after the activity's own fields have been nulled.
   */
  private View cbDayView;

  private View cbWeekView;

  private View cbMonthView;

  private View cbSeasonView;

  private View cbHalfYearView;

  private View cbYearView;

  private View backImgView;

  private View tvBackView;

  private View tvSaveView;

  /**
   * Must run after setContentView; before it, the decor view holds none of these ids and the first
   * required lookup throws.
   */
  @UiThread
  public PatrolTypeEditTileActivity_ViewBinding(PatrolTypeEditTileActivity target) {
    // Searches from the window's decor view, so all ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any source view. findRequiredView and findRequiredViewAsType throw if an id is
   * missing, and castView throws if the view has another type; the quoted description names the
   * field or method in the message.
   */
  @UiThread
  public PatrolTypeEditTileActivity_ViewBinding(final PatrolTypeEditTileActivity target, View source) {
    this.target = target;

    View view;
    // These five display-only views get a field and no listener, so unbind only has to null them.
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.editImg, "field 'editBtn'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.patrolTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_patrol_title, "field 'patrolTitleTv'", TextView.class);
    target.patrolLngTv = Utils.findRequiredViewAsType(source, R.id.tv_patrol_lng, "field 'patrolLngTv'", TextView.class);
    target.patrolLatTv = Utils.findRequiredViewAsType(source, R.id.tv_patrol_lat, "field 'patrolLatTv'", TextView.class);
    // Each checkbox is both a field and a checked-change source; one lookup serves both.
    view = Utils.findRequiredView(source, R.id.cb_day, "field 'dayCheckbox' and method 'onCheckedChanged'");
    target.dayCheckbox = Utils.castView(view, R.id.cb_day, "field 'dayCheckbox'", CheckBox.class);
    cbDayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All six checkboxes forward to this one method, so the activity has to tell them apart by
        // the CompoundButton it receives, for example by its id.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week, "field 'weekCheckbox' and method 'onCheckedChanged'");
    target.weekCheckbox = Utils.castView(view, R.id.cb_week, "field 'weekCheckbox'", CheckBox.class);
    cbWeekView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_month, "field 'monthCheckbox' and method 'onCheckedChanged'");
    target.monthCheckbox = Utils.castView(view, R.id.cb_month, "field 'monthCheckbox'", CheckBox.class);
    cbMonthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_season, "field 'seasonCheckbox' and method 'onCheckedChanged'");
    target.seasonCheckbox = Utils.castView(view, R.id.cb_season, "field 'seasonCheckbox'", CheckBox.class);
    cbSeasonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_half_year, "field 'halfYearCheckbox' and method 'onCheckedChanged'");
    target.halfYearCheckbox = Utils.castView(view, R.id.cb_half_year, "field 'halfYearCheckbox'", CheckBox.class);
    cbHalfYearView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // cb_year is the last of the six. Another checkbox would need a field, a lookup and a listener
    // here, and a matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.cb_year, "field 'yearCheckbox' and method 'onCheckedChanged'");
    target.yearCheckbox = Utils.castView(view, R.id.cb_year, "field 'yearCheckbox'", CheckBox.class);
    cbYearView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // backImg, tv_back and tv_save have no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.backImg, "method 'click'");
    backImgView = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share click(View), which has to branch on the view's id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'click'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'click'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear the activity's fields.
    PatrolTypeEditTileActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it no longer holds views from a layout that is
    // being torn down.
    target.editBtn = null;
    target.titleTv = null;
    target.patrolTitleTv = null;
    target.patrolLngTv = null;
    target.patrolLatTv = null;
    target.dayCheckbox = null;
    target.weekCheckbox = null;
    target.monthCheckbox = null;
    target.seasonCheckbox = null;
    target.halfYearCheckbox = null;
    target.yearCheckbox = null;

    // Listeners are cleared before the references are dropped so the views no longer point back
    // to the activity.
    ((CompoundButton) cbDayView).setOnCheckedChangeListener(null);
    cbDayView = null;
    ((CompoundButton) cbWeekView).setOnCheckedChangeListener(null);
    cbWeekView = null;
    ((CompoundButton) cbMonthView).setOnCheckedChangeListener(null);
    cbMonthView = null;
    ((CompoundButton) cbSeasonView).setOnCheckedChangeListener(null);
    cbSeasonView = null;
    ((CompoundButton) cbHalfYearView).setOnCheckedChangeListener(null);
    cbHalfYearView = null;
    ((CompoundButton) cbYearView).setOnCheckedChangeListener(null);
    cbYearView = null;
    // Click listeners are removed the same way; no cast is needed here because setOnClickListener
    // is defined on View.
    backImgView.setOnClickListener(null);
    backImgView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
