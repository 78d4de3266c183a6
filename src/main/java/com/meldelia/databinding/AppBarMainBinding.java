/*
 * Wraps the view tree inflated from the app_bar_main layout and exposes its child views as typed,
 * final fields, so callers look each view up once instead of calling findViewById repeatedly.
 * Callers use inflate to build the tree, or bind for a tree that already exists. Every path ends
 * in bind, which looks up each id under the root in a fixed order. Three included sub-layouts are
 * handed to their own binding classes, so a lookup failure inside them comes from those classes.
 * Two views may be absent and are kept as null; any other missing view makes bind throw, and no
 * partial binding is returned.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Instances are immutable once built, and the only way to obtain one is through bind, so every
 * non-null field has already been checked against the tree.
 */
public final class AppBarMainBinding implements ViewBinding {
  /**
   * This is the same object as coordinateLayout; bind casts the same root view for both, and it is
   * exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar appbarHome;

  @NonNull
  public final ConstraintLayout clDashboardHandle;

  /**
   * bind never checks this lookup, so it is null whenever the inflated tree has no
   * cl_date_wrapper; callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout clDateWrapper;

  @NonNull
  public final ConstraintLayout clFromDate;

  @NonNull
  public final ConstraintLayout clPieChartFilter;

  @NonNull
  public final ConstraintLayout clPieChartLayout;

  @NonNull
  public final ConstraintLayout clReferralMessageDisplay;

  @NonNull
  public final ConstraintLayout clToDate;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it and getRoot refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout coordinateLayout;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final FrameLayout frameLayout1;

  /**
   * This holds a nested binding rather than a view, built by calling
   * DashboardBottomMenuLayoutBinding.bind on the included view; the same applies to ilOldDesign
   * and ilReferralBonus.
   */
  @NonNull
  public final DashboardBottomMenuLayoutBinding ilBottomMenu;

  @NonNull
  public final LayoutOldMeldeliaDashboardBinding ilOldDesign;

  @NonNull
  public final LayoutReferralBonusBinding ilReferralBonus;

  @NonNull
  public final ImageView imgAppNavigationRight;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgNavigation;

  @NonNull
  public final ProgressBar imgProgress;

  @NonNull
  public final ImageView ivDashboardMainScreen;

  @NonNull
  public final PieChart pieChartReferral;

  @NonNull
  public final RecyclerView rvLegend;

  @NonNull
  public final RecyclerView rvMainDashboardMenu;

  @NonNull
  public final SwipeRefreshLayout srlDashboardMenu;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView textAppBarBadgeCount;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvAddReferralFromDashboard;

  /**
   * As with clDateWrapper, bind stores whatever the lookup returns, so this is null when
   * tv_clear_dates is not in the tree.
   */
  @Nullable
  public final TextView tvClearDates;

  @NonNull
  public final TextView tvDashboardAppName;

  @NonNull
  public final View tvDashboardMenuDivider;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvFilterOneDay;

  @NonNull
  public final TextView tvFilterOneMonth;

  @NonNull
  public final TextView tvFilterOneWeek;

  @NonNull
  public final TextView tvFilterOneYear;

  @NonNull
  public final TextView tvFromCalenderIcon;

  @NonNull
  public final TextView tvFromDateMessage;

  @NonNull
  public final TextView tvRefreshDashboardButton;

  @NonNull
  public final TextView tvToCalenderIcon;

  @NonNull
  public final TextView tvToDateMessage;

  @NonNull
  public final TextView tvUserReferralMessageDisplay;

  @NonNull
  public final View viewOneDay;

  @NonNull
  public final View viewOneMonth;

  @NonNull
  public final View viewOneWeek;

