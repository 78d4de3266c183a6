// Binding of layout_referral_bonus, written in the style of the project's other bindings.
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
 * Binds layout_referral_bonus: a LinearLayout root and four required TextViews, found once in bind
 * and kept as final fields.
 */
public final class LayoutReferralBonusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBonusEarned;

  @NonNull
  public final TextView tvBonusPending;

  @NonNull
  public final TextView tvBonusReferrals;

  @NonNull
  public final TextView tvBonusTitle;

  private LayoutReferralBonusBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBonusEarned, @NonNull TextView tvBonusPending, @NonNull TextView tvBonusReferrals, @NonNull TextView tvBonusTitle) {
    this.rootView = rootView;
    this.tvBonusEarned = tvBonusEarned;
    this.tvBonusPending = tvBonusPending;
    this.tvBonusReferrals = tvBonusReferrals;
    this.tvBonusTitle = tvBonusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferralBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root can be checked; parent, if given, still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.layout_referral_bonus, parent, false);
    // When attachToParent is true, the parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferralBonusBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor; id always holds the
    // view currently being searched for.
    missingId: {
      id = R.id.tv_bonus_earned;
      // Searches only below rootView; a view with this id on rootView itself is not found.
      TextView tvBonusEarned = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusEarned == null) {
        break missingId;
      }

      id = R.id.tv_bonus_pending;
      TextView tvBonusPending = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusPending == null) {
        break missingId;
      }

      id = R.id.tv_bonus_referrals;
      TextView tvBonusReferrals = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusReferrals == null) {
        break missingId;
      }

      id = R.id.tv_bonus_title;
      TextView tvBonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusTitle == null) {
        // A break here means the first three views were found and only tv_bonus_title is missing.
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires a LinearLayout root.
      return new LayoutReferralBonusBinding((LinearLayout) rootView, tvBonusEarned, tvBonusPending, tvBonusReferrals, tvBonusTitle);
    }
    // The message names the first missing view; for example, it ends in id/tv_bonus_pending when
    // tv_bonus_earned exists but tv_bonus_pending does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
