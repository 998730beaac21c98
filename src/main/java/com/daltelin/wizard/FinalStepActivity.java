/*
 * Last wizard screen, which branches on whether the launching intent carries a "plan" extra. With
 * a plan, the extra button is hidden and accepting opens CompletePublicationActivity with the
 * vehicle id, photo uri and plan. Without one, the extra button is shown and opens
 * CompleteVehicleActivity, while accepting opens ProfileListingActivity. Every navigation here
 * clears the task, so Back does not return into the wizard.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;

public class FinalStepActivity extends BaseActivity {

    @BindView(R.id.acceptBtn)
    protected TextView acceptBtn;

    @BindView(R.id.completePublicationBtn)
    protected TextView completePublicationBtn;

    @BindView(R.id.toolbar2)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.animateActivityVertical = true;
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_final_step);
        // Must follow setContentView: the binding looks views up in the window's decor view, and
        // the annotated fields stay null until it runs.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        Parcelable planContainerDTO = intent.getParcelableExtra("plan");

        // The complete-publication button is shown only when there is no plan.
        if (planContainerDTO != null) {
            completePublicationBtn.setVisibility(View.GONE);
        } else {
            completePublicationBtn.setVisibility(View.VISIBLE);
        }

        setActions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the red background, empty title and missing navigation icon are
        // restored each time before the toolbar is set as the action bar.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.red_ff4));
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
    }

    private void setActions(){
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                Parcelable planContainerDTO = intent.getParcelableExtra("plan");

                if (planContainerDTO != null) {
                    Intent completePublicationIntent = new Intent(getApplicationContext(), CompletePublicationActivity.class);
                    // Both "vehicle_id" and "publish_id" receive the same long "vehicle_id" extra,
                    // which defaults to 0 when absent.
                    completePublicationIntent.putExtra("vehicle_id", getIntent().getLongExtra("vehicle_id", 0));
                    completePublicationIntent.putExtra("publish_id", getIntent().getLongExtra("vehicle_id", 0));
                    completePublicationIntent.putExtra("uri_photo", getIntent().getStringExtra("uri_photo"));
                    completePublicationIntent.putExtra("plan", (Parcelable) getIntent().getParcelableExtra("plan"));
                    // NEW_TASK with CLEAR_TASK replaces the whole back stack with the new screen.
                    completePublicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(completePublicationIntent);
                }
                else {
                    createNewListingActivity();
                }
            }
        });

        completePublicationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToEditableCard();
            }
        });
    }

    private void navigateToEditableCard() {
        Intent intent = new Intent(this, CompleteVehicleActivity.class);
        intent.putExtra("vehicle_id",getIntent().getLongExtra("vehicle_id", 0));
        // The "dont_return" flag is passed to CompleteVehicleActivity along with the vehicle id.
        intent.putExtra("dont_return", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void createNewListingActivity(){
        Intent intent2 = new Intent(getApplicationContext(), ProfileListingActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The listing screen is opened with a "status" extra of 3.
        intent2.putExtra("status", 3);
        startActivity(intent2);
    }
}