  /**
   * The constructor only stores its arguments and runs no checks; bind performs all of them before
   * calling it.
   */
  private AppBarMainBinding(@NonNull LinearLayout rootView, @NonNull Toolbar appbarHome,
      @NonNull ConstraintLayout clDashboardHandle, @Nullable ConstraintLayout clDateWrapper,
      @NonNull ConstraintLayout clFromDate, @NonNull ConstraintLayout clPieChartFilter,
      @NonNull ConstraintLayout clPieChartLayout,
      @NonNull ConstraintLayout clReferralMessageDisplay, @NonNull ConstraintLayout clToDate,
      @NonNull LinearLayout coordinateLayout, @NonNull ConstraintLayout frame,
      @NonNull FrameLayout frameLayout1, @NonNull DashboardBottomMenuLayoutBinding ilBottomMenu,
      @NonNull LayoutOldMeldeliaDashboardBinding ilOldDesign,
      @NonNull LayoutReferralBonusBinding ilReferralBonus,
      @NonNull ImageView imgAppNavigationRight, @NonNull ImageView imgLogo,
      @NonNull ImageView imgNavigation, @NonNull ProgressBar imgProgress,
      @NonNull ImageView ivDashboardMainScreen, @NonNull PieChart pieChartReferral,
      @NonNull RecyclerView rvLegend, @NonNull RecyclerView rvMainDashboardMenu,
      @NonNull SwipeRefreshLayout srlDashboardMenu, @NonNull ScrollView svMain,
      @NonNull TextView textAppBarBadgeCount, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvAddReferralFromDashboard, @Nullable TextView tvClearDates,
      @NonNull TextView tvDashboardAppName, @NonNull View tvDashboardMenuDivider,
      @NonNull TextView tvFilter, @NonNull TextView tvFilterOneDay,
      @NonNull TextView tvFilterOneMonth, @NonNull TextView tvFilterOneWeek,
      @NonNull TextView tvFilterOneYear, @NonNull TextView tvFromCalenderIcon,
      @NonNull TextView tvFromDateMessage, @NonNull TextView tvRefreshDashboardButton,
      @NonNull TextView tvToCalenderIcon, @NonNull TextView tvToDateMessage,
      @NonNull TextView tvUserReferralMessageDisplay, @NonNull View viewOneDay,
      @NonNull View viewOneMonth, @NonNull View viewOneWeek) {
    this.rootView = rootView;
    this.appbarHome = appbarHome;
    this.clDashboardHandle = clDashboardHandle;
    this.clDateWrapper = clDateWrapper;
    this.clFromDate = clFromDate;
    this.clPieChartFilter = clPieChartFilter;
    this.clPieChartLayout = clPieChartLayout;
    this.clReferralMessageDisplay = clReferralMessageDisplay;
    this.clToDate = clToDate;
    this.coordinateLayout = coordinateLayout;
    this.frame = frame;
    this.frameLayout1 = frameLayout1;
    this.ilBottomMenu = ilBottomMenu;
    this.ilOldDesign = ilOldDesign;
    this.ilReferralBonus = ilReferralBonus;
    this.imgAppNavigationRight = imgAppNavigationRight;
    this.imgLogo = imgLogo;
    this.imgNavigation = imgNavigation;
    this.imgProgress = imgProgress;
    this.ivDashboardMainScreen = ivDashboardMainScreen;
    this.pieChartReferral = pieChartReferral;
    this.rvLegend = rvLegend;
    this.rvMainDashboardMenu = rvMainDashboardMenu;
    this.srlDashboardMenu = srlDashboardMenu;
    this.svMain = svMain;
    this.textAppBarBadgeCount = textAppBarBadgeCount;
    this.toolbar = toolbar;
    this.tvAddReferralFromDashboard = tvAddReferralFromDashboard;
    this.tvClearDates = tvClearDates;
    this.tvDashboardAppName = tvDashboardAppName;
    this.tvDashboardMenuDivider = tvDashboardMenuDivider;
    this.tvFilter = tvFilter;
    this.tvFilterOneDay = tvFilterOneDay;
    this.tvFilterOneMonth = tvFilterOneMonth;
    this.tvFilterOneWeek = tvFilterOneWeek;
    this.tvFilterOneYear = tvFilterOneYear;
    this.tvFromCalenderIcon = tvFromCalenderIcon;
    this.tvFromDateMessage = tvFromDateMessage;
    this.tvRefreshDashboardButton = tvRefreshDashboardButton;
    this.tvToCalenderIcon = tvToCalenderIcon;
    this.tvToDateMessage = tvToDateMessage;
    this.tvUserReferralMessageDisplay = tvUserReferralMessageDisplay;
    this.viewOneDay = viewOneDay;
    this.viewOneMonth = viewOneMonth;
    this.viewOneWeek = viewOneWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The result is the view to pass to setContentView or to return from a fragment, and it is the
    // same instance as coordinateLayout.
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without layout params from any parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params come from it, but attachment is always
    // false here. When attachment is needed, it is done separately below, so that inflate returns
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs on the layout's root whether or not it was attached, so the same required-view
    // checks apply to both paths.
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it. Reaching the
    // return inside it means every required view was found.
    missingId: {
      // id is reassigned before each lookup, so when a break happens it still holds the id that
      // failed. For example, if appbar_home is found but cl_dashboard_handle is not, id equals
      // R.id.cl_dashboard_handle at the throw.
      id = R.id.appbar_home;
      Toolbar appbarHome = ViewBindings.findChildViewById(rootView, id);
      if (appbarHome == null) {
        break missingId;
      }

      id = R.id.cl_dashboard_handle;
      ConstraintLayout clDashboardHandle = ViewBindings.findChildViewById(rootView, id);
      if (clDashboardHandle == null) {
        break missingId;
      }

      id = R.id.cl_date_wrapper;
      // Deliberately no null check; this is one of only two optional lookups, and its null result
      // flows straight into the constructor.
      ConstraintLayout clDateWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_from_date;
      ConstraintLayout clFromDate = ViewBindings.findChildViewById(rootView, id);
      if (clFromDate == null) {
        break missingId;
      }

      id = R.id.cl_pieChart_filter;
      ConstraintLayout clPieChartFilter = ViewBindings.findChildViewById(rootView, id);
      if (clPieChartFilter == null) {
        break missingId;
      }

      id = R.id.cl_pieChart_layout;
      ConstraintLayout clPieChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (clPieChartLayout == null) {
        break missingId;
      }

      id = R.id.cl_referral_message_display;
      ConstraintLayout clReferralMessageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (clReferralMessageDisplay == null) {
        break missingId;
      }

      id = R.id.cl_to_date;
      ConstraintLayout clToDate = ViewBindings.findChildViewById(rootView, id);
      if (clToDate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here and again at the return. A root of another type
      // throws ClassCastException, not the missing-view exception.
      LinearLayout coordinateLayout = (LinearLayout) rootView;

      id = R.id.frame;
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frameLayout1;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = R.id.il_bottom_menu;
      // The include is first found as a plain View and null-checked like any other required view.
      // Only after that is it passed to its own binding class.
      View ilBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (ilBottomMenu == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views. If one of them is missing, it
      // throws before any later ids here are looked up.
      DashboardBottomMenuLayoutBinding binding_ilBottomMenu = DashboardBottomMenuLayoutBinding.bind(ilBottomMenu);

      id = R.id.il_old_design;
      View ilOldDesign = ViewBindings.findChildViewById(rootView, id);
      if (ilOldDesign == null) {
        break missingId;
      }
      LayoutOldMeldeliaDashboardBinding binding_ilOldDesign = LayoutOldMeldeliaDashboardBinding.bind(ilOldDesign);

      id = R.id.il_referral_bonus;
      View ilReferralBonus = ViewBindings.findChildViewById(rootView, id);
      if (ilReferralBonus == null) {
        break missingId;
      }
      LayoutReferralBonusBinding binding_ilReferralBonus = LayoutReferralBonusBinding.bind(ilReferralBonus);

      id = R.id.img_app_navigation_right;
      ImageView imgAppNavigationRight = ViewBindings.findChildViewById(rootView, id);
      if (imgAppNavigationRight == null) {
        break missingId;
      }

      // This id is read from com.ReferPro.referpro.R rather than com.meldelia.R, like
      // imgProgress, rv_main_dashboard_menu and textAppBarBadgeCount below.
      id = com.ReferPro.referpro.R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_navigation;
      ImageView imgNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imgNavigation == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.imgProgress;
      ProgressBar imgProgress = ViewBindings.findChildViewById(rootView, id);
      if (imgProgress == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_main_screen;
      ImageView ivDashboardMainScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardMainScreen == null) {
        break missingId;
      }

      id = R.id.pieChart_referral;
      // Found like any other view. The result is typed as PieChart from the charting library, so
      // the view with this id must be that class or a subclass.
      PieChart pieChartReferral = ViewBindings.findChildViewById(rootView, id);
      if (pieChartReferral == null) {
        break missingId;
      }

      id = R.id.rv_legend;
      RecyclerView rvLegend = ViewBindings.findChildViewById(rootView, id);
      if (rvLegend == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.rv_main_dashboard_menu;
      RecyclerView rvMainDashboardMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainDashboardMenu == null) {
        break missingId;
      }

      id = R.id.srl_dashboard_menu;
      SwipeRefreshLayout srlDashboardMenu = ViewBindings.findChildViewById(rootView, id);
      if (srlDashboardMenu == null) {
        break missingId;
      }

      id = R.id.sv_main;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.textAppBarBadgeCount;
      TextView textAppBarBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (textAppBarBadgeCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_referral_from_dashboard;
      TextView tvAddReferralFromDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvAddReferralFromDashboard == null) {
        break missingId;
      }

      id = R.id.tv_clear_dates;
      // The second optional lookup: a null here is kept and passed on, unlike the required
      // TextViews around it.
      TextView tvClearDates = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_dashboard_app_name;
      TextView tvDashboardAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardAppName == null) {
        break missingId;
      }

      id = R.id.tv_dashboard_menu_divider;
      View tvDashboardMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardMenuDivider == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_oneDay;
      TextView tvFilterOneDay = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOneDay == null) {
        break missingId;
      }

      id = R.id.tv_filter_oneMonth;
      TextView tvFilterOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOneMonth == null) {
        break missingId;
      }

      id = R.id.tv_filter_oneWeek;
      TextView tvFilterOneWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOneWeek == null) {
        break missingId;
      }

