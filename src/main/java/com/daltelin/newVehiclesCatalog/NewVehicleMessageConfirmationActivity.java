/*
 * Shows a confirmation screen after a message request is sent. onCreate inflates the layout, binds
 * the views through ButterKnife, reads the vehicle and its detail from the launching Intent, and
 * then sets the texts and the close action. The close button and accept both end the activity with
 * finish(), and accept also sends an analytics event first.
 */
package com.daltelin.newVehiclesCatalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;

public class NewVehicleMessageConfirmationActivity extends BaseActivity{

    @BindView(R.id.sellerNameTV)
    protected TextView sellerNameTV;
    @BindView(R.id.backBT)
    protected FontAwesomeTextView backBT;
    @BindView(R.id.titleTV)
    protected TextView titleTV;

    /**
     * Filled from the "vehicleBundle" Intent extra, and null when that extra is absent.
     */
    protected NewVehicleSimple vehicle;
    protected ModelDetailDTO vehicleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vehicle_message_confirmation);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before setComponentsActions, which would otherwise use null fields.
        ButterKnife.bind(this);
        getDataFromBundle();
        setComponentsActions();
    }

    private void getDataFromBundle() {
        Intent intent = getIntent();
        this.vehicle= intent.getParcelableExtra("vehicleBundle");
        this.vehicleDetail= intent.getParcelableExtra("vehicleDetailBundle");

    }

    private void setComponentsActions() {
        this.setDisplayHomeUp(false);
        // Size and colour are set here in code, so they override whatever the layout gives this
        // view.
        this.sellerNameTV.setTextSize(14);
        this.sellerNameTV.setTextColor(getResources().getColor(R.color.main_text_secondary));
        this.sellerNameTV.setText(getString(R.string.message_confirmation_msg));
        this.titleTV.setText(R.string.solicitud_enviada);
        // The label comes from the fa_close string resource and is shown in a FontAwesomeTextView.
        this.backBT.setText(getString(R.string.fa_close));
        this.backBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the "MensajeNuevos" / "Button - Click" / "Aceptar" event before finish(), so it is
     * logged while the activity is still running.
     */
    public void accept(View v) {
        GoogleAnalyticsPusher.trackerSendEvent(this.baseHandler, "MensajeNuevos", "Button - Click", "Aceptar");
        finish();
    }

    // Removes spaces around commas and drops the first and last characters (the list brackets)
    private String cleanArrayListString(String str) {

        // Null or empty input is returned unchanged. Otherwise "[a , b]" becomes "[a,b]" and then
        // "a,b". Input must have at least two characters, or substring(1, 0) throws.
        if (str !=null && str.length() >0) {
            String tratar1 = str.replaceAll("\\s*,\\s*", ",");
            String tratar2 = tratar1.substring(1, tratar1.length() - 1);
            str = tratar2;
        }
        return str;
    }

}
