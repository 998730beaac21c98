/*
 * Shows the device's images in a three-column grid and lets the user pick up to nine of them, then
 * returns their file paths to the caller. A camera button instead takes a new photo and returns
 * its Uri and file path. onStart reloads the MediaStore query into arrPath, builds a new adapter
 * around a fresh selectedItems list and wires the camera button. onStop detaches the adapter and
 * layout manager again. The first tap on an image opens a contextual action mode whose OK button
 * returns the selection. Deselecting the last image ends that mode, and ending the mode clears the
 * selection.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.util.Constants;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.adapters.ImageRecyclerAdapter;
import com.daltelin.wizard.adapters.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomPhotoGalleryActivity extends BaseActivity {

    @BindView(R.id.toolbar2) protected Toolbar toolbar2;
    /**
     * Passed to verifyStoragePermissions and matched again in onRequestPermissionsResult, so both
     * places must use this same value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CAMERA = 1;

    @BindView(R.id.imageRV)
    protected RecyclerView recyclerView;

    /**
     * count, arrPath and ids are filled together from one cursor pass. Index i of arrPath is grid
     * position i, with position 0 the most recently added image.
     */
    private int count;
    private String[] arrPath;
    private int[] ids;
    private ImageRecyclerAdapter imageAdapter;

    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private ActionMode actionMode;
    private TextView CABTitle;
    /**
     * Grid positions of the chosen images, in the order they were tapped. It is recreated in every
     * onStart, so a selection does not survive a stop and start.
     */
    List<Integer> selectedItems;
    private Cursor imageCursor;
    /**
     * Upper bound on selectedItems.size(). A tap that would exceed it only shows a toast.
     */
    private int MAX_NUMBER_OF_SELECTED_PHOTOS = 9;

    @BindView(R.id.btnCamera)
    protected ImageView btnCamera;

    /**
     * Millisecond timestamp used as the photo file name. onActivityResult needs it to rebuild the
     * same file.
     */
    private String takenPhotoName ;
    private String mCurrentPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the photo name and path, so a result that arrives after the activity was
        // recreated still finds the right file.
        if (savedInstanceState != null) {
            takenPhotoName = savedInstanceState.getString("taken_photo_name");
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path");
        }

        setContentView(R.layout.activity_custom_photo_gallery);
        // Binding runs after setContentView because the annotated views are looked up in that
        // content.
        ButterKnife.bind(this);

        initializeToolbar();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("taken_photo_name", takenPhotoName);
        outState.putString("current_photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onStart() {
        super.onStart();

        selectedItems = new ArrayList<Integer>();

        // Must run before initializeGallery, which hands arrPath to the adapter.
        getDeviceGalleryImages();

        initializeGallery();

        setComponentsActions();
    }

    /**
     * Queries external images for file path and id, newest first by DATE_ADDED. For example, three
     * images give arrays of length 3 with arrPath[0] the newest, and zero rows give empty arrays
     * and an empty grid. The cursor is kept in imageCursor so the back, home and destroy paths can
     * close it.
     */
    private void getDeviceGalleryImages(){
        String[] projection = { Media.DATA, Media._ID};
        Uri images = Media.EXTERNAL_CONTENT_URI;
        imageCursor = managedQuery(images, projection, null, null, Media.DATE_ADDED + " DESC");
        int image_column_index = imageCursor.getColumnIndex(Media._ID);

        this.count = imageCursor.getCount();
        this.arrPath = new String[this.count];
        this.ids = new int[this.count];

        for (int i = 0; i < this.count; i++) {
            imageCursor.moveToPosition(i);
            this.ids[i] = imageCursor.getInt(image_column_index);
            int dataColumnIndex = imageCursor.getColumnIndex(Media.DATA);
            this.arrPath[i]= imageCursor.getString(dataColumnIndex);
        }
    }

    private void setComponentsActions(){
        btnCamera.setVisibility(View.VISIBLE);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler,getString(R.string.publish_step_3),getString(R.string.toolbar_button_click),getString(R.string.launch_camera));
                // A result of 0 launches the camera at once. Any other value leaves the launch to
                // onRequestPermissionsResult, which handles this request code.
                int permissionCheck = verifyStoragePermissions(REQUEST_EXTERNAL_STORAGE_CAMERA);
                if(permissionCheck == 0)
                    onLaunchCamera();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CAMERA:
                // An empty grantResults array counts as denied, the same as a refusal. Only the
                // first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLaunchCamera();
                } else {
                    Toast.makeText(getApplicationContext(),R.string.permission_denied_message,Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void initializeToolbar(){

        toolbar2.setNavigationIcon(R.drawable.ic_close_white);
        toolbar2.setTitle(R.string.select_images);
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeGallery(){
        // The click handler below edits this same selectedItems list and then calls
        // notifyItemChanged for the tapped position.
        imageAdapter = new ImageRecyclerAdapter(this.arrPath, this, selectedItems);
        imageAdapter.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the first tap opens the action mode. Later taps reuse it until it is
                // destroyed, which sets actionMode back to null.
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }

                // The tapped view's tag must be a List<Integer> whose first element is the grid
                // position, or the cast and get fail.
                List<Integer> tag = (List<Integer> ) v.getTag();
                Integer position = tag.get(0);

                if(selectedItems.contains(position)){
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler,getString(R.string.publish_step_3),getString(R.string.image_click),getString(R.string.deselect_image));
                    // indexOf finds where this position sits in the list, and remove(int) then
                    // drops that entry. It does not drop the element stored at index position.
                    selectedItems.remove(selectedItems.indexOf(position));
                }else{
                    // With nine already selected, a tenth new tap leaves the list unchanged and
                    // shows the limit toast. The item is still redrawn and the count updated.
                    if(selectedItems.size() < MAX_NUMBER_OF_SELECTED_PHOTOS) {
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler,getString(R.string.publish_step_3),getString(R.string.image_click),getString(R.string.select_image));
                        selectedItems.add(position);
                    }else
                        Toast.makeText(getApplicationContext(),R.string.selected_photos_limit_excedeed,Toast.LENGTH_LONG).show();
                }

                imageAdapter.notifyItemChanged(position);
                checkSelectedItemsNumber();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // initializeGallery runs on every onStart against the same RecyclerView. Without this
        // check each start would stack another spacing decoration.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setAdapter(imageAdapter);
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Hides the app bar while the contextual bar is shown. onDestroyActionMode shows it
            // again.
            if(getSupportActionBar() != null)
                getSupportActionBar().hide();

            mode.getMenuInflater().inflate(R.menu.contextual_gallery_menu, menu);

            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.contextual_gallery_selected_item_menu, null);
            mode.setCustomView(v);

            mode.getCustomView().findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler,getString(R.string.publish_step_3),getString(R.string.toolbar_button_click),getString(R.string.return_images_selected));
                    // The result must be built before mode.finish(). Finishing the mode runs
                    // onDestroyActionMode, which clears selectedItems.
                    returnSelectedImages();
                    mode.finish();
                    executeActivityAnimation();
                }
            });

            // Kept for checkSelectedItemsNumber. It stays null until the first action mode has
            // been created.
            CABTitle = (TextView) v.findViewById(R.id.selectedItemsTV);

            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed by this call.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets actionMode so the next tap opens a new mode. Clearing the selection and
            // notifying the whole data set unmarks every image.
            actionMode = null;
            selectedItems.clear();
            imageAdapter.notifyDataSetChanged();

            // Shows the app bar again after 350 ms on baseHandler. The null check covers the case
            // where no support action bar is set.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getSupportActionBar() != null)
                        getSupportActionBar().show();
                }
            }, 350);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(imageCursor != null)
            imageCursor.close();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(imageCursor != null)
            imageCursor.close();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the adapter and layout manager on stop. onStart attaches new ones through
        // initializeGallery.
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
    }

    private void returnSelectedImages(){
        Intent returnIntent = new Intent();
        ArrayList<String> mSelectedImagePaths = new ArrayList<>();

        // Paths follow tap order. For example, selectedItems [4, 0] gives arrPath[4] then
        // arrPath[0]. An empty or null list still returns RESULT_OK, with an empty list under
        // "selected_images".
        if(selectedItems != null && selectedItems.size() > 0)
            for (int index: selectedItems
                    ) {
                mSelectedImagePaths.add(arrPath[index]);
            }

        returnIntent.putStringArrayListExtra("selected_images",mSelectedImagePaths);
        setResult(RESULT_OK,returnIntent);

        finish();
    }

    private void returnTakenPhoto(Uri uriPhoto){
        Intent returnIntent = new Intent();

        // The caller receives the Uri under "uri_photo" and the file path under
        // Constants.PHOTO_PATH.
        returnIntent.putExtra("uri_photo",uriPhoto);
        returnIntent.putExtra(Constants.PHOTO_PATH, mCurrentPhotoPath);

        setResult(RESULT_OK,returnIntent);

        finish();
    }

    private void checkSelectedItemsNumber(){
        int selectedItemsNumber = selectedItems.size();

        // Zero selected items ends the action mode, which clears the selection and restores the
        // app bar.
        if(selectedItemsNumber == 0){

            actionMode.finish();

        }else {

            if (CABTitle != null)
                CABTitle.setText(String.valueOf(selectedItemsNumber) + " " +((selectedItemsNumber == 1) ? getResources().getString(R.string.selected) : getResources().getString(R.string.selected_plural)));

            // Asks the framework to run onPrepareActionMode again for the open mode.
            actionMode.invalidate();

        }
    }

    public void onLaunchCamera() {

        // The current time in milliseconds names the file, and the same name is saved for
        // onActivityResult.
        takenPhotoName = ""+(new Date().getTime());
        File photoFile = createImageFile(takenPhotoName);
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Return Uri to be passed in as extra. Use Uri to avoid passing huge bitmap.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri fileUri = getPhotoFileUri(photoFile);

        // Grant access to the output URI to every app that can handle the capture intent.
        List<ResolveInfo> resInfoList =getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // With EXTRA_OUTPUT set, the camera writes the image to fileUri, so the result intent is
        // not needed to find the photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // Only start the camera when some app can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The same request code that onLaunchCamera passes to startActivityForResult.
        if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Rebuilds the file from the saved takenPhotoName instead of reading data. This
                // relies on the name restored in onCreate when the activity was recreated.
                File photoFile = createImageFile(takenPhotoName);
                returnTakenPhoto(getPhotoFileUri(photoFile));

            } else { // Result was a failure
                // Any code other than RESULT_OK, cancellation included, shows the error toast and
                // leaves the activity open.
                Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
            }
        }


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's close icon finishes without setting a result, then runs the exit
            // animation and closes the cursor. Any other item returns false.
            case android.R.id.home:
                finish();
                executeActivityAnimation();

                if(imageCursor != null)
                    imageCursor.close();

                return true;
        }

        return false;
    }


}
