/*
 * Shows how to pay for the plan chosen in the wizard, and registers the payment when the user
 * confirms. onCreate reads the plan and flags from the launching intent. It builds the contact
 * rows, then fills the instruction lines for either the credit-card path or the bank-transfer
 * path; only the transfer path also lists bank accounts. complete() sends the chosen plan and
 * payment method to UserService. On a reply of 1 it opens CompletePlanActivity and logs a purchase
 * event; any other reply shows a toast.
 */
package com.daltelin.wizard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.daltelin.BaseActivity;
import com.daltelin.CompletePlanActivity;
import com.daltelin.R;
import com.daltelin.util.Convert;
import com.daltelin.wizard.adapters.implementations.UriAndBodyUserImpl;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.PlanContainerDTO;
import com.daltelin.wizard.services.UserService;

import java.math.BigDecimal;

public class DetailPayActivity extends BaseActivity {

    /**
     * Listing id. It appears in the instruction text and the email subject, is sent to
     * registerPlan, and is forwarded to CompletePlanActivity.
     */
    private String publishId = "";
    /**
     * Picks the credit-card screen over the bank-transfer screen, and also decides which contact
     * rows get shown.
     */
    private boolean isCreditCard = false;
    private PlanContainerDTO plan;
    /**
     * Index into plan.getPlans() of the plan being paid for, defaulting to 0; both registerPlan
     * and the purchase event read the plan at this index.
     */
    private int selected;
    /**
     * Payment method name passed to registerPlan, set in onCreate from a string resource that
     * depends on isCreditCard.
     */
    private String operationType = "";
    /**
     * Carried unchanged into the intent for CompletePlanActivity.
     */
    private boolean backToDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        Intent intent = getIntent();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //  enable back anchor
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Extras are read only when the intent has any; otherwise the field defaults above stay in
        // place.
        if (intent.getExtras() != null) {
            isCreditCard = intent.getBooleanExtra("is_credit_card", false);
            publishId = intent.getStringExtra("publish_id");
            plan = intent.getParcelableExtra("plan");
            selected = intent.getIntExtra("plan_position", 0);
            backToDetail = intent.getBooleanExtra("backToDetailActivity", false);
        }
        // Must run after isCreditCard is read from the intent, because loadContacts uses that flag
        // to choose which contacts to add.
        loadContacts();
        if (isCreditCard) {
            // The operation type sent later by complete() follows the branch chosen here, so the
            // two paths register different payment methods.
            operationType = getString(R.string.two_checkout);
            setTitle(getString(R.string.credit_card));
            TextView textView = findViewById(R.id.line1TV);
            textView.setText(getString(R.string.ccard_pay_ln1));

            textView = findViewById(R.id.line2TV);
            // The listing id is placed between the two resource strings in spaced parentheses,
            // e.g. publishId "42" gives p1 + " ( 42 ) " + p2.
            textView.setText(
                    getString(R.string.ccard_pay_ln2_p1).concat(" ( " + publishId + " ) ").concat(getString(R.string.ccard_pay_ln2_p2))
            );

            textView = findViewById(R.id.line3TV);
            textView.setText(getString(R.string.ccard_pay_ln3));
        } else {
            operationType = getString(R.string.bank_deposit_pichincha);
            setTitle(getString(R.string.transfer));
            // Only the transfer path fills accountContainer with bank account rows.
            loadAccountList();
            TextView textView = findViewById(R.id.line1TV);
            textView.setText(getString(R.string.bank_pay_ln1));

            textView = findViewById(R.id.line2TV);
            textView.setText(getString(R.string.bank_pay_ln2));

            textView = findViewById(R.id.line3TV);
            // Html.fromHtml makes the id bold inside the sentence, e.g. publishId "42" renders "ID
            // 42" in bold between the two resource strings.
            textView.setText(Html.fromHtml(getString(R.string.bank_pay_ln3_p1) + "<b> ID " + publishId + " </b>" + getString(R.string.bank_pay_ln3_p2)));

            textView = findViewById(R.id.line4TV);
            textView.setText(getString(R.string.bank_pay_ln4));
        }
    }

    /**
     * Builds one tappable row per plan contact. Text containing "@" is treated as an email address
     * with a mail icon; anything else is treated as a phone number with a phone icon.
     */
    private void loadContacts() {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every icon in the loop: 19dp top and bottom, 12dp on the
        // right, pinned to the parent's right edge.
        iconParams.setMargins(0, Convert.dpToPx(19, getApplicationContext()), Convert.dpToPx(12, getApplicationContext()), Convert.dpToPx(19, getApplicationContext()));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        for (final String contact : plan.getContacts()) {
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(Convert.dpToPx(12, getApplicationContext()), Convert.dpToPx(19, getApplicationContext()), 0, Convert.dpToPx(19, getApplicationContext()));
            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            relativeLayout.setBackgroundResource(R.drawable.inferior_border_country_selection);
            TextView textView = new TextView(getApplicationContext());
            textView.setText(contact);
            textView.setTextColor(Color.rgb(0, 116, 112));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(16f);
            ImageView imageView = new ImageView(getApplicationContext());
            // A generated id is needed so the text view can be placed LEFT_OF this icon.
            imageView.setId(View.generateViewId());
            relativeLayout.addView(imageView, iconParams);
            relativeLayout.addView(textView, textParams);
            textParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
            // On the transfer screen only email contacts are added to the layout; phone rows are
            // built and given listeners but never attached. The credit-card screen shows every
            // contact.
            if (isCreditCard || contact.contains("@")) {
                ((LinearLayout) findViewById(R.id.contactDataLL)).addView(relativeLayout);
            }
            if (contact.contains("@")) {
                imageView.setImageResource(R.drawable.ic_email_green);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The rfc822 type limits the chooser to mail apps, and the subject carries
                        // the listing id, e.g. "Plan id(42)".
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Plan id(" + publishId + ")");
                        try {
                            // When no app can handle the intent, the exception is caught and the
                            // tap does nothing.
                            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
                        } catch (ActivityNotFoundException ex) {

                        }
                    }
                });
            } else {
                imageView.setImageResource(R.drawable.ic_phone_black_green);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contact, null));
                        try {
                            startActivity(callIntent);
                        } catch (ActivityNotFoundException ex) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Adds one horizontal row per payment type to accountContainer. Each row holds a bank icon and
     * a vertical stack of text lines: the bank name, plus account number, company, RUC and
     * transfer key when each is non-empty.
     */
    private void loadAccountList() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Convert.dpToPx(22, getApplicationContext()));
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, 0, Convert.dpToPx(16, getApplicationContext()), 0);
        for (PlanContainerDTO.PaymentType paymentType : plan.getPaymentTypes()) {
            LinearLayout linearLayout = new LinearLayout(getApplicationContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView imageView = new ImageView(getApplicationContext());
            int resId = 0;
            // The icon name is lowercased before matching, so "Pichincha_Icon" still selects the
            // Pichincha drawable.
            switch (paymentType.getIcon().toLowerCase()) {
                case "pichincha_icon":
                    resId = R.drawable.bpichincha_icon;
                    break;
                case "produbanco_icon":
                    resId = R.drawable.produbanco_icon;
                    break;
                case "icbc_icon":
                    resId = R.drawable.i_c_b_c_icon;
                    break;
                case "bbva_icon":
                    resId = R.drawable.b_b_v_a_icon;
                    break;
                case "bcp_icon":
                    resId = R.drawable.b_c_p_icon;
                    break;
                case "georges_icon":
                    resId = R.drawable.s_t_g_b_icon;
                    break;
            }
            // For an icon name with no matching case, resId stays 0: the image view is added empty
            // but still keeps its 16dp right margin.
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
            // imageParams is one object shared by all rows, so setting gravity on each pass
            // overwrites the same value.
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(imageParams);
            linearLayout.addView(imageView);
            LinearLayout paymentInfoLL = new LinearLayout(getApplicationContext());
            paymentInfoLL.setOrientation(LinearLayout.VERTICAL);
            // If building a text line throws, the remaining lines for that entry are skipped, but
            // the row with whatever was added so far is still attached below.
            try {
                TextView textView = new TextView(getApplicationContext());
                textView.setText(paymentType.getBank());
                textView.setTextColor(Color.rgb(33, 33, 33));
                textView.setTypeface(null, Typeface.BOLD);
                paymentInfoLL.addView(textView);
                // Each optional line is added only when its value is non-null and non-empty, so a
                // row can shrink to just the bank name.
                if (paymentType.getAccount_number() != null && paymentType.getAccount_number().length() > 0) {
                    textView = new TextView(getApplicationContext());
                    textView.setText(getString(R.string.current_accout).concat(paymentType.getAccount_number()));
                    textView.setTextColor(Color.rgb(33, 33, 33));
                    paymentInfoLL.addView(textView);
                }
                if (paymentType.getCompany() != null && paymentType.getCompany().length() > 0) {
                    textView = new TextView(getApplicationContext());
                    textView.setText(getString(R.string.company).concat(paymentType.getCompany()));
                    textView.setTextColor(Color.rgb(33, 33, 33));
                    paymentInfoLL.addView(textView);
                }
                if (paymentType.getRuc() != null && paymentType.getRuc().length() > 0) {
                    textView = new TextView(getApplicationContext());
                    textView.setText(getString(R.string.ruc).concat(paymentType.getRuc()));
                    textView.setTextColor(Color.rgb(33, 33, 33));
                    paymentInfoLL.addView(textView);
                }
                if (paymentType.getTransfer_key() != null && paymentType.getTransfer_key().length() > 0) {
                    textView = new TextView(getApplicationContext());
                    // The label comes from getKey and the value from getTransfer_key, e.g. key
                    // "CCI" and transfer key "123" give "CCI: 123".
                    textView.setText(paymentType.getKey().concat(": ").concat(paymentType.getTransfer_key()));
                    textView.setTextColor(Color.rgb(33, 33, 33));
                    paymentInfoLL.addView(textView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            linearLayout.addView(paymentInfoLL);
            ((LinearLayout) findViewById(R.id.accountContainer)).addView(linearLayout, layoutParams);
        }
    }


    /**
     * Click handler for the confirm button. It registers the selected plan for this listing using
     * the operation type chosen in onCreate and the UriAndBodyUserImpl passed as the last
     * argument.
     */
    public void complete(final View v) {
        UserService userService = new UserService(getApplicationContext());
        UriAndBodyUserImpl transpose = new UriAndBodyUserImpl();
        // The button stays disabled until the callback runs, which blocks repeat taps while the
        // request is pending; it is re-enabled whatever the result.
        v.setEnabled(false);
        userService.registerPlan(new HandlerCallback.listener() {
            @Override
            public void onResponse(int vehicleId) {
                v.setEnabled(true);
                // Only a reply of 1 counts as success; any other value shows the failure toast.
                if (vehicleId == 1) {
                    Intent intent = new Intent(getApplicationContext(), CompletePlanActivity.class);
                    // The string listing id is sent under the "vehicle_id" key.
                    intent.putExtra("vehicle_id", publishId);
                    intent.putExtra("backToDetailActivity", backToDetail);
                    startActivity(intent);
                    final PlanContainerDTO.PlanDTO planDTO = plan.getPlans().get(selected);
                    // The navigation has already started, so if logging the purchase throws, the
                    // exception is ignored and the screen change still happens.
                    try {
                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(planDTO.getPrice()))
                                .putItemName(planDTO.getName())
                                .putItemId(String.valueOf(planDTO.getId()))

                                .putSuccess(true));
                    } catch (Exception e) {
                        //No-op
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.choose_plan_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }, operationType, plan.getPlans().get(selected).getId(), publishId, transpose);
    }

    /**
     * Passes all menu handling, including the up arrow enabled in onCreate, to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
