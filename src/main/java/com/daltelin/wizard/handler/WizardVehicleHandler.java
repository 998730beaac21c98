/*
 * Keeps the vehicle draft for the logged-in dealer in shared preferences as Gson JSON under
 * "wizard_vehicle_" plus the dealer id. It drives the server calls for that draft through
 * VehicleService: publish, photo upload, deletion, reordering and republishing. Each photo carries
 * a state that moves PENDING or FAILED_UPLOADING to UPLOADING, then to UPLOADED or back to
 * FAILED_UPLOADING. Deletion moves ASK_DELETING or FAILED_DELETING to DELETING, then to DELETED or
 * FAILED_DELETING. Results reach callers through HandlerCallback codes, and the draft is written
 * back to preferences after the state changes.
 */
package com.daltelin.wizard.handler;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.daltelin.R;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.interfaces.InterfaceUriVehicle;
import com.daltelin.wizard.models.Photo;
import com.daltelin.wizard.models.WizardVehicle;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;
import com.daltelin.wizard.util.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WizardVehicleHandler {
    private Context context;
    /**
     * Static, so the flag is shared by every handler instance; republishVehicle sets it and clears
     * it only inside the success listener.
     */
    public static boolean isRepublishing = false;
    private static final String TAG = "APP";
    private WizardVehicle vehicle;
    private VehicleService service;

    public WizardVehicleHandler(Context context){
        this.context = context;
        // Loads the field before anything else, because the id check below and every other method
        // read it.
        getVehicleFromPreferences(context);
        // A draft without a server id is written straight back, so a freshly created empty draft
        // is stored at once.
        if(vehicle.getId() == 0){
            setVehicle(vehicle);
        }
        service = new VehicleService();
        service.createUploadPhotosQueue(this.context);
    }

    private void getVehicleFromPreferences(Context context){
        String str = Util.obtainStringFromSharedPreferences(context,"wizard_vehicle_"+Util.obtainLongFromSharedPreferences(context,"loggedDealerId"));
        if(str.isEmpty()){
            vehicle = new WizardVehicle();
        } else {
            vehicle = new Gson().fromJson(str,WizardVehicle.class);
        }
    }

    /**
     * Only serializes w into preferences and leaves the in-memory vehicle field alone, so callers
     * change vehicle in place and then pass that same object.
     */
    public void setVehicle(WizardVehicle w){
        String obj = new Gson().toJson(w);
        Long user = Util.obtainLongFromSharedPreferences(context,"loggedDealerId");
        Util.saveStringInSharedPreferences(context,"wizard_vehicle_"+user,obj);
    }

    public WizardVehicle getVehicle(){
        return vehicle;
    }

    public List<Photo> getPhotos(){
        return vehicle.getPhotos();
    }

    /**
     * Counts photos not marked DELETED, e.g. five photos with two DELETED give 3.
     */
    public int getPhotosSize(){
        int size = vehicle.getPhotos().size();
        for (Photo p: vehicle.getPhotos()){
            if(p.getState() == Photo.DELETED)
                size--;
        }
        return size;
    }

    public void uploadPhotos(final HandlerCallback.photoListener listener){
        final InterfaceUriVehicle interfaceUri = new UriService();
        // The loop index is both the photo's list position and the order key sent in the upload
        // URL, so the photo at index 2 uploads with key 2.
        for (int i = 0; i < getPhotos().size(); i++) {
            if(getPhotos().get(i).getState() == Photo.PENDING || getPhotos().get(i).getState() == Photo.FAILED_UPLOADING){
                // Both callbacks find the photo again by this index, so the list order must stay
                // fixed while uploads are in flight.
                final int finalI = i;
                // Marked before sending, so a second uploadPhotos call skips it because the loop
                // only picks PENDING or FAILED_UPLOADING.
                getPhotos().get(i).setState(Photo.UPLOADING);
                service.uploadPhoto(TAG,interfaceUri.getUploadPhotosUrl(i,vehicle.getId()),
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // The server id arrives as an int in "data"; a parse error reports
                            // FAIL and marks the photo FAILED_UPLOADING so it is retried.
                            Long id = Long.valueOf(String.valueOf((int) res.get("data")));
                            getPhotos().get(finalI).setId(id);
                            getPhotos().get(finalI).setState(Photo.UPLOADED);
                            setVehicle(vehicle);
                            listener.onResponse(HandlerCallback.OK,getPhotos().get(finalI));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The bounds and state check stops an IndexOutOfBounds after
                            // deletePendingUploads has shrunk the list, and it only downgrades a
                            // photo still waiting on this request.
                            if (finalI < getPhotos().size() && getPhotos().get(finalI).getState() == Photo.UPLOADING) {
                                getPhotos().get(finalI).setState(Photo.FAILED_UPLOADING);
                                setVehicle(vehicle);
                                listener.onResponse(HandlerCallback.FAIL,null);
                            }
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // FAIL is reported before the state changes. The try below absorbs an
                        // index that no longer exists.
                        listener.onResponse(HandlerCallback.FAIL,null);
                        try{
                            getPhotos().get(finalI).setState(Photo.FAILED_UPLOADING);
                        }catch(Exception e){
                            System.out.println("Error cambiando el estado de la foto en el error");
                            e.printStackTrace();
                        }
                        setVehicle(vehicle);
                        error.printStackTrace();
                    }
                }, new MultipartRequest.MultipartProgressListener() {
                    @Override
                    public void transferred(long transfered, int progress) {}
                }, Uri.fromFile(new File(fixPath(vehicle.getPhotos().get(i).getName()))), context);
            }
        }
        // Persists the UPLOADING marks right after the requests are queued, before any response
        // arrives.
        setVehicle(vehicle);
    }

    /**
     * String.replace removes every occurrence of the resource string, not only a trailing one.
     */
    private String fixPath(String photoPath){
        if(photoPath.contains(context.getResources().getString(R.string.file_extension))){
            photoPath = photoPath.replace(context.getResources().getString(R.string.file_extension),"");
        }
        return photoPath;
    }

    /**
     * Sends the current list order to the server; a null response becomes FAIL and any other value
     * becomes OK.
     */
    public void reOrderPhotos(final HandlerCallback.listener listener){
        UriService uri = new UriService();
        service.reOrderPhotos(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response == null)
                    listener.onResponse(HandlerCallback.FAIL);
                else
                    listener.onResponse(HandlerCallback.OK);
            }
        },vehicle.getId(),uri,context,(ArrayList<Photo>)getPhotos());
        // Saves the draft at once, without waiting for the server's answer.
        setVehicle(vehicle);
    }

    public void deletePhotos(final HandlerCallback.listener listener){
        final UriService uriService = new UriService();
        for (int i = 0; i < vehicle.getPhotos().size(); i++) {
            // Callbacks hold this Photo reference rather than the index, so they update the right
            // photo even if the list changes meanwhile.
            final Photo actual = vehicle.getPhotos().get(i);
            if(getPhotos().get(i).getState() == Photo.ASK_DELETING ||
                    vehicle.getPhotos().get(i).getState() == Photo.FAILED_DELETING){
                getPhotos().get(i).setState(Photo.DELETING);
                // Each selected photo gets its own request, and the listener is called once per
                // photo.
                new VehicleService().deletePhotos(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response == null) {
                            listener.onResponse(HandlerCallback.FAIL);
                            // FAILED_DELETING makes the photo eligible again on the next
                            // deletePhotos call.
                            actual.setState(Photo.FAILED_DELETING);
                            setVehicle(vehicle);
                        }
                        else{
                            listener.onResponse(HandlerCallback.OK);
                            actual.setState(Photo.DELETED);
                            setVehicle(vehicle);
                        }
                    }
                }, actual.getId(), vehicle.getId(), uriService, context);
            }
        }
        setVehicle(vehicle);
    }

    public void publishVehicle(final HandlerCallback.listener listener){
        UriService uriService = new UriService();
        service.saveVehicle(new Response.Listener<Long>() {
            @Override
            public void onResponse(Long response) {
                if(response != null){
                    // An id of 0 is reported as EMPTY and is not stored; only a non-zero id
                    // becomes the vehicle id.
                    if(response == 0){
                        listener.onResponse(HandlerCallback.EMPTY);
                    } else {
                        vehicle.setId(response);
                        setVehicle(vehicle);
                        listener.onResponse(HandlerCallback.OK);
                    }
                }else{
                    listener.onResponse(HandlerCallback.FAIL);
                }
            }
        },uriService,context,vehicle);
    }

    public boolean deletePendingUploads(){
        // Cancels every queued Volley request tagged TAG, which includes all uploads started by
        // uploadPhotos.
        service.getQueue().cancelAll(TAG);
        for (Photo p: getPhotos()) {
            // A photo without a server id (0) has not finished uploading.
            if(p.getId() == 0)
                p.setState(Photo.PENDING);
        }
        deletePendingPhotosFromList();
        setVehicle(vehicle);
        // Always returns true.
        return true;
    }

    public void republishVehicle(final HandlerCallback.listener listener){
        isRepublishing = true;
        UriService uriService = new UriService();
        // The dealer id comes from the same preference key used to name the stored draft.
        Long userId = Util.obtainLongFromSharedPreferences(context,"loggedDealerId");
        Long vehicleId = vehicle.getId();
        service.republish(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                isRepublishing = false;
                if(response)
                    listener.onResponse(HandlerCallback.OK);
                else
                    listener.onResponse(HandlerCallback.FAIL);
            }
        },uriService,context,userId,vehicleId);
    }

    /**
     * Keeps only photos that have a server id, e.g. ids [5, 0, 7, 0] become [5, 7].
     */
    public void deletePendingPhotosFromList(){
        List<Photo> l = new ArrayList<>();
        l.addAll(getPhotos());
        for (Photo p: vehicle.getPhotos()) {
            if(p.getId() == 0){
                // List.remove(Object) drops the first element equal to p from the copy, so the
                // list being iterated is never modified.
                l.remove(p);
            }
        }
        // Cleared and refilled in place, so existing references to the photo list still see the
        // result.
        vehicle.getPhotos().clear();
        vehicle.getPhotos().addAll(l);
    }

}
