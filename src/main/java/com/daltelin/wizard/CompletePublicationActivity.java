/*
 * Confirmation screen shown after a vehicle listing is published, offering to edit the listing or
 * upgrade its plan. The vehicle id and the plan extras come from the launching intent. Every exit
 * starts its target in a new task that replaces this one: the back key and any options item go to
 * the profile listing with status 3.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.VehicleDetailActivity;

public class CompletePublicationActivity extends BaseActivity {

    @BindView(R.id.editPublicationBtn) protected TextView editPublicationBtn;

    @BindView(R.id.updatePlanBtn) protected TextView updatePlanBtn;

    @BindView(R.id.toolbar2) protected Toolbar toolbar;

    private Long vehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already set while the base onCreate runs.
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_publication);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing.
        vehicleId = getIntent().getLongExtra("vehicle_id", 0);
        setComponents();

    }

    private void setComponents() {
        updatePlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradePlan();

            }
        });

        editPublicationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToEditableCard();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar is styled and installed on every start, not once in onCreate.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.turquoise));

        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setTitle(R.string.sell_it_faster);
        setSupportActionBar(toolbar);
    }

    private void createNewListingActivity() {
        Intent intent = new Intent(getApplicationContext(), ProfileListingActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so back from the listing screen
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra("status", 3);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Home, leads to the same listing screen as the back key.
        createNewListingActivity();
        return true;
    }

    @Override
    public void onBackPressed() {
        createNewListingActivity();
    }

    private void navigateToNonEditableCard() {
        Intent intent = new Intent(this, VehicleDetailActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void navigateToEditableCard() {
        Intent intent = new Intent(this, CompleteVehicleActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        // Passes a dont_return flag along with the vehicle id to the edit screen.
        intent.putExtra("dont_return", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void upgradePlan() {
        Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
        // The id is re-read from the intent and sent as a decimal string. For example, 42 becomes
        // "42", and a missing id becomes "0".
        intent.putExtra("publish_id", Long.valueOf(getIntent().getLongExtra("vehicle_id",0)).toString());
        intent.putExtra("uri_photo", getIntent().getStringExtra("uri_photo"));
        intent.putExtra("plan", (Parcelable) getIntent().getParcelableExtra("plan"));
        intent.putExtra("back_to_profile", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
