/*
 * Wires fourteen view fields of PhotoGalleryActivity to views in its layout by id, and resets all
 * of them to null on unbind. The fields cover the gallery toolbar, three floating action buttons
 * with their gallery and camera rows, and a progress layout with its text and two buttons. They
 * also cover a camera image, the image list, the snackbar anchor and a ProgressDot indicator.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.wizard.ProgressDot;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // Lookups start at the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    this.target = target;

    // Several ids differ from the field names: toolbarGallery feeds toolbar, remainingPhotos feeds
    // remainingPhotosTV, imageRV feeds recyclerView and snackbarPosition feeds coordinatorLayout,
    // so renaming an id means changing it here too.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarGallery, "field 'toolbar'", Toolbar.class);
    target.baseFAB = Utils.findRequiredViewAsType(source, R.id.baseFAB, "field 'baseFAB'", FloatingActionButton.class);
    target.cameraFAB = Utils.findRequiredViewAsType(source, R.id.cameraFAB, "field 'cameraFAB'", FloatingActionButton.class);
    target.galleryFAB = Utils.findRequiredViewAsType(source, R.id.galleryFAB, "field 'galleryFAB'", FloatingActionButton.class);
    target.layoutGallery = Utils.findRequiredViewAsType(source, R.id.layoutGallery, "field 'layoutGallery'", LinearLayout.class);
    target.layoutCamera = Utils.findRequiredViewAsType(source, R.id.layoutCamera, "field 'layoutCamera'", LinearLayout.class);
    target.navigationProgress = Utils.findRequiredViewAsType(source, R.id.navigationProgress, "field 'navigationProgress'", RelativeLayout.class);
    target.remainingPhotosTV = Utils.findRequiredViewAsType(source, R.id.remainingPhotos, "field 'remainingPhotosTV'", TextView.class);
    target.btnCancelUploading = Utils.findRequiredViewAsType(source, R.id.btnCancelUploading, "field 'btnCancelUploading'", Button.class);
    target.waitBT = Utils.findRequiredViewAsType(source, R.id.waitBT, "field 'waitBT'", Button.class);
    target.cameraIV = Utils.findRequiredViewAsType(source, R.id.cameraIV, "field 'cameraIV'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imageRV, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // ProgressDot is the app's own view class, so its id must point at that type in the layout or
    // binding fails.
    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
  }

  @Override
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so a newly bound field needs a matching
    // line in both places.
    target.toolbar = null;
    target.baseFAB = null;
    target.cameraFAB = null;
    target.galleryFAB = null;
    target.layoutGallery = null;
    target.layoutCamera = null;
    target.navigationProgress = null;
    target.remainingPhotosTV = null;
    target.btnCancelUploading = null;
    target.waitBT = null;
    target.cameraIV = null;
    target.recyclerView = null;
    target.coordinatorLayout = null;
    target.progressPD = null;
  }
}
