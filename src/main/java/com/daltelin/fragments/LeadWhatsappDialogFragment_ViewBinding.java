/*
 * Connects the WhatsApp lead dialog's six views to its fields and clears them again. Each lookup
 * by id fails at once if the view is missing from the inflated layout or has another type, so that
 * layout must contain all six. unbind may run only once after construction; a second call throws.
 */
package com.daltelin.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;

public class LeadWhatsappDialogFragment_ViewBinding implements Unbinder {
  private LeadWhatsappDialogFragment target;

  public LeadWhatsappDialogFragment_ViewBinding(LeadWhatsappDialogFragment target, View source) {
    this.target = target;

    // The string argument names the field in the failure message raised when the lookup fails.
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'avatarIcon'", SimpleDraweeView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.action_cancel, "field 'cancelButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.action_send, "field 'sendButton'", Button.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LeadWhatsappDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to views of a layout that has been torn
    // down.
    target.avatarIcon = null;
    target.headerTitle = null;
    target.cancelButton = null;
    target.sendButton = null;
    target.nameTextInputLayout = null;
    target.phoneTextInputLayout = null;
  }
}
