/*
 * Shows a grid of square image thumbnails, each a third of the display wide, taken either from a
 * plain array of path strings or from a reorderable list of Photo objects. The constructor used
 * picks the mode: with pathsList set, binding also drives the loading overlay, marks position 0 as
 * the main item, starts drags on touch and swaps items in onItemMove. Each bind turns the path
 * into a Uri, loads it resized through Fresco and shows the check overlay when the position is in
 * selectedItems. Clicks on a row or its image layout reach the listener from setClickListener.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.daltelin.R;
import com.daltelin.wizard.interfaces.ItemTouchHelper;
import com.daltelin.wizard.interfaces.OnStartDragListener;
import com.daltelin.wizard.models.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> implements View.OnClickListener, ItemTouchHelper {

    /*-------------------------- Class attributes --------------------------*/
    private String[] arrPath;
    private Context context;
    /**
     * Static, so every adapter instance shares one cell size; each constructor overwrites it, and
     * the static setDimensions used by ViewHolder reads it.
     */
    private static int width;
    private ArrayList<Photo> pathsList;
    /**
     * Positions of checked items, owned by the caller; it is only read in onBindViewHolder, so a
     * change shows only once that position is rebound.
     */
    private List<Integer> selectedItems;
    private OnStartDragListener mDragStartListener;

    private View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Makes the view square at width by width by editing its existing layout params, so the view
     * must already have params.
     */
    private static void setDimensions(View view) {
        view.getLayoutParams().height = width;
        view.getLayoutParams().width = width;
    }

    /**
     * Path-array mode: pathsList stays null, so no loading overlay, no main-item marker and no
     * drag start.
     */
    public ImageRecyclerAdapter(String[] mPaths, Context context, List<Integer> selectedItems) {
        this.arrPath = mPaths;
        this.context = context;
        this.selectedItems = selectedItems;
        getDimensions();
    }

    public ImageRecyclerAdapter(ArrayList<Photo> p, Context context, List<Integer> selectedItems, OnStartDragListener dragListener) {
        this.pathsList = p;
        this.context = context;
        this.selectedItems = selectedItems;
        this.mDragStartListener = dragListener;
        getDimensions();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void getDimensions() {
        int displaywidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division, so a 1080 px wide display gives 360 px cells, and 1081 px also gives
        // 360.
        width = displaywidth / 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public View selectedBackground;
        public ImageView checkIcon;
        public RelativeLayout relativeLayout;
        public RelativeLayout mainLayout;
        public View backgroundMainItem;
        public RelativeLayout backgroundLoading;

        public ViewHolder(View viewItem) {
            super(viewItem);

            imageView = (SimpleDraweeView) viewItem.findViewById(R.id.imgThumb);
            selectedBackground = viewItem.findViewById(R.id.backgroundSelected);
            checkIcon = (ImageView) viewItem.findViewById(R.id.check);
            relativeLayout = (RelativeLayout) viewItem.findViewById(R.id.imageLayout);
            mainLayout = (RelativeLayout) viewItem.findViewById(R.id.layoutMainItem);
            backgroundMainItem = (View) viewItem.findViewById(R.id.backgroundMain);
            backgroundLoading = (RelativeLayout) viewItem.findViewById(R.id.backgroundLoading);

            setDimensions(imageView);
            setDimensions(selectedBackground);
            setDimensions(backgroundLoading);
            // Sizing runs once per created holder; onBindViewHolder sizes the image and selection
            // background again on each bind.
            setDimensions(viewItem);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ImageRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_gallery_item, parent, false);

        ImageRecyclerAdapter.ViewHolder viewHolder = new ImageRecyclerAdapter.ViewHolder(v);

        // The adapter itself is the listener, so clicks on the row and on imageLayout both go
        // through onClick to the registered listener.
        v.setOnClickListener(this);
        v.findViewById(R.id.imageLayout).setOnClickListener(this);

        return viewHolder;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ImageRecyclerAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        String path;
        if (this.arrPath != null) {
            path = this.arrPath[position];
        } else {
            path = pathsList.get(position).getName();
        }

        path = fixPath(path);

        Uri uri;

        // A path containing the url_prefix string is parsed as a URI; any other path is treated as
        // a local file.
        if (path.contains(context.getString(R.string.url_prefix))) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        // A Photo id of 0 shows the loading overlay and any other id hides it; setting both cases
        // keeps a recycled view from showing a stale overlay.
        if (this.pathsList != null && this.pathsList.get(position).getId() != 0) {
            holder.backgroundLoading.setVisibility(View.INVISIBLE);
        } else if (this.pathsList != null && this.pathsList.get(position).getId() == 0) {
            holder.backgroundLoading.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility so a recycled view that once held position 0 loses the
        // main-item marker.
        if (this.pathsList != null && position == 0) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.backgroundMainItem.setVisibility(View.VISIBLE);
        } else {
            holder.mainLayout.setVisibility(View.INVISIBLE);
            holder.backgroundMainItem.setVisibility(View.INVISIBLE);
        }

        // Decoding is scaled to about the cell size, and auto-rotate applies the image's EXIF
        // orientation.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, width))
                .setAutoRotateEnabled(true).build();

        setDimensions(holder.imageView);
        setDimensions(holder.selectedBackground);

        // Passing the old controller lets Fresco reuse it when the holder is recycled.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.imageView.getController())
                .build();

        holder.imageView.setController(controller);

        // A fresh one-element list holding the bound position is stored as the tag, so a clicked
        // imageLayout carries its current position.
        List<Integer> list = new ArrayList<>();
        list.add(0, position);
        holder.relativeLayout.setTag(list);

        if (selectedItems.contains(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.selectedBackground.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.selectedBackground.setVisibility(View.INVISIBLE);
        }

        if (this.pathsList != null) {
            // A new listener is set on each bind; returning false lets clicks and other touch
            // handling continue while ACTION_DOWN starts the drag at once.
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * String.replace removes every occurrence of the file_extension string, not only a trailing
     * one.
     */
    private String fixPath(String filePath) {
        if (filePath.contains(context.getString(R.string.file_extension))) {
            filePath = filePath.replace(context.getString(R.string.file_extension), "");
        }

        return filePath;
    }

    // return the array size
    @Override
    public int getItemCount() {
        // The count follows whichever source the constructor set.
        if (this.arrPath != null) {
            return this.arrPath.length;
        } else {
            return this.pathsList.size();
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // After swapping, the whole range is marked changed so every item is rebound, which moves
        // the position 0 marker and refreshes the position tags.
        Collections.swap(this.pathsList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemRangeChanged(0, this.pathsList.size());
        return true;
    }

    /**
     * Dismissal has no effect; the list is left unchanged.
     */
    @Override
    public void onItemDismiss(int position) {

    }
}
