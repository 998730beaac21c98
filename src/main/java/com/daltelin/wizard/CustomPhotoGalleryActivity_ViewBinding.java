/*
 * Finds CustomPhotoGalleryActivity's toolbar, image RecyclerView and camera ImageView by id in a
 * view tree, with the decor view as the default root, and unbind nulls them again.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class CustomPhotoGalleryActivity_ViewBinding implements Unbinder {
  private CustomPhotoGalleryActivity target;

  public CustomPhotoGalleryActivity_ViewBinding(CustomPhotoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type throws, and the quoted field description names the
   * field.
   */
  public CustomPhotoGalleryActivity_ViewBinding(CustomPhotoGalleryActivity target, View source) {
    this.target = target;

    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.imageRV, "field 'recyclerView'", RecyclerView.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPhotoGalleryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar2 = null;
    target.recyclerView = null;
    target.btnCamera = null;
  }
}
