/*
 * Connects each @BindView field of LeadCallDialogFragment to the view with the matching id inside
 * the inflated layout, and clears them again on unbind. Each lookup uses ButterKnife's
 * required-view helper, which fails when an id is absent or the view has a different type, so the
 * layout and the field list must stay in step. The unbinder holds the fragment until unbind, which
 * may run only once.
 */
package com.daltelin.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;

public class LeadCallDialogFragment_ViewBinding implements Unbinder {
  private LeadCallDialogFragment target;

  /**
   * Each field name and type here must match the annotated field in the fragment; the quoted text
   * is what the failure message names.
   */
  public LeadCallDialogFragment_ViewBinding(LeadCallDialogFragment target, View source) {
    this.target = target;

    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'avatarIcon'", SimpleDraweeView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.action_cancel, "field 'cancelButton'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.anonymousFormRelativeLayout = Utils.findRequiredViewAsType(source, R.id.anonymousFormRelativeLayout, "field 'anonymousFormRelativeLayout'", LinearLayout.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.action_send, "field 'sendButton'", Button.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LeadCallDialogFragment target = this.target;
    // A second unbind throws because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree so those views can
    // be collected after unbind.
    target.avatarIcon = null;
    target.headerTitle = null;
    target.recyclerView = null;
    target.cancelButton = null;
    target.titleTextView = null;
    target.anonymousFormRelativeLayout = null;
    target.sendButton = null;
    target.nameTextInputLayout = null;
    target.phoneTextInputLayout = null;
  }
}