      id = R.id.tv_filter_oneYear;
      TextView tvFilterOneYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOneYear == null) {
        break missingId;
      }

      id = R.id.tv_from_calender_icon;
      TextView tvFromCalenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFromCalenderIcon == null) {
        break missingId;
      }

      id = R.id.tv_from_date_message;
      TextView tvFromDateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDateMessage == null) {
        break missingId;
      }

      id = R.id.tv_refresh_dashboard_button;
      TextView tvRefreshDashboardButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshDashboardButton == null) {
        break missingId;
      }

      id = R.id.tv_to_calender_icon;
      TextView tvToCalenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvToCalenderIcon == null) {
        break missingId;
      }

      id = R.id.tv_to_date_message;
      TextView tvToDateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToDateMessage == null) {
        break missingId;
      }

      id = R.id.tv_user_referral_message_display;
      TextView tvUserReferralMessageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvUserReferralMessageDisplay == null) {
        break missingId;
      }

      id = R.id.view_oneDay;
      View viewOneDay = ViewBindings.findChildViewById(rootView, id);
      if (viewOneDay == null) {
        break missingId;
      }

      id = R.id.view_oneMonth;
      View viewOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewOneMonth == null) {
        break missingId;
      }

      id = R.id.view_oneWeek;
      View viewOneWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewOneWeek == null) {
        break missingId;
      }

      // This is reached only after all required lookups succeeded. Only clDateWrapper and
      // tvClearDates can be null among the arguments.
      return new AppBarMainBinding((LinearLayout) rootView, appbarHome, clDashboardHandle,
          clDateWrapper, clFromDate, clPieChartFilter, clPieChartLayout, clReferralMessageDisplay,
          clToDate, coordinateLayout, frame, frameLayout1, binding_ilBottomMenu, binding_ilOldDesign,
          binding_ilReferralBonus, imgAppNavigationRight, imgLogo, imgNavigation, imgProgress,
          ivDashboardMainScreen, pieChartReferral, rvLegend, rvMainDashboardMenu, srlDashboardMenu,
          svMain, textAppBarBadgeCount, toolbar, tvAddReferralFromDashboard, tvClearDates,
          tvDashboardAppName, tvDashboardMenuDivider, tvFilter, tvFilterOneDay, tvFilterOneMonth,
          tvFilterOneWeek, tvFilterOneYear, tvFromCalenderIcon, tvFromDateMessage,
          tvRefreshDashboardButton, tvToCalenderIcon, tvToDateMessage, tvUserReferralMessageDisplay,
          viewOneDay, viewOneMonth, viewOneWeek);
    }
    // The resource entry name is resolved from the id that failed, so the message names the view.
    // For example, a missing sv_main produces a message that ends with the full resource name of
    // sv_main.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view is reported as a NullPointerException that carries this message,
    // and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
