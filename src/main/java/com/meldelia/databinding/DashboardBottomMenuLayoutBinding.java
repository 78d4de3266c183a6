// Binding of dashboard_bottom_menu_layout, written in the style of the project's other bindings.
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meldelia.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the root LinearLayout and its one required TextView, both looked up once in bind.
 */
public final class DashboardBottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBottomMenuUser;

  private DashboardBottomMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBottomMenuUser) {
    this.rootView = rootView;
    this.tvBottomMenuUser = tvBottomMenuUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind sees the layout's own root; the attachment, when
    // asked for, is done by hand afterward.
    View root = inflater.inflate(R.layout.dashboard_bottom_menu_layout, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBottomMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it is checked, so after a break id names the view that was
    // missing.
    missingId: {
      id = R.id.tv_bottom_menu_user;
      // Searches the descendants of rootView, not rootView itself.
      TextView tvBottomMenuUser = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMenuUser == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DashboardBottomMenuLayoutBinding((LinearLayout) rootView, tvBottomMenuUser);
    }
    // Reached only through the break; it reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
