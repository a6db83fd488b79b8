/*
 * Connects SelfHandleDetailTileActivity's seven view fields to its layout and routes clicks on
 * eleven other views to the activity's onClick method. The constructor finds every view by id in
 * the given root and writes the plain fields straight into the activity. It also keeps its own
 * reference to each clickable view so that unbind can later detach its listener. No view here is
 * both a field and a click target, and unbind can run only once, clearing both groups.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class SelfHandleDetailTileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SelfHandleDetailTileActivity target;

  /**
   * None of these eleven views has a field on the activity, so these references are the only way
   * unbind can reach them to remove their listeners.
   */
  private View backImgView;
  private View goPrevTvView;
  private View commitTvView;
  private View saveTempTvView;
  private View cancelTvView;
  private View beforePhotoTvView;
  private View afterPhotoTvView;
  private View videoBeforeTvView;
  private View videoAfterTvView;
  private View bVideoPlayImgView;
  private View aVideoPlayImgView;

  @UiThread
  public SelfHandleDetailTileActivity_ViewBinding(SelfHandleDetailTileActivity target) {
    // Binds against the window's decor view, so ids are searched across the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfHandleDetailTileActivity_ViewBinding(final SelfHandleDetailTileActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, with the quoted
    // field name in the message. The result input, the before and after lists, the thumbnails and
    // the video frames are all bound as plain fields.
    target.resultEt = Utils.findRequiredViewAsType(source, R.id.resultEt, "field 'resultEt'", EditText.class);
    target.beforeRecyclerView = Utils.findRequiredViewAsType(source, R.id.beforeRecyclerView, "field 'beforeRecyclerView'", RecyclerView.class);
    target.afterRecyclerView = Utils.findRequiredViewAsType(source, R.id.afterRecyclerView, "field 'afterRecyclerView'", RecyclerView.class);
    target.beforeThumbImg = Utils.findRequiredViewAsType(source, R.id.beforeThumbImg, "field 'beforeThumbImg'", ImageView.class);
    target.afterThumbImg = Utils.findRequiredViewAsType(source, R.id.afterThumbImg, "field 'afterThumbImg'", ImageView.class);
    // The layout id is bVideolayout with a lower-case l, while the field is bVideoLayout; renaming
    // either side must keep this pairing.
    target.bVideoLayout = Utils.findRequiredViewAsType(source, R.id.bVideolayout, "field 'bVideoLayout'", FrameLayout.class);
    target.aVideoLayout = Utils.findRequiredViewAsType(source, R.id.aVideoLayout, "field 'aVideoLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    backImgView = view;
    // All eleven listeners call the same target.onClick, so the activity picks its action from the
    // clicked view's id. The debouncing base class ignores clicks on any debounced view until the
    // main thread has run the re-enable task posted by the last accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goPrevTv, "method 'onClick'");
    goPrevTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTv, "method 'onClick'");
    commitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTempTv, "method 'onClick'");
    saveTempTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onClick'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beforePhotoTv, "method 'onClick'");
    beforePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afterPhotoTv, "method 'onClick'");
    afterPhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoBeforeTv, "method 'onClick'");
    videoBeforeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoAfterTv, "method 'onClick'");
    videoAfterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bVideoPlayImg, "method 'onClick'");
    bVideoPlayImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aVideoPlayImg, "method 'onClick'");
    aVideoPlayImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfHandleDetailTileActivity target = this.target;
    // The first unbind sets target to null before anything else, so a repeated call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbinding
    // must not use them.
    target.resultEt = null;
    target.beforeRecyclerView = null;
    target.afterRecyclerView = null;
    target.beforeThumbImg = null;
    target.afterThumbImg = null;
    target.bVideoLayout = null;
    target.aVideoLayout = null;

    // Each listener's anonymous class captured target, so clearing the listeners and the stored
    // views breaks those references back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    goPrevTvView.setOnClickListener(null);
    goPrevTvView = null;
    commitTvView.setOnClickListener(null);
    commitTvView = null;
    saveTempTvView.setOnClickListener(null);
    saveTempTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    beforePhotoTvView.setOnClickListener(null);
    beforePhotoTvView = null;
    afterPhotoTvView.setOnClickListener(null);
    afterPhotoTvView = null;
    videoBeforeTvView.setOnClickListener(null);
    videoBeforeTvView = null;
    videoAfterTvView.setOnClickListener(null);
    videoAfterTvView = null;
    bVideoPlayImgView.setOnClickListener(null);
    bVideoPlayImgView = null;
    aVideoPlayImgView.setOnClickListener(null);
    aVideoPlayImgView = null;
  }
}
