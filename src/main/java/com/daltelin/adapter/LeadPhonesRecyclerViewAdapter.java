/*
 * Shows a plain list of phone numbers, and a tapped row opens the phone dialer with its number.
 * The list passed to the constructor is kept by reference and read for both the row count and the
 * row text.
 */
package com.daltelin.adapter;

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

import java.util.List;

public class LeadPhonesRecyclerViewAdapter  extends RecyclerView.Adapter<LeadPhonesRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "PhonesRecyclerViewAdapt";
    private List<String> phoneList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phoneTV)
        protected TextView phoneTV;
        @BindView(R.id.phoneLL)
        protected LinearLayout phoneLL;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public LeadPhonesRecyclerViewAdapter(List<String> phoneList) {
        this.phoneList = phoneList;
    }


    @Override
    public LeadPhonesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lead_phone_item, parent, false);
        LeadPhonesRecyclerViewAdapter.ViewHolder vh = new LeadPhonesRecyclerViewAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final LeadPhonesRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.phoneTV.setText(phoneList.get(position));
        // The position is captured at bind time, so the click dials the number at that index.
        holder.phoneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + phoneList.get(position));
                // ACTION_DIAL only fills in the dialer, e.g. "tel:5551234". Placing the call is
                // left to the user.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneList.get(position)));
                try {
                    // If no dialer app is available, the exception is caught and the tap does
                    // nothing.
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
