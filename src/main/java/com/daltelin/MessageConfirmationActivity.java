/*
 * Confirms that the message was sent and shows how to reach the seller. onCreate reads the same
 * two parcels MessageActivity forwards, then fills a name line and one label/value row per
 * non-blank contact field. It uses the dealer when vehicleDetail has one and the private user
 * otherwise. Two public handlers finish the screen: accept only logs an analytics event, while
 * saveContact first opens the system contacts insert screen prefilled with the seller's data and
 * the vehicle title.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.model.Dealer;
import com.daltelin.model.User;
import com.daltelin.model.Vehicle;
import com.daltelin.model.VehicleDetail;
import com.daltelin.util.GoogleAnalyticsPusher;

public class MessageConfirmationActivity extends BaseActivity {

    @BindView(R.id.contactDataLL)
    protected LinearLayout contactDataLL;
    @BindView(R.id.sellerNameTV)
    protected TextView sellerNameTV;
    /**
     * Read from the extras; when vehicleDetail is absent, setSellerData leaves the layout as
     * inflated.
     */
    protected Vehicle vehicle;
    protected VehicleDetail vehicleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_confirmation);
        ButterKnife.bind(this);
        getDataFromBundle();
        setSellerData();
    }

    private void getDataFromBundle() {
        Intent intent = getIntent();
        vehicle = intent.getParcelableExtra("vehicleBundle");
        vehicleDetail = intent.getParcelableExtra("vehicleDetailBundle");
    }

    private void setSellerData() {
        if (vehicleDetail != null) {
            String cellNumber;
            String officeNumber;
            String homeNumber;
            String email;
            String userName;
            if (vehicleDetail.getDealer() != null) {
                Dealer dealer = vehicleDetail.getDealer();
                cellNumber = dealer.getCellPhone();
                officeNumber = dealer.getOfficePhone();
                // Dealers carry no home number; null makes addToContactData skip the "casa:" row.
                homeNumber = null;
                email = dealer.getEmail();
                userName = dealer.getName();
            } else {
                User user = vehicleDetail.getUser();
                cellNumber = user.getCellPhone();
                officeNumber = user.getOfficePhone();
                homeNumber = user.getHousePhone();
                email = user.getEmail();
                userName = user.getFirstName() + " " + user.getLastName();
            }
            // Cleared first so only the rows added below remain, in the order email, mobile,
            // office, home.
            contactDataLL.removeAllViews();
            addToContactData("correo:", email);
            addToContactData("móvil:", cellNumber);
            addToContactData("oficina:", officeNumber);
            addToContactData("casa:", homeNumber);
            sellerNameTV.setText(userName + " " + getResources().getString(R.string.vendedor_contactara));
        }
    }

    private void addToContactData(String label, String data) {
        // Null or whitespace-only values add no row, so a dealer with only an email shows a single
        // line.
        if (data != null && !data.trim().isEmpty()) {
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // One params object is shared by label and value. Margins and the 100 minimum width
            // are in pixels, and the minimum width lines up the values across rows when labels are
            // short.
            textViewParams.setMargins(15, 5, 15, 5);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            contactDataLL.addView(linearLayout);
            TextView textView1 = new TextView(this);
            textView1.setLayoutParams(textViewParams);
            textView1.setText(label);
            textView1.setTextAppearance(this, R.style.cmLabelTV);
            textView1.setMinWidth(100);
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView1);
            textView1 = new TextView(this);
            textView1.setLayoutParams(textViewParams);
            textView1.setText(data);
            textView1.setTextAppearance(this, R.style.cmValueTV);
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(textView1);
        }
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs. For a
     * dealer the home number is an empty string here rather than null.
     */
    public void saveContact(View view) {
        String userName;
        String cellNumber;
        String officeNumber;
        String email;
        String homeNumber;
        if (vehicleDetail.getDealer() != null) {
            Dealer dealer = vehicleDetail.getDealer();
            userName = dealer.getName();
            cellNumber = dealer.getCellPhone();
            officeNumber = dealer.getOfficePhone();
            homeNumber = "";
            email = dealer.getEmail();
        } else {
            User user = vehicleDetail.getUser();
            userName = user.getFirstName() + " " + user.getLastName();
            cellNumber = user.getCellPhone();
            officeNumber = user.getOfficePhone();
            homeNumber = user.getHousePhone();
            email = user.getEmail();
        }
        // ACTION_INSERT with the contacts content type asks the contacts app to open a new-contact
        // editor prefilled from the Insert extras. Cell, office and home go to the first, second
        // and third phone slots, and the vehicle title goes into the notes.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, userName);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, cellNumber);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, officeNumber);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, homeNumber);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, vehicle.getVehicleTitle());
        intent.putExtra("is_super_primary", 1);
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        startActivity(intent);
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeUsados", "Button - Click", "Guardar contacto");
        // The screen finishes right after launching the editor, so returning from it lands on the
        // screen that opened MessageActivity.
        finish();
    }

    public void accept(View view) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeUsados", "Button - Click", "Aceptar");
        finish();
    }

}
