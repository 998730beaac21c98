/*
 * Brings the favorite flags of a held vehicle list in line with the app-wide favorite ids, then
 * tells the adapter to redraw. The list and adapter are kept by reference, so update changes the
 * Vehicle objects the caller passed in.
 */
package com.daltelin.implementations;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.interfaces.ICallable;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.VehiclesRecycleAdapter;

import java.util.ArrayList;

public class ICallableImpl implements ICallable {
    ArrayList<Vehicle> vehiclesList;
    VehiclesRecycleAdapter mAdapter;

    public ICallableImpl(ArrayList<Vehicle> vehiclesList, VehiclesRecycleAdapter mAdapter) {
        this.vehiclesList = vehiclesList;
        this.mAdapter = mAdapter;
    }

    /**
     * Clears every flag first and then sets true only where an id matches a favorite id, so a
     * vehicle removed from favorites loses its flag. Null entries are skipped, and the adapter is
     * notified last, after all flags are set.
     */
    @Override
    public void update() {
        for (int i = 0; i < vehiclesList.size(); i++) {
            if (vehiclesList.get(i) != null) {
                vehiclesList.get(i).setIsFavorite(false);
            }
        }

        if (PatioTuercaApp.getFavoriteIds().size() > 0) {
            for (Long favId : PatioTuercaApp.getFavoriteIds()) {
                for (int i = 0; i < vehiclesList.size(); i++) {
                    Vehicle iterateVehicle = vehiclesList.get(i);
                    if (iterateVehicle != null && iterateVehicle.getId().equals(favId)) {
                        vehiclesList.get(i).setIsFavorite(true);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
