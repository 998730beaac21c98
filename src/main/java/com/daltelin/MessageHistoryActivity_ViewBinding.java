/*
 * Connects MessageHistoryActivity's webView and progressbar fields to the views with ids webView
 * and progressBar, and clears them again on unbind.
 */
package com.daltelin;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageHistoryActivity_ViewBinding implements Unbinder {
  private MessageHistoryActivity target;

  public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target) {
    // Without an explicit root, lookups start from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MessageHistoryActivity target = this.target;
    // A second unbind is rejected; target is nulled first so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressbar = null;
  }
}
