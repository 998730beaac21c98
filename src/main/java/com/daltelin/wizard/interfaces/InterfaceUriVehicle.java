/*
 * URL and JSON body builders for vehicle endpoints: catalog data such as types, brands, models,
 * years and locations, plus publish, republish, verify, highlight, dealer listings and photo
 * operations. WizardVehicleHandler reaches it through UriService.
 */
package com.daltelin.wizard.interfaces;

import android.content.Context;

import com.daltelin.model.VehicleAma;
import com.daltelin.wizard.models.Photo;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.models.WizardVehicle;

import java.util.ArrayList;

import org.json.JSONObject;

public interface InterfaceUriVehicle {
    String getTypesByStatus(Long dealerId, int[] list);
    String getSubtypeByModel(long modelId, long brandId);
    String getBrandWithModel(String status, VehicleType vehicleType);
    String getCatalog(VehicleType vehicleType);
    String getAllTypeUrlFilter();
    String getTypeUrlFilter();
    String getYearRangeUrl(long yearMin, int condition);
    String getStateWithCity(String condition);
    String unpublishedVehicle(long vehicleId);
    String verifyVehicle(long vehicleId);
    String getVehicleDetail(long id, int publicated, int user);
    String toggleHighlightVehicle(long vehicleId, long userId);
    JSONObject getFavToChatBody(VehicleAma vehicleAma, Long userId, String token);
    /**
     * Builds the publish request body from the draft and the dealer id.
     */
    JSONObject getPublishVehicleBody(WizardVehicle wizardVehicle, long dealerId);
    JSONObject getPhotosIds(ArrayList<Photo> list);
    String getReOrderPhotosUrl(long vehicleId);
    String getVehiclePlanUrl(long vehicleId);
    String getFindModelByStatusUrl(long modeloId, int status, long userId);
    String getFindBrandByStatusUrl(long marcaId, int status, long userId);
    String getFindTypesByStatusUrl(int status, Long userId);
    String getListTypesByStatusUrl(long userId);
    /**
     * The URL names both the vehicle and the photo, so each photo deletion is a separate request.
     */
    String getDeletePhotosUrl(long vehicleId, long photoId);
    /**
     * WizardVehicleHandler.uploadPhotos passes each photo's index in the vehicle photo list as
     * keyOrden, so the first photo uploads with key 0.
     */
    String getUploadPhotosUrl(int keyOrden, long vehicleId);
    String getPublishVehicleUrl(long vehicleId, String token);
    String republishVehicle(Context context, long vehicleId);
    JSONObject getUnPublishBody(int status, long vehicleId);
    /**
     * The filter argument adds the ordering fragment, such as PUBLISHED or HIGHLIGHTED, from
     * InterfaceUriFilter.
     */
    String getDealerPublications(Long dealerId, Integer status, String brand, InterfaceUriFilter filter, String searchValue, String model, Integer size);
}
