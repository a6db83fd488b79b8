/*
 * Connects a home-screen fragment to the views of its inflated layout and clears those links
 * again. The constructor looks up each required view under `source` by resource id and stores it
 * in a field of the target fragment. For 32 views it also attaches a debounced click listener that
 * forwards the clicked view to the fragment's single `onClick`. A reference to each of those 32
 * views is kept in this object so that `unbind` can detach the listeners later. Construct it once
 * after the layout exists and call `unbind` at most once, when the views are torn down; a second
 * call throws.
 */
package com.velterio.zhsq.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velterio.zhsq.R;

/**
 * Implements Butter Knife's `Unbinder`, so the owner only needs to keep this object as an
 * `Unbinder` and call `unbind` when the fragment's views go away.
 */
public class StaticHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until `unbind` runs. A null value means the bindings have already
   * been cleared, and `unbind` uses that to reject a repeated call.
   */
  private StaticHomeFragment target;

  /**
   * One field per view that received a click listener, kept separately from the fragment's own
   * fields. Some of these views, such as the last six, have no fragment field at all, and `unbind`
   * nulls the fragment's fields before it reaches the listeners. Without these references,
   * `unbind` could not find the views to detach their listeners.
   */
  private View clickableBtnMoreGov;
  private View clickableBtnOA;
  private View clickableBtnUnit;
  private View clickableBtnCommunity;
  private View clickableBtnCircular;
  private View clickableBtn119;
  private View clickableBtnParty;
  private View clickableBtnNPC;
  private View clickableBtnPPC;
  private View clickableBtnWater;
  private View clickableBtnMorePublicService;
  private View clickableBtnCPhoto;
  private View clickableBtnCTraffic;
  private View clickableBtnCOrder;
  private View clickableBtnCPeccancy;
  private View clickableBtnCUnit;
  private View clickableBtnC119;
  private View clickableBtnCJudicial;
  private View clickableBtnCFunds;
  private View clickableBtnCGIS;
  private View clickableBtnCWisdomCommi;
  private View clickableBtnMoreServicePlatform;
  private View clickableBtnQAService;
  private View clickableBtnSuggest;
  private View clickableBtnMoreCNNews;
  private View clickableBtnMoreIntNews;
  private View clickableBtnSafe;
  private View clickableBtnMoreQNNews;
  /**
   * These click-only views are reached only through this object, because the constructor never
   * writes them into the target.
   */
  private View clickableImageView15;
  private View clickableDayImg;
  private View clickableEveningImg;
  private View clickableTtLayout;

  /**
   * Runs on the UI thread because it touches views. `source` must be the root that contains every
   * listed id: a missing id or a view of the wrong class throws partway through. When that
   * happens, fields and listeners set before the failure stay in place.
   */
  @UiThread
  public StaticHomeFragment_ViewBinding(final StaticHomeFragment target, View source) {
    this.target = target;

    // A single scratch variable is reused for every clickable view. Each listener is attached to
    // whatever `view` holds right after that view's own lookup, so moving a lookup would attach a
    // listener to the wrong view.
    View view;
    // `findRequiredViewAsType` finds the view and casts it to the given class in one call. The
    // quoted description names the field in the exception message if the id is absent or the class
    // does not match.
    target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mTvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mTvRange'", TextView.class);
    target.layout_Gov = Utils.findRequiredViewAsType(source, R.id.layout_GovWork, "field 'layout_Gov'", ConstraintLayout.class);
    // Clickable views that also have a fragment field take two steps. `findRequiredView` gets the
    // raw view, with a description that names both the field and `onClick`. `castView` then stores
    // it typed as `ConstraintLayout`, and the same raw reference is then used for the listener.
    view = Utils.findRequiredView(source, R.id.btnMore_Gov, "field 'btnMore_Gov' and method 'onClick'");
    target.btnMore_Gov = Utils.castView(view, R.id.btnMore_Gov, "field 'btnMore_Gov'", ConstraintLayout.class);
    // Saves the raw reference so `unbind` can call `setOnClickListener(null)` on exactly the view
    // that received the listener.
    clickableBtnMoreGov = view;
    // `DebouncingOnClickListener` calls `doClick` only when a click is not filtered as a rapid
    // repeat, so fast double taps do not trigger the fragment's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same `target.onClick` with the view that
        // was clicked. The fragment therefore has to tell the buttons apart from the view it
        // receives, typically by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_OA, "field 'btnOA' and method 'onClick'");
    target.btnOA = Utils.castView(view, R.id.btn_OA, "field 'btnOA'", ConstraintLayout.class);
    clickableBtnOA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Unit, "field 'btnUnit' and method 'onClick'");
    target.btnUnit = Utils.castView(view, R.id.btn_Unit, "field 'btnUnit'", ConstraintLayout.class);
    clickableBtnUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Community, "field 'btnCommunity' and method 'onClick'");
    target.btnCommunity = Utils.castView(view, R.id.btn_Community, "field 'btnCommunity'", ConstraintLayout.class);
    clickableBtnCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same three steps repeat for each button below: look up the view, store the typed field,
    // attach the forwarding listener. Adding a button means repeating all three here and adding
    // the matching cleanup in `unbind`.
    view = Utils.findRequiredView(source, R.id.btn_Circular, "field 'btnCircular' and method 'onClick'");
    target.btnCircular = Utils.castView(view, R.id.btn_Circular, "field 'btnCircular'", ConstraintLayout.class);
    clickableBtnCircular = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_119, "field 'btn119' and method 'onClick'");
    target.btn119 = Utils.castView(view, R.id.btn_119, "field 'btn119'", ConstraintLayout.class);
    clickableBtn119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Party, "field 'btnParty' and method 'onClick'");
    target.btnParty = Utils.castView(view, R.id.btn_Party, "field 'btnParty'", ConstraintLayout.class);
    clickableBtnParty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_NPC, "field 'btnNPC' and method 'onClick'");
    target.btnNPC = Utils.castView(view, R.id.btn_NPC, "field 'btnNPC'", ConstraintLayout.class);
    clickableBtnNPC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_PCC, "field 'btnPPC' and method 'onClick'");
    target.btnPPC = Utils.castView(view, R.id.btn_PCC, "field 'btnPPC'", ConstraintLayout.class);
    clickableBtnPPC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Water, "field 'btnWater' and method 'onClick'");
    target.btnWater = Utils.castView(view, R.id.btn_Water, "field 'btnWater'", ConstraintLayout.class);
    clickableBtnWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This section container is only bound as a field and gets no listener, so clicks on it are
    // not sent to `onClick`.
    target.layout_Pub = Utils.findRequiredViewAsType(source, R.id.layout_PublicService, "field 'layout_Pub'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMore_PublicService, "field 'btnMore_PublicService' and method 'onClick'");
    target.btnMore_PublicService = Utils.castView(view, R.id.btnMore_PublicService, "field 'btnMore_PublicService'", ConstraintLayout.class);
    clickableBtnMorePublicService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Second group of clickable buttons. They are wired exactly like the first group, and all of
    // them forward to the same `onClick`.
    view = Utils.findRequiredView(source, R.id.btn_C_Photo, "field 'btnC_Photo' and method 'onClick'");
    target.btnC_Photo = Utils.castView(view, R.id.btn_C_Photo, "field 'btnC_Photo'", ConstraintLayout.class);
    clickableBtnCPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Traffic, "field 'btnC_Traffic' and method 'onClick'");
    target.btnC_Traffic = Utils.castView(view, R.id.btn_C_Traffic, "field 'btnC_Traffic'", ConstraintLayout.class);
    clickableBtnCTraffic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Order, "field 'btnC_Order' and method 'onClick'");
    target.btnC_Order = Utils.castView(view, R.id.btn_C_Order, "field 'btnC_Order'", ConstraintLayout.class);
    clickableBtnCOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Peccancy, "field 'btnC_Peccancy' and method 'onClick'");
    target.btnC_Peccancy = Utils.castView(view, R.id.btn_C_Peccancy, "field 'btnC_Peccancy'", ConstraintLayout.class);
    clickableBtnCPeccancy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Unit, "field 'btnC_Unit' and method 'onClick'");
    target.btnC_Unit = Utils.castView(view, R.id.btn_C_Unit, "field 'btnC_Unit'", ConstraintLayout.class);
    clickableBtnCUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_119, "field 'btnC_119' and method 'onClick'");
    target.btnC_119 = Utils.castView(view, R.id.btn_C_119, "field 'btnC_119'", ConstraintLayout.class);
    clickableBtnC119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Judicial, "field 'btnC_Judicial' and method 'onClick'");
    target.btnC_Judicial = Utils.castView(view, R.id.btn_C_Judicial, "field 'btnC_Judicial'", ConstraintLayout.class);
    clickableBtnCJudicial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_Funds, "field 'btnC_Funds' and method 'onClick'");
    target.btnC_Funds = Utils.castView(view, R.id.btn_C_Funds, "field 'btnC_Funds'", ConstraintLayout.class);
    clickableBtnCFunds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_GIS, "field 'btnC_GIS' and method 'onClick'");
    target.btnC_GIS = Utils.castView(view, R.id.btn_C_GIS, "field 'btnC_GIS'", ConstraintLayout.class);
    clickableBtnCGIS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_C_WisdomCommi, "field 'btnC_WisdomCommi' and method 'onClick'");
    target.btnC_WisdomCommi = Utils.castView(view, R.id.btn_C_WisdomCommi, "field 'btnC_WisdomCommi'", ConstraintLayout.class);
    clickableBtnCWisdomCommi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lists are bound as `RecyclerView` fields only. Their adapters and item clicks are set up by
    // the fragment, not here.
    target.officalMoudleRv = Utils.findRequiredViewAsType(source, R.id.officalModuleRv, "field 'officalMoudleRv'", RecyclerView.class);
    target.citizenMoudleRv = Utils.findRequiredViewAsType(source, R.id.citizenModuleRv, "field 'citizenMoudleRv'", RecyclerView.class);
    target.layout_ServicePlatform = Utils.findRequiredViewAsType(source, R.id.layout_ServicePlatform, "field 'layout_ServicePlatform'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMore_ServicePlatform, "field 'btnMore_ServicePlatform' and method 'onClick'");
    target.btnMore_ServicePlatform = Utils.castView(view, R.id.btnMore_ServicePlatform, "field 'btnMore_ServicePlatform'", ConstraintLayout.class);
    clickableBtnMoreServicePlatform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding steps are interleaved in layout order, as with this list between two clickable
    // buttons. Moving them around has no effect, provided every lookup still comes before the
    // listener that uses its `view`.
    target.tableview_ServicePlatform = Utils.findRequiredViewAsType(source, R.id.tableview_ServicePlatform, "field 'tableview_ServicePlatform'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnQAService, "field 'btnQAService' and method 'onClick'");
    target.btnQAService = Utils.castView(view, R.id.btnQAService, "field 'btnQAService'", ConstraintLayout.class);
    clickableBtnQAService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSuggest, "field 'btnSuggest' and method 'onClick'");
    target.btnSuggest = Utils.castView(view, R.id.btnSuggest, "field 'btnSuggest'", ConstraintLayout.class);
    clickableBtnSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // News lists and their section containers are bound as typed fields with no click handling.
    target.tableview_QNNews = Utils.findRequiredViewAsType(source, R.id.tableview_QNNews, "field 'tableview_QNNews'", RecyclerView.class);
    target.layout_CNNews = Utils.findRequiredViewAsType(source, R.id.layout_CNNews, "field 'layout_CNNews'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMore_CNNews, "field 'btnMore_CNNews' and method 'onClick'");
    target.btnMore_CNNews = Utils.castView(view, R.id.btnMore_CNNews, "field 'btnMore_CNNews'", ConstraintLayout.class);
    clickableBtnMoreCNNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tableview_CNNews = Utils.findRequiredViewAsType(source, R.id.tableview_CNNews, "field 'tableview_CNNews'", RecyclerView.class);
    target.layout_IntNews = Utils.findRequiredViewAsType(source, R.id.layout_IntNews, "field 'layout_IntNews'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMore_IntNews, "field 'btnMore_IntNews' and method 'onClick'");
    target.btnMore_IntNews = Utils.castView(view, R.id.btnMore_IntNews, "field 'btnMore_IntNews'", ConstraintLayout.class);
    clickableBtnMoreIntNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tableView_IntNews = Utils.findRequiredViewAsType(source, R.id.tableview_IntNews, "field 'tableView_IntNews'", RecyclerView.class);
    // The three ad includes are bound as plain `View`, without a cast. The fragment gets only
    // generic view access to these includes unless it looks up their children itself.
    target.adQuView = Utils.findRequiredView(source, R.id.include_ad1, "field 'adQuView'");
    target.adCnView = Utils.findRequiredView(source, R.id.include_ad2, "field 'adCnView'");
    target.adIntView = Utils.findRequiredView(source, R.id.include_ad3, "field 'adIntView'");
    target.ttTv = Utils.findRequiredViewAsType(source, R.id.ttTv, "field 'ttTv'", TextView.class);
    target.financeRecyclerView = Utils.findRequiredViewAsType(source, R.id.financeRecyclerView, "field 'financeRecyclerView'", RecyclerView.class);
    target.copyrightTv = Utils.findRequiredViewAsType(source, R.id.copyrightTv, "field 'copyrightTv'", TextView.class);
    // From here on, views are bound for clicks only. The description mentions just `onClick`, and
    // only this object's field keeps the reference.
    view = Utils.findRequiredView(source, R.id.btn_Safe, "method 'onClick'");
    clickableBtnSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMore_QNNews, "method 'onClick'");
    clickableBtnMoreQNNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Image views and a layout can be clickable too. The listener works on any `View`, and the
    // forwarding is identical to the buttons.
    view = Utils.findRequiredView(source, R.id.imageView15, "method 'onClick'");
    clickableImageView15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayImg, "method 'onClick'");
    clickableDayImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eveningImg, "method 'onClick'");
    clickableEveningImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ttLayout, "method 'onClick'");
    clickableTtLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Builds the page-dot array from six separate ImageViews. Index 0 is `dot_indicator1` and
    // index 5 is `dot_indicator6`, so a pager page index can select its dot directly. Each entry
    // uses the same field description, because all six belong to the one array field.
    target.mIndicator = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dot_indicator1, "field 'mIndicator'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_indicator2, "field 'mIndicator'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_indicator3, "field 'mIndicator'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_indicator4, "field 'mIndicator'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_indicator5, "field 'mIndicator'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_indicator6, "field 'mIndicator'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the instance field can be cleared first while the fragment's
    // fields are still reachable.
    StaticHomeFragment target = this.target;
    // Guards against a second call. After the first call `this.target` is null, so calling twice
    // fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a later call to `unbind` fails even if one of the steps
    // below throws.
    this.target = null;

    // Drops every view reference the constructor wrote into the fragment, including the indicator
    // array. The fragment can then outlive its view hierarchy without keeping those views
    // reachable.
    target.mLayoutDot = null;
    target.mViewPager = null;
    target.mTitle = null;
    target.mSrl = null;
    target.mIvImg = null;
    target.mTvWeather = null;
    target.mTvRange = null;
    target.layout_Gov = null;
    target.btnMore_Gov = null;
    target.btnOA = null;
    target.btnUnit = null;
    target.btnCommunity = null;
    target.btnCircular = null;
    target.btn119 = null;
    target.btnParty = null;
    target.btnNPC = null;
    target.btnPPC = null;
    target.btnWater = null;
    target.layout_Pub = null;
    target.btnMore_PublicService = null;
    target.btnC_Photo = null;
    target.btnC_Traffic = null;
    target.btnC_Order = null;
    target.btnC_Peccancy = null;
    target.btnC_Unit = null;
    target.btnC_119 = null;
    target.btnC_Judicial = null;
    target.btnC_Funds = null;
    target.btnC_GIS = null;
    target.btnC_WisdomCommi = null;
    target.officalMoudleRv = null;
    target.citizenMoudleRv = null;
    target.layout_ServicePlatform = null;
    target.btnMore_ServicePlatform = null;
    target.tableview_ServicePlatform = null;
    target.btnQAService = null;
    target.btnSuggest = null;
    target.tableview_QNNews = null;
    target.layout_CNNews = null;
    target.btnMore_CNNews = null;
    target.tableview_CNNews = null;
    target.layout_IntNews = null;
    target.btnMore_IntNews = null;
    target.tableView_IntNews = null;
    target.adQuView = null;
    target.adCnView = null;
    target.adIntView = null;
    target.ttTv = null;
    target.financeRecyclerView = null;
    target.copyrightTv = null;
    target.mIndicator = null;

    // Each anonymous listener holds the constructor's final `target` parameter. As long as a
    // listener stays on a view, that view keeps the fragment reachable, and a click could call
    // `onClick` after teardown. Setting each listener to null and then dropping the saved
    // reference prevents both.
    clickableBtnMoreGov.setOnClickListener(null);
    clickableBtnMoreGov = null;
    clickableBtnOA.setOnClickListener(null);
    clickableBtnOA = null;
    clickableBtnUnit.setOnClickListener(null);
    clickableBtnUnit = null;
    clickableBtnCommunity.setOnClickListener(null);
    clickableBtnCommunity = null;
    clickableBtnCircular.setOnClickListener(null);
    clickableBtnCircular = null;
    clickableBtn119.setOnClickListener(null);
    clickableBtn119 = null;
    clickableBtnParty.setOnClickListener(null);
    clickableBtnParty = null;
    clickableBtnNPC.setOnClickListener(null);
    clickableBtnNPC = null;
    clickableBtnPPC.setOnClickListener(null);
    clickableBtnPPC = null;
    clickableBtnWater.setOnClickListener(null);
    clickableBtnWater = null;
    clickableBtnMorePublicService.setOnClickListener(null);
    clickableBtnMorePublicService = null;
    clickableBtnCPhoto.setOnClickListener(null);
    clickableBtnCPhoto = null;
    clickableBtnCTraffic.setOnClickListener(null);
    clickableBtnCTraffic = null;
    clickableBtnCOrder.setOnClickListener(null);
    clickableBtnCOrder = null;
    clickableBtnCPeccancy.setOnClickListener(null);
    clickableBtnCPeccancy = null;
    clickableBtnCUnit.setOnClickListener(null);
    clickableBtnCUnit = null;
    clickableBtnC119.setOnClickListener(null);
    clickableBtnC119 = null;
    clickableBtnCJudicial.setOnClickListener(null);
    clickableBtnCJudicial = null;
    clickableBtnCFunds.setOnClickListener(null);
    clickableBtnCFunds = null;
    clickableBtnCGIS.setOnClickListener(null);
    clickableBtnCGIS = null;
    clickableBtnCWisdomCommi.setOnClickListener(null);
    clickableBtnCWisdomCommi = null;
    clickableBtnMoreServicePlatform.setOnClickListener(null);
    clickableBtnMoreServicePlatform = null;
    clickableBtnQAService.setOnClickListener(null);
    clickableBtnQAService = null;
    clickableBtnSuggest.setOnClickListener(null);
    clickableBtnSuggest = null;
    clickableBtnMoreCNNews.setOnClickListener(null);
    clickableBtnMoreCNNews = null;
    clickableBtnMoreIntNews.setOnClickListener(null);
    clickableBtnMoreIntNews = null;
    clickableBtnSafe.setOnClickListener(null);
    clickableBtnSafe = null;
    clickableBtnMoreQNNews.setOnClickListener(null);
    clickableBtnMoreQNNews = null;
    clickableImageView15.setOnClickListener(null);
    clickableImageView15 = null;
    clickableDayImg.setOnClickListener(null);
    clickableDayImg = null;
    clickableEveningImg.setOnClickListener(null);
    clickableEveningImg = null;
    // The last of the 32 listener removals. Each view that got a listener in the constructor has a
    // matching pair of lines here, and these must be kept in step when buttons are added or
    // removed.
    clickableTtLayout.setOnClickListener(null);
    clickableTtLayout = null;
  }
}
