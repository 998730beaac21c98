/*
 * Lets the user pick why a vehicle listing is being withdrawn, using the vehicle_id and price
 * passed in the starting intent. onCreate binds the views with ButterKnife before
 * setComponentActions runs, so the four bound fields are set when the click listeners are
 * attached. Two of the rows forward the id, the price and a reason code of 1 or 2 to
 * InsertSoldPriceActivity. The third row calls VehicleHandler.unpublished directly with reason 3
 * and a price of 0, and the listener built by unPublish handles the result code.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.wizard.handler.VehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;

public class UnpublishOptionsActivity extends BaseActivity {

    private long vehicleId;
    private long price;
    @BindView(R.id.soldInTV)
    protected TextView soldInTV;
    @BindView(R.id.soldInRL)
    protected RelativeLayout soldInRL;
    @BindView(R.id.soldOutRL)
    protected RelativeLayout soldOutRL;
    @BindView(R.id.regrettedRL)
    protected RelativeLayout regrettedRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_publish_options);
        ButterKnife.bind(this);

        vehicleId = getIntent().getLongExtra("vehicle_id", 0);
        price = getIntent().getLongExtra("price", 0);

        // A missing extra reads as 0, which closes the screen; finish() does not return, so the
        // rest of onCreate still runs.
        if (vehicleId == 0)
            finish();

        // The label is the sold_in string, a space, then the app name.
        soldInTV.setText(getString(R.string.sold_in).concat(" ").concat(getString(R.string.app_name)));

        setComponentActions();
    }

    private void setComponentActions() {
        soldInRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SV = new Intent(getApplicationContext(), InsertSoldPriceActivity.class);
                SV.putExtra("vehicle_id", vehicleId);
                SV.putExtra("un_publishReason", 1);
                SV.putExtra("price", price);
                startActivity(SV);
            }
        });
        soldOutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SV = new Intent(getApplicationContext(), InsertSoldPriceActivity.class);
                SV.putExtra("vehicle_id", vehicleId);
                SV.putExtra("un_publishReason", 2);
                SV.putExtra("price", price);
                startActivity(SV);
            }
        });

        regrettedRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleHandler vHandler = new VehicleHandler(getApplicationContext());
                // Unlike the other two rows, this one skips the price screen and sends a sold
                // price of 0L.
                vHandler.unpublished(vehicleId, unPublish(), 3, 0L);
            }
        });
    }

    private HandlerCallback.listener unPublish() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int operationResult) {
                // Only 1 counts as success; any other code shows the error toast and leaves the
                // user on this screen.
                if (operationResult == 1) {
                    Intent i = new Intent(getApplicationContext(), ProfileListingActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the
                    // listing cannot return to this flow.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.republish_error_text, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

}
