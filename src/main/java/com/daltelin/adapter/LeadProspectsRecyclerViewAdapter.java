/*
 * Shows a seller's leads as cards and opens a detail screen when a card is tapped. Each card shows
 * the vehicle, the other party's name, the date, the lead type, a message icon and the first
 * contact phone and email. For an interested lead the card shows the contact's name and details;
 * for any other lead it shows the owner's. Each bind stamps the adapter's archived flag onto the
 * Lead object, so the detail screen receives the lead with that flag set.
 */
package com.daltelin.adapter;

import android.content.Context;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.LeadProspectDetailActivity;
import com.daltelin.LeadProspectsActivity;
import com.daltelin.R;
import com.daltelin.model.Lead;
import com.daltelin.util.Convert;

import java.util.List;

public class LeadProspectsRecyclerViewAdapter extends RecyclerView.Adapter<LeadProspectsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "LeadProspectsInteresRVA";
    private Context context;
    private List<Lead> prospects;
    /**
     * Copied onto every bound lead; it is fixed at construction.
     */
    private boolean isArchived = false;

    public LeadProspectsRecyclerViewAdapter(Context context, List<Lead> prospects, boolean archived) {
        this.context = context;
        this.prospects = prospects;
        this.isArchived = archived;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardLL)
        protected LinearLayout cardLL;
        @BindView(R.id.contactLL)
        protected LinearLayout contactLL;
        @BindView(R.id.dateTV)
        protected TextView dateTV;
        @BindView(R.id.leadTypeTV)
        protected TextView leadTypeTV;
        @BindView(R.id.messageSDV)
        protected SimpleDraweeView messageSDV;
        @BindView(R.id.userTV)
        protected TextView userTV;
        @BindView(R.id.emailTV)
        protected TextView emailTV;
        @BindView(R.id.phoneTV)
        protected TextView phoneTV;
        @BindView(R.id.vehicleTV)
        protected TextView vehicleTV;
        @BindView(R.id.photoSDW)
        protected SimpleDraweeView photoSDW;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public LeadProspectsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_lead_prospects_card, parent, false);
        LeadProspectsRecyclerViewAdapter.ViewHolder vh = new LeadProspectsRecyclerViewAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final LeadProspectsRecyclerViewAdapter.ViewHolder holder, final int position) {
        final Lead lead = prospects.get(position);
        // Changes the Lead object itself, so the flag travels with it in the click intent.
        lead.setArchived(isArchived);
        Log.d(TAG, "onBindViewHolder: " + lead);

        // Builds text such as "Ford Focus - 2015 - ID:123". The brand seeds the StringBuilder, so
        // a null brand throws NullPointerException.
        StringBuilder vehicleSb = new StringBuilder(lead.getVehicleBrand())
                .append(" ")
                .append(lead.getVehicleModel())
                .append(" - ")
                .append(lead.getVehicleYear())
                .append(" - ID:")
                .append(lead.getIdVehicle());

        // Anonymous users get a fixed string. Otherwise an interested lead shows the contact name
        // and any other lead shows the owner name.
        String userString = lead.isAnonymousUser() ? context.getString(R.string.anonymous_user) : lead.isInterested() ? lead.getContactName() : lead.getOwnerName();
        holder.userTV.setText(userString);
        holder.dateTV.setText(lead.getDate());
        // The lead type text is prefixed with the separator string. Without a type the view is
        // cleared, so a recycled row shows no leftover text.
        if (lead.getLeadType() != null)
            holder.leadTypeTV.setText(context.getString(R.string.separator) + lead.getLeadType().getFieldListDescription());
        else
            holder.leadTypeTV.setText("");
        // The message icon appears only when the message is non-null and non-empty.
        if (lead.getMessage() != null && !lead.getMessage().isEmpty())
            holder.messageSDV.setVisibility(View.VISIBLE);
        else
            holder.messageSDV.setVisibility(View.GONE);
        holder.vehicleTV.setText(vehicleSb.toString());
        holder.photoSDW.setImageURI(Uri.parse(lead.getVehiclePhoto()));
        // All contact views are reset first because holders are recycled. The branches below turn
        // on only the views this lead has data for.
        holder.contactLL.setVisibility(View.GONE);
        holder.phoneTV.setVisibility(View.GONE);
        holder.phoneTV.setText("");
        holder.emailTV.setVisibility(View.GONE);
        holder.emailTV.setText("");
        holder.emailTV.setPadding(0,0,0,0);
        if(lead.isInterested()) {
            if (lead.getContactPhone() != null && !lead.getContactPhone().isEmpty()) {
                holder.contactLL.setVisibility(View.VISIBLE);
                holder.phoneTV.setVisibility(View.VISIBLE);
                // Only the first number of a comma-space list is shown, e.g. "555111, 555222"
                // shows "555111".
                holder.phoneTV.setText(lead.getContactPhone().split(", ")[0]);
                // The email gets 16dp of left padding only when a phone is shown before it.
                holder.emailTV.setPadding(Convert.dpToPx(16, context),0,0,0);
            }
            if (lead.getContactEmail() != null && !lead.getContactEmail().isEmpty()) {
                holder.contactLL.setVisibility(View.VISIBLE);
                holder.emailTV.setVisibility(View.VISIBLE);
                holder.emailTV.setText(lead.getContactEmail());
            }
        }else{
            // Leads that are not interested use the owner's phone and email, following the same
            // rules.
            if (lead.getOwnerPhone() != null && !lead.getOwnerPhone().isEmpty()) {
                holder.contactLL.setVisibility(View.VISIBLE);
                holder.phoneTV.setVisibility(View.VISIBLE);
                holder.phoneTV.setText(lead.getOwnerPhone().split(", ")[0]);
                holder.emailTV.setPadding(Convert.dpToPx(16, context),0,0,0);
            }
            if (lead.getOwnerEmail() != null && !lead.getOwnerEmail().isEmpty()) {
                holder.contactLL.setVisibility(View.VISIBLE);
                holder.emailTV.setVisibility(View.VISIBLE);
                holder.emailTV.setText(lead.getOwnerEmail());
            }
        }

        // The listener captures this Lead, so the detail screen receives the object bound here.
        holder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + position);
                // The card's context must be a LeadProspectsActivity, because the result is
                // requested through that cast. REQUEST_RELOAD lets that activity reload when the
                // detail screen returns.
                Intent intent = new Intent(v.getContext(), LeadProspectDetailActivity.class);
                intent.putExtra("Lead", lead);
                ((LeadProspectsActivity) v.getContext()).startActivityForResult(intent, LeadProspectsActivity.REQUEST_RELOAD);
            }
        });
    }

    @Override
    public int getItemCount() {
        return prospects.size();
    }
}
