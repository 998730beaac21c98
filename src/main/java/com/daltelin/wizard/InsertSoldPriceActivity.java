/*
 * Lets the user enter the price a vehicle sold for and then unpublish it. Both buttons call
 * VehicleHandler.unpublished with the vehicle id and reason from the intent: "send" passes the
 * typed price, or the intent's price when the field is empty, while "not now" passes 0. On a reply
 * of 1 the listing screen replaces the task; otherwise an error toast is shown.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.wizard.handler.VehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;

public class InsertSoldPriceActivity extends BaseActivity {

  @BindView(R.id.sendButton)
  protected TextView sendButton;
  @BindView(R.id.notNowButton)
  protected TextView notNowButton;
  @BindView(R.id.priceET)
  protected EditText priceET;
  private VehicleHandler vehicleHandler;
  private long vehicleId;
  private long price;
  private int reason;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All three extras default to 0 when missing.
    price = getIntent().getLongExtra("price", 0);
    vehicleId = getIntent().getLongExtra("vehicle_id", 0);
    reason = getIntent().getIntExtra("un_publishReason", 0);
    setContentView(R.layout.activity_insert_sold_price);
    ButterKnife.bind(this);
    vehicleHandler = new VehicleHandler(this);
    setComponentActions();
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.turquoise));
  }

  private void setComponentActions() {
    // The hint shows the intent's price, e.g. 15000 appears as "15000" in grey.
    priceET.setHint(Long.toString(price));

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Long accurePrice = price;
        // An empty field falls back to the intent's price; any other text is parsed with
        // Long.valueOf.
        if (!priceET.getText().toString().equals("")) {
          accurePrice = Long.valueOf(priceET.getText().toString());
        }
        vehicleHandler.unpublished(vehicleId, unPublish(), reason, accurePrice);
      }
    });

    notNowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Choosing "not now" sends 0 as the price.
        vehicleHandler.unpublished(vehicleId, unPublish(), reason, 0);
      }
    });
  }

  private HandlerCallback.listener unPublish() {
    return new HandlerCallback.listener() {
      @Override
      public void onResponse(int id) {
        // Only a reply of 1 is treated as success.
        if (id == 1) {
          Intent intent2 = new Intent(getApplicationContext(), ProfileListingActivity.class);
          intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent2);
        } else {
          Toast.makeText(getApplicationContext(), R.string.republish_error_text, Toast.LENGTH_LONG).show();
        }
      }
    };
  }
}
