/*
 * Wraps the bottom_menu_qr_code layout and exposes five LinearLayouts as final fields, one for
 * each share option in that layout. inflate builds the tree, and bind looks up all five ids under
 * a ConstraintLayout root. If any one of them is missing, bind throws NullPointerException naming
 * the missing id, and no binding is built.
 */
package com.meldelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldelia.R;

public final class BottomMenuQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llQrcodeShareClipboard;

  @NonNull
  public final LinearLayout llQrcodeShareEmail;

  @NonNull
  public final LinearLayout llQrcodeShareReferral;

  @NonNull
  public final LinearLayout llQrcodeShareSms;

  @NonNull
  public final LinearLayout llQrcodeShareWhatsapp;

  private BottomMenuQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llQrcodeShareClipboard, @NonNull LinearLayout llQrcodeShareEmail,
      @NonNull LinearLayout llQrcodeShareReferral, @NonNull LinearLayout llQrcodeShareSms,
      @NonNull LinearLayout llQrcodeShareWhatsapp) {
    this.rootView = rootView;
    this.llQrcodeShareClipboard = llQrcodeShareClipboard;
    this.llQrcodeShareEmail = llQrcodeShareEmail;
    this.llQrcodeShareReferral = llQrcodeShareReferral;
    this.llQrcodeShareSms = llQrcodeShareSms;
    this.llQrcodeShareWhatsapp = llQrcodeShareWhatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is handled on the next line, so the
    // returned root is the layout's own view.
    View root = inflater.inflate(R.layout.bottom_menu_qr_code, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Every id here is read from com.ReferPro.referpro.R rather than com.meldelia.R.
      id = com.ReferPro.referpro.R.id.ll_qrcode_share_clipboard;
      LinearLayout llQrcodeShareClipboard = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeShareClipboard == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_qrcode_share_email;
      LinearLayout llQrcodeShareEmail = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeShareEmail == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_qrcode_share_referral;
      LinearLayout llQrcodeShareReferral = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeShareReferral == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_qrcode_share_sms;
      LinearLayout llQrcodeShareSms = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeShareSms == null) {
        break missingId;
      }

      id = com.ReferPro.referpro.R.id.ll_qrcode_share_whatsapp;
      LinearLayout llQrcodeShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeShareWhatsapp == null) {
        break missingId;
      }

      // All five lookups succeeded. A root that is not a ConstraintLayout fails this cast with
      // ClassCastException instead.
      return new BottomMenuQrCodeBinding((ConstraintLayout) rootView, llQrcodeShareClipboard,
          llQrcodeShareEmail, llQrcodeShareReferral, llQrcodeShareSms, llQrcodeShareWhatsapp);
    }
    // id still holds the lookup that broke out of the block, so the message names that view's
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
