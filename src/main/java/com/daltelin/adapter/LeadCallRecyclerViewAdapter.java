/*
 * Lists phone numbers inside a lead call dialog. Tapping a row tells the dialog listener to finish
 * and then opens the phone dialer with that number. The context, listener, lead objects and phone
 * list all come in through the constructor, and the list is read directly for both the row count
 * and the row text.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.R;
import com.daltelin.fragments.LeadCallDialogFragment;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.services.LeadService;

import java.util.List;

public class LeadCallRecyclerViewAdapter extends RecyclerView.Adapter<LeadCallRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "LeadCallRecyclerViewAda";
    private Context context;
    private LeadCallDialogFragment.LeadDialogFragmentListener leadDialogFragmentListener;
    private LeadService leadService;
    private List<String> phoneList;
    private LeadVehicle leadVehicle;
    private LeadSeller leadSeller;
    private LeadContact leadContact;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone)
        protected TextView phone;
        @BindView(R.id.parentLayout)
        protected LinearLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public LeadCallRecyclerViewAdapter(Context context, LeadCallDialogFragment.LeadDialogFragmentListener leadDialogFragmentListener, LeadVehicle leadVehicle, LeadSeller leadSeller, LeadContact leadContact, List<String> phoneList) {
        this.context = context;
        this.leadDialogFragmentListener = leadDialogFragmentListener;
        this.leadVehicle = leadVehicle;
        this.leadSeller = leadSeller;
        this.leadContact = leadContact;
        this.phoneList = phoneList;
    }


    @Override
    public LeadCallRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_lead_call_tracking_phone_item, parent, false);
        LeadCallRecyclerViewAdapter.ViewHolder vh = new LeadCallRecyclerViewAdapter.ViewHolder(v);

        // A new LeadService is built on each holder creation, and each one replaces the previous
        // one in the field.
        leadService = new LeadService(context);

        return vh;
    }

    @Override
    public void onBindViewHolder(final LeadCallRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.phone.setText(phoneList.get(position));
        // The listener captures the position at bind time, so a click reads phoneList at that
        // index.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + phoneList.get(position));
                // The dialog listener is notified before the dialer starts, so the dialog finishes
                // even if no dialer app is found.
                leadDialogFragmentListener.onFinishLeadDialog();
                // ACTION_DIAL opens the dialer with the number filled in, e.g. "tel:5551234", and
                // leaves placing the call to the user.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneList.get(position)));
                try {
                    // If no app handles the dial intent, the exception is caught and the click has
                    // no further effect.
                    v.getContext().startActivity(phoneIntent);
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return phoneList.size();
    }
}
