// Binding of layout_old_meldelia_dashboard, written in the style of the project's other bindings.
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meldelia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds layout_old_meldelia_dashboard's LinearLayout root and three required child views, resolved
 * once by bind and exposed as final fields.
 */
public final class LayoutOldMeldeliaDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvOldDashboardNotifications;

  @NonNull
  public final TextView tvOldDashboardNotifications;

  @NonNull
  public final TextView tvOldDashboardWelcome;

  private LayoutOldMeldeliaDashboardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvOldDashboardNotifications, @NonNull TextView tvOldDashboardNotifications, @NonNull TextView tvOldDashboardWelcome) {
    this.rootView = rootView;
    this.rvOldDashboardNotifications = rvOldDashboardNotifications;
    this.tvOldDashboardNotifications = tvOldDashboardNotifications;
    this.tvOldDashboardWelcome = tvOldDashboardWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOldMeldeliaDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the layout params come from parent but the view is
    // added, if at all, by the next step.
    View root = inflater.inflate(R.layout.layout_old_meldelia_dashboard, parent, false);
    // Adding the view by hand needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent from the inflated tree.
    return bind(root);
  }

  @NonNull
  public static LayoutOldMeldeliaDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each sets id first, so a break leaves id on the first
    // missing view and the later views are not searched.
    missingId: {
      id = R.id.rv_old_dashboard_notifications;
      // findChildViewById searches the descendants of rootView, never rootView itself.
      RecyclerView rvOldDashboardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvOldDashboardNotifications == null) {
        break missingId;
      }

      id = R.id.tv_old_dashboard_notifications;
      TextView tvOldDashboardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvOldDashboardNotifications == null) {
        break missingId;
      }

      id = R.id.tv_old_dashboard_welcome;
      TextView tvOldDashboardWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvOldDashboardWelcome == null) {
        break missingId;
      }

      // All three views were found; the root cast assumes the layout's top view is a LinearLayout,
      // otherwise a ClassCastException is thrown.
      return new LayoutOldMeldeliaDashboardBinding((LinearLayout) rootView, rvOldDashboardNotifications, tvOldDashboardNotifications, tvOldDashboardWelcome);
    }
    // Only reached through a break; getResourceName turns the id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
