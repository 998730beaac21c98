/*
 * Shows one lead passed in as a parcelable extra, fills the screen from it and sets up actions to
 * email the lead, save it as a contact, open its vehicle and archive or unarchive it. onCreate
 * must bind the views with ButterKnife before initializeActivity uses them; saveLeadView then
 * reports the view to the server for interested leads. Throughout, lead.isInterested() decides
 * whether contact or owner data is used. Anonymous leads get a separate layout in place of the
 * details block. Archiving goes through LeadService and ends with RESULT_OK so the caller can
 * reload.
 */
package com.daltelin;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.adapter.LeadPhonesRecyclerViewAdapter;
import com.daltelin.model.Lead;
import com.daltelin.model.LeadViewer;
import com.daltelin.services.LeadService;
import com.daltelin.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeadProspectDetailActivity extends BaseActivity {
    /**
     * Exactly 23 characters, the longest log tag older Android releases accept.
     */
    private static final String TAG = "LeadProspectDetailActiv";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.userTV)
    protected TextView userTV;
    @BindView(R.id.dateTV)
    protected TextView dateTV;
    @BindView(R.id.vehicleTV)
    protected TextView vehicleTV;
    @BindView(R.id.leadTypeTV)
    protected TextView leadTypeTV;
    @BindView(R.id.messageLL)
    protected LinearLayout messageLL;
    @BindView(R.id.messageToggleTV)
    protected TextView messageToggleTV;
    @BindView(R.id.messageTV)
    protected TextView messageTV;
    @BindView(R.id.detailsLL)
    protected LinearLayout detailsLL;
    @BindView(R.id.anonymousUserLL)
    protected RelativeLayout anonymousUserLL;
    @BindView(R.id.phonesRecyclerView)
    protected RecyclerView phonesRecyclerView;
    @BindView(R.id.emailLL)
    protected LinearLayout emailLL;
    @BindView(R.id.emailTV)
    protected TextView emailTV;
    @BindView(R.id.saveContactLL)
    protected LinearLayout saveContactLL;
    @BindView(R.id.saveContactTV)
    protected TextView saveContactTV;
    @BindView(R.id.goToVehicleLL)
    protected LinearLayout goToVehicleLL;
    @BindView(R.id.goToVehicleTV)
    protected TextView goToVehicleTV;
    @BindView(R.id.archiveLL)
    protected LinearLayout archiveLL;
    @BindView(R.id.archiveTV)
    protected TextView archiveTV;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Set once in onCreate from the "Lead" extra; every listener below reads it and none replaces
     * it, so its flags keep their values from before any server call.
     */
    private Lead lead;
    private LeadService leadService;

    /**
     * Becomes true only when initializeActivity finds a message. Each tap on messageToggleTV flips
     * it, and the animation end listener reads it again.
     */
    private boolean messageIsVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind below, which looks up every
        // annotated view in it.
        this.setContentView(R.layout.activity_lead_prospect_detail);
        setActiveMenuIcon(2);
        this.setTitle(getString(R.string.prospect_detail));

        ButterKnife.bind(this);
        // The caller must supply a Lead under the "Lead" key; the code below dereferences it with
        // no check.
        lead = getIntent().getExtras().getParcelable("Lead");
        Log.d(TAG, "onCreate: " + lead);

        // Shared by the archive action and saveLeadView.
        leadService = new LeadService(this);

        initializeActivity();

        saveLeadView();
    }

    private void initializeActivity() {
        // Anonymous takes precedence; otherwise interested leads show the contact name and all
        // others show the owner name.
        userTV.setText(lead.isAnonymousUser() ? getString(R.string.anonymous) : lead.isInterested() ? lead.getContactName() : lead.getOwnerName());
        dateTV.setText(lead.getDate());
        // For example, vehicle info "Sedan 2015" and id 42 give "Sedan 2015 - ID: 42".
        vehicleTV.setText(lead.getVehicleInfo() + " - ID: " + lead.getIdVehicle());
        leadTypeTV.setText(lead.getLeadType().getFieldListDescription());

        // Only a non-null, non-empty message shows the block and installs the toggle; otherwise
        // neither is touched and messageIsVisible stays false.
        if(lead.getMessage() != null && !lead.getMessage().isEmpty()) {
            messageLL.setVisibility(View.VISIBLE);
            messageIsVisible = true;
            setMessageComponents();
        }

        // detalles y usuario anónimo son capas excluyentes
        detailsLL.setVisibility(lead.isAnonymousUser() ? View.GONE : View.VISIBLE);
        anonymousUserLL.setVisibility(lead.isAnonymousUser() ? View.VISIBLE : View.GONE);

        // The phone field holds numbers joined by ", ", so "0991, 0222" becomes ["0991", "0222"].
        List<String> phones = Arrays.asList(lead.isInterested() ? lead.getContactPhone().split(", ") : lead.getOwnerPhone().split(", "));
        // An empty phone string splits to [""] and ", " splits to an empty array; in both cases no
        // adapter is set and the list stays empty.
        if(!phones.isEmpty() && !phones.get(0).isEmpty()) {
            LeadPhonesRecyclerViewAdapter rvAdapter = new LeadPhonesRecyclerViewAdapter(phones);
            phonesRecyclerView.setAdapter(rvAdapter);
            phonesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        // The email row appears only when the chosen source has a non-empty address.
        if(lead.isInterested()) {
            if(lead.getContactEmail() != null && !lead.getContactEmail().isEmpty()) {
                emailTV.setText(lead.getContactEmail());
                emailLL.setVisibility(View.VISIBLE);
            }
        } else {
            if(lead.getOwnerEmail() != null && !lead.getOwnerEmail().isEmpty()) {
                emailTV.setText(lead.getOwnerEmail());
                emailLL.setVisibility(View.VISIBLE);
            }
        }

        // The mailto: URI is rebuilt from the lead at tap time, using the same contact-or-owner
        // choice as above.
        emailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("mailto:" + (lead.isInterested() ? lead.getContactEmail() : lead.getOwnerEmail())));
                startActivity(myIntent);
            }
        });

        saveContactLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phones are split again here, and each entry becomes its own work-type phone
                // row in the insert data.
                List<String> phones = Arrays.asList(lead.isInterested() ? lead.getContactPhone().split(", ") : lead.getOwnerPhone().split(", "));

                // ACTION_INSERT with the contacts content type opens the contacts app's editor
                // prefilled from the extras; the user still has to confirm the save there.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

                intent.putExtra(ContactsContract.Intents.Insert.NAME, lead.isInterested() ? lead.getContactName() : lead.getOwnerName());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, lead.isInterested() ? lead.getContactEmail() : lead.getOwnerEmail());

                ArrayList<ContentValues> data = new ArrayList<ContentValues>();

                for (int i=0; i<phones.size(); i++) {
                    ContentValues emailRow = new ContentValues();
                    emailRow.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    emailRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phones.get(i));
                    emailRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    data.add(emailRow);
                }

                // The phone rows go in Insert.DATA, while name and email travel as separate
                // extras.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);

                startActivity(intent);
            }
        });

        goToVehicleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VehicleDetailActivity.class);
                // Long.valueOf stores the extra as a Long under "vehicle_id".
                intent.putExtra("vehicle_id", Long.valueOf(lead.getIdVehicle()));
                startActivity(intent);
            }
        });

        archiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays visible until the callback; a null response is a failure.
                progressBar.setVisibility(View.VISIBLE);
                // The last argument is the requested state, the opposite of the current flag, so
                // the same button archives or unarchives.
                leadService.archive(new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (response == null) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success the bar stays up for another 1000 ms on baseHandler before
                        // the toast, the result and finish().
                        baseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                // lead is not updated after the call, so isArchived() still gives
                                // the old state: a lead that was archived reports "unarchived".
                                Toast.makeText(getApplicationContext(), lead.isArchived() ? R.string.unarchived_successfully : R.string.archived_successfully, Toast.LENGTH_SHORT).show();
                                // LeadProspectsActivity reloads its pager when REQUEST_RELOAD
                                // comes back with RESULT_OK.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        }, 1000);
                    }
                }, lead.getIdLead(), !lead.isArchived());
            }
        });

        // The label names the action a tap will perform.
        archiveTV.setText(getString(lead.isArchived() ? R.string.unarchive : R.string.archive));
    }

    /**
     * Only interested leads are reported. The viewer is built from stored "nameContact" and
     * "lastnameContact" joined by one space, plus "emailContact".
     */
    private void saveLeadView() {
        if(lead.isInterested()) {
            LeadViewer leadViewer = new LeadViewer(
                    Util.obtainStringFromSharedPreferences(this, "nameContact") + " " + Util.obtainStringFromSharedPreferences(this, "lastnameContact") ,
                    Util.obtainStringFromSharedPreferences(this, "emailContact")
            );

            // The server's Boolean answer is ignored, so a failed report has no effect on the
            // screen.
            leadService.leadViews(new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    // no se hace nada
                }
            }, Arrays.asList(lead.getIdLead()), leadViewer);
        }
    }

    /**
     * The message starts expanded, so the label offers to hide it and the arrow points up.
     */
    private void setMessageComponents() {
        messageTV.setText(lead.getMessage());
        messageToggleTV.setText(getString(R.string.message_hide));
        messageToggleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arrow_up, 0);
        messageToggleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so the label, arrow, animation target and end listener
                // all use the new state.
                messageIsVisible = !messageIsVisible;
                Log.d(TAG, "onClick: " + messageIsVisible);
                messageToggleTV.setText(getString(messageIsVisible ? R.string.message_hide : R.string.message_show));
                messageToggleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, messageIsVisible ? R.drawable.dropdown_arrow_up : R.drawable.dropdown_arrow_down, 0);
                // Collapsing slides the text up by its own height while fading to 0; expanding
                // returns it to offset 0 and full opacity. Each tap replaces the animator's
                // listener.
                messageTV.animate().translationY(messageIsVisible ? 0 : -messageTV.getHeight()).alpha(messageIsVisible ? 1 : 0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible at the start so expanding text is drawn while it slides
                        // back in.
                        messageTV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is read at the end, so after taps during an animation the
                        // latest state decides. GONE frees the space once collapsed.
                        messageTV.setVisibility(messageIsVisible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }
}
