/*
 * Wraps UserService calls so that screens get a single integer through HandlerCallback.listener: 1
 * when the service delivers a non-null value, 2 when it delivers null. getUserInformation keeps
 * the fetched user for later reads through getUser. saveCallTrackingInfo only reports whether a
 * tracking id came back and discards the id itself.
 */
package com.daltelin.wizard.handler;

import android.content.Context;

import com.android.volley.Response;
import com.daltelin.model.UserDTO;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.services.UserService;

public class UserHandler {

    private Context context;
    /**
     * Starts as an empty UserDTO, so getUser returns a non-null object even before any load has
     * completed.
     */
    private UserDTO user;

    public UserHandler(Context context){
        this.context = context;
        this.user = new UserDTO();
    }

    public void getUserInformation(Long userId,HandlerCallback.listener listener){
        UserService userService = new UserService(this.context);
        Response.Listener<UserDTO> userDTO = new Response.Listener<UserDTO>() {
            @Override
            public void onResponse(UserDTO userDTO) {
                if (userDTO == null) {
                    listener.onResponse(2);
                } else {
                    // The stored user is replaced only on a non-null response; after a failure,
                    // the previous user (or the empty one) stays.
                    user = userDTO;
                    listener.onResponse(1);
                }
            }
        };
        userService.getUserInformation(userDTO,userId);
    }

    /**
     * The parameter order differs from getUserInformation: the listener comes first here.
     */
    public void saveCallTrackingInfo(HandlerCallback.listener listener,Long userId,String phone,Long vehicleId){
        UserService userService = new UserService(this.context);
        Response.Listener<String> userDTO = new Response.Listener<String>() {
            @Override
            public void onResponse(String trackId) {
                if (trackId == null) {
                    listener.onResponse(2);
                } else {
                    listener.onResponse(1);
                }
            }
        };
        userService.saveCallTrackingInfo(userDTO,userId,phone,vehicleId);
    }

    /**
     * Returns the last user successfully loaded, or the empty initial one, so read it only after a
     * code-1 callback.
     */
    public UserDTO getUser(){
        return this.user;
    }
}
