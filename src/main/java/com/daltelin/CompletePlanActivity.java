/*
 * Confirmation screen reached with a vehicle id. Its accept handler opens either the vehicle
 * detail screen or the vehicle completion wizard in a fresh task. Which one opens depends on the
 * backToDetailActivity flag in the incoming intent.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltelin.wizard.CompleteVehicleActivity;

public class CompletePlanActivity extends BaseActivity {
    private Long id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_plan);
        // The id arrives as a String extra; a missing or non-numeric value makes parseLong throw.
        id = Long.parseLong(getIntent().getStringExtra("vehicle_id"));
    }

    public void accept(View view) {
        Intent intent;
        // The flag defaults to false, so an intent without it leads to the completion wizard.
        if(getIntent().getBooleanExtra("backToDetailActivity",false)){
            intent = new Intent(getApplicationContext(), VehicleDetailActivity.class);
            intent.putExtra("vehicle_id",id);
        }else{
            intent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
            intent.putExtra("vehicle_id",String.valueOf(id));
        }
        // Starts the target as the root of a new task and clears the old one, so Back does not
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Replaces the vehicle_id extra set in either branch, so both targets receive the id as a
        // Long.
        intent.putExtra("vehicle_id",id);
        startActivity(intent);
    }
}
