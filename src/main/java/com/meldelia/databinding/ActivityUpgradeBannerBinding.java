/*
 * Holds typed references to the views of the upgrade banner layout, so callers can reach them
 * without repeated lookups. An instance is built only through inflate or bind. Inflate turns the
 * layout into a view tree and hands its root to bind. Bind looks up each required child by ID,
 * wraps the included navigation layout in its own binding, and passes everything to the private
 * constructor. If any looked-up child is absent, bind throws rather than returning a partially
 * filled binding.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

/**
 * Immutable once built: every field is final and is set exactly once by the constructor.
 */
public final class ActivityUpgradeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSoftUpgradeBannerSkip;

  @NonNull
  public final Button btSoftUpgradeBannerUpdate;

  @NonNull
  public final NavigationLayoutBinding ilUpgradeNavigationBra;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgUpdateAndroid;

  @NonNull
  public final ImageView imgUpdateMain;

  @NonNull
  public final TextView labelBody;

  @NonNull
  public final TextView labelFooter;

  @NonNull
  public final TextView labelGreeting;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LinearLayout llForceUpgradeBanner;

  @NonNull
  public final LinearLayout llSoftUpgradeBanner;

  @NonNull
  public final LinearLayout llSoftUpgradeBannerBtns;

  @NonNull
  public final LinearLayout llSoftUpgradeBannerText;

  @NonNull
  public final RelativeLayout relUpgradeMain;

  @NonNull
  public final TextView tvSoftUpgradeBannerDesc;

  @NonNull
  public final TextView tvSoftUpgradeBannerTitle;

  /**
   * Private so that instances come only from bind, after each child lookup has returned a non-null
   * view.
   */
  private ActivityUpgradeBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btSoftUpgradeBannerSkip, @NonNull Button btSoftUpgradeBannerUpdate,
      @NonNull NavigationLayoutBinding ilUpgradeNavigationBra, @NonNull ImageView imgLogo,
      @NonNull ImageView imgUpdateAndroid, @NonNull ImageView imgUpdateMain,
      @NonNull TextView labelBody, @NonNull TextView labelFooter, @NonNull TextView labelGreeting,
      @NonNull TextView labelTitle, @NonNull LinearLayout llForceUpgradeBanner,
      @NonNull LinearLayout llSoftUpgradeBanner, @NonNull LinearLayout llSoftUpgradeBannerBtns,
      @NonNull LinearLayout llSoftUpgradeBannerText, @NonNull RelativeLayout relUpgradeMain,
      @NonNull TextView tvSoftUpgradeBannerDesc, @NonNull TextView tvSoftUpgradeBannerTitle) {
    this.rootView = rootView;
    this.btSoftUpgradeBannerSkip = btSoftUpgradeBannerSkip;
    this.btSoftUpgradeBannerUpdate = btSoftUpgradeBannerUpdate;
    this.ilUpgradeNavigationBra = ilUpgradeNavigationBra;
    this.imgLogo = imgLogo;
    this.imgUpdateAndroid = imgUpdateAndroid;
    this.imgUpdateMain = imgUpdateMain;
    this.labelBody = labelBody;
    this.labelFooter = labelFooter;
    this.labelGreeting = labelGreeting;
    this.labelTitle = labelTitle;
    this.llForceUpgradeBanner = llForceUpgradeBanner;
    this.llSoftUpgradeBanner = llSoftUpgradeBanner;
    this.llSoftUpgradeBannerBtns = llSoftUpgradeBannerBtns;
    this.llSoftUpgradeBannerText = llSoftUpgradeBannerText;
    this.relUpgradeMain = relUpgradeMain;
    this.tvSoftUpgradeBannerDesc = tvSoftUpgradeBannerDesc;
    this.tvSoftUpgradeBannerTitle = tvSoftUpgradeBannerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that relUpgradeMain refers to.
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the root's layout params come from
    // that parent. The root is then attached separately, so the view returned here stays the
    // layout's own root rather than the parent, which bind needs in order to cast it to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.activity_upgrade_banner, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first missing view ends the block. If several views
      // are absent, only the earliest one in this order is reported.
      id = com.ReferPro.referpro.R.id.bt_soft_upgrade_banner_skip;
      Button btSoftUpgradeBannerSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSoftUpgradeBannerSkip == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.bt_soft_upgrade_banner_update;
      Button btSoftUpgradeBannerUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btSoftUpgradeBannerUpdate == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.il_upgrade_navigation_bra;
      // The include's root is found as a plain View, since its typed form is a separate binding
      // built on the next step.
      View ilUpgradeNavigationBra = ViewBindings.findChildViewById(rootView, id);
      if (ilUpgradeNavigationBra == null) {
        break missingId;
      }
      // Wrapped right after it is found, before the remaining lookups run. If one of those later
      // lookups then fails, this binding is simply dropped.
      NavigationLayoutBinding binding_ilUpgradeNavigationBra = NavigationLayoutBinding.bind(ilUpgradeNavigationBra);

      id = com.ReferPro.referpro.R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.img_update_android;
      ImageView imgUpdateAndroid = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateAndroid == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.img_update_main;
      ImageView imgUpdateMain = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateMain == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.label_Body;
      TextView labelBody = ViewBindings.findChildViewById(rootView, id);
      if (labelBody == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.label_Footer;
      TextView labelFooter = ViewBindings.findChildViewById(rootView, id);
      if (labelFooter == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.label_Greeting;
      TextView labelGreeting = ViewBindings.findChildViewById(rootView, id);
      if (labelGreeting == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.label_Title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_force_upgrade_banner;
      LinearLayout llForceUpgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (llForceUpgradeBanner == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_soft_upgrade_banner;
      LinearLayout llSoftUpgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (llSoftUpgradeBanner == null) {
        break missingId;
      }

      id = R.id.ll_soft_upgrade_banner_btns;
      LinearLayout llSoftUpgradeBannerBtns = ViewBindings.findChildViewById(rootView, id);
      if (llSoftUpgradeBannerBtns == null) {
        break missingId;
      }

      id = R.id.ll_soft_upgrade_banner_text;
      LinearLayout llSoftUpgradeBannerText = ViewBindings.findChildViewById(rootView, id);
      if (llSoftUpgradeBannerText == null) {
        break missingId;
      }

      // No lookup is needed because the root itself serves as relUpgradeMain. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout relUpgradeMain = (RelativeLayout) rootView;

      id = com.ReferPro.referpro.R.id.tv_soft_upgrade_banner_desc;
      TextView tvSoftUpgradeBannerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftUpgradeBannerDesc == null) {
        break missingId;
      }

      id = R.id.tv_soft_upgrade_banner_title;
      TextView tvSoftUpgradeBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftUpgradeBannerTitle == null) {
        break missingId;
      }

      // Reached only when every lookup in the block succeeded. rootView is cast again for the root
      // field, so the root field and relUpgradeMain end up holding the same object.
      return new ActivityUpgradeBannerBinding((RelativeLayout) rootView, btSoftUpgradeBannerSkip,
          btSoftUpgradeBannerUpdate, binding_ilUpgradeNavigationBra, imgLogo, imgUpdateAndroid,
          imgUpdateMain, labelBody, labelFooter, labelGreeting, labelTitle, llForceUpgradeBanner,
          llSoftUpgradeBanner, llSoftUpgradeBannerBtns, llSoftUpgradeBannerText, relUpgradeMain,
          tvSoftUpgradeBannerDesc, tvSoftUpgradeBannerTitle);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null. For
    // example, a missing img_logo leaves id set to that ID, and getResourceName expands it to its
    // full resource name for the message. getResourceName itself throws if the ID is not defined
    // in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a missing view fails at bind time instead of leaving a
    // null field for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
