/*
 * Connects the dialog fragment's annotated fields to views in its inflated layout and releases
 * them again. The constructor looks up each id in source, checks the view's type and assigns it to
 * target, with the quoted field name used in the failure message. unbind clears those fields and
 * the stored target.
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

public class LeadFormDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as released.
   */
  private LeadFormDialogFragment target;

  public LeadFormDialogFragment_ViewBinding(LeadFormDialogFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. A missing or mistyped view fails
    // here, naming the field, instead of leaving it null.
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'avatarIcon'", SimpleDraweeView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.action_cancel, "field 'cancelButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.action_send, "field 'sendButton'", Button.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.messageTextInputLayout = Utils.findRequiredViewAsType(source, R.id.messageTextInputLayout, "field 'messageTextInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LeadFormDialogFragment target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment is left with null view fields, so any code touching them after unbind needs a
    // fresh bind first.
    target.avatarIcon = null;
    target.headerTitle = null;
    target.cancelButton = null;
    target.sendButton = null;
    target.nameTextInputLayout = null;
    target.phoneTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.messageTextInputLayout = null;
  }
}
