/*
 * Pages through a list of image URLs full-screen, one fragment per image. getItem packs the URL,
 * the total count and a one-based position into the fragment's arguments as strings. The fragment
 * reads them back in onCreateView to fill two counters and load the picture into a zoomable view.
 * Fresco first shows a smaller variant of the same URL, then the full image.
 */
package com.daltelin.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.daltelin.R;
import com.daltelin.util.TouchImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends FragmentStatePagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    public FullScreenImageAdapter(FragmentManager fm, Activity activity,
                                  ArrayList<String> imagePaths) {
        super(fm);
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        if(this._imagePaths != null)
            return this._imagePaths.size();
        else
            return 0;
    }


    /**
     * Must be created through getItem, because onCreateView reads arguments that only getItem
     * sets.
     */
    public static class DemoObjectFragment extends Fragment {
        public static final String SIZE = "size";
        public static final String POSITION = "position";
        public static final String PATH = "path";

        /**
         * The empty public constructor lets the fragment manager recreate this fragment from its
         * saved arguments.
         */
        public DemoObjectFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            final View rootView = inflater.inflate(
                    R.layout.layout_fullscreen_image, container, false);
            final TouchImageView imgDisplay = (TouchImageView) rootView.findViewById(R.id.imgDisplay);
            final TextView positionTv = (TextView) rootView.findViewById(R.id.positionTV);
            final TextView totalTv = (TextView) rootView.findViewById(R.id.totalNumberPhotosTV);

            final Bundle args = getArguments();
            positionTv.setText(""+args.getString(POSITION));
            totalTv.setText(""+args.getString(SIZE));
            // Both URLs swap the path segment "800x600xC". For example ".../800x600xC/a.jpg"
            // becomes ".../0/a.jpg" for the main image and ".../150/a.jpg" for the low-res one. A
            // path without that segment is used unchanged for both.
            String imageUrl = args.getString(PATH).replace("800x600xC", "0");
            String imageUrl2 = args.getString(PATH).replace("800x600xC", "150");

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setResizeOptions(new ResizeOptions(800, 600))
                    .build();


            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(imageUrl2));

            DraweeController dc = pipelineDraweeControllerBuilder
                    .setImageRequest(request)
                    .setOldController(imgDisplay.getController())
                    .build();

            imgDisplay.setController(dc);
            return rootView;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new DemoObjectFragment();
        Bundle args = new Bundle();
        args.putString(DemoObjectFragment.PATH, _imagePaths.get(position));
        args.putString(DemoObjectFragment.SIZE, String.valueOf(_imagePaths.size()));
        // The position is one-based for display, so the first page shows "1" out of the total.
        args.putString(DemoObjectFragment.POSITION, String.valueOf(position+1));
        fragment.setArguments(args);

        return fragment;
    }
}
