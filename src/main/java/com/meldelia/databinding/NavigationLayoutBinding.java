// Binding of navigation_layout, written in the style of the project's other bindings.
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Binds navigation_layout: a RelativeLayout root with six required children, two ImageViews and
 * four TextViews, looked up once in bind; ivAddReferral and ivEdit are TextViews despite their
 * prefix.
 */
public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView ivAddReferral;

  @NonNull
  public final TextView ivEdit;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView textTitle;

  /**
   * Private: instances come only from bind, which has already checked every field is non-null.
   */
  private NavigationLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgLogo, @NonNull TextView ivAddReferral, @NonNull TextView ivEdit,
      @NonNull TextView textRight, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgLogo = imgLogo;
    this.ivAddReferral = ivAddReferral;
    this.ivEdit = ivEdit;
    this.textRight = textRight;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind can check the tree; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    // Attaching the view by hand needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in a fixed order, and each sets id first, so a break reports the view it
    // failed on and the later lookups are skipped.
    missingId: {
      id = R.id.imgBack;
      // findChildViewById searches only the descendants of rootView, not rootView itself.
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ivAddReferral;
      // Typed as TextView: a view with this id of another type fails here with a
      // ClassCastException rather than the missing-view error.
      TextView ivAddReferral = ViewBindings.findChildViewById(rootView, id);
      if (ivAddReferral == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      TextView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.textRight;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all six views are found; the cast requires a RelativeLayout root.
      return new NavigationLayoutBinding((RelativeLayout) rootView, imgBack, imgLogo,
          ivAddReferral, ivEdit, textRight, textTitle);
    }
    // Only reachable through a break; getResourceName gives the readable name of the id the lookup
    // failed on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
