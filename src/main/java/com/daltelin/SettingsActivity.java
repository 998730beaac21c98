/*
 * Builds the settings screen. After the layout is set and its five rows are bound, each row gets a
 * click listener that opens the message history screen, shows one of three dialogs, or logs out
 * through DealerHandler and closes the screen. onCreate must inflate the layout before binding,
 * and bind before attaching the listeners, because the bound fields stay null until bind runs.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.dialog.AboutDialog;
import com.daltelin.dialog.PrivacyPolicyDialog;
import com.daltelin.dialog.TermsAndConditionsDialog;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.handler.DealerHandler;

/**
 * The profile's settings: message history, about, privacy policy, terms and conditions, and
 * logging out.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind from the ids in activity_settings; each is null until bind runs.
     */
    @BindView(R.id.messageHistoryTV)       protected TextView messageHistoryTV;
    @BindView(R.id.aboutTV)                protected TextView aboutTV;
    @BindView(R.id.privacyPolicyTV)        protected TextView privacyPolicyTV;
    @BindView(R.id.termsTV)                protected TextView termsTV;
    @BindView(R.id.logOutTV)               protected TextView logOutTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load event is pushed before the layout is set, so it is sent even if inflation or
        // binding later fails.
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Configuracion", "Activity Loaded", "Carga configuración");
        setContentView(R.layout.activity_settings);
        // Binding needs the inflated layout; a missing id makes it throw rather than leave a null
        // field.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.settings_title));
        // However this screen is left, ProfileListingActivity gets RESULT_OK without data and
        // reloads the profile.
        setResult(RESULT_OK);
        setComponentsActions();
    }

    private void setComponentsActions() {
        messageHistoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, MessageHistoryActivity.class));
            }
        });
        aboutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is added to the support fragment manager under this tag, so it can be
                // looked up again with findFragmentByTag.
                AboutDialog.newInstance().show(getSupportFragmentManager(), "fragment_about");
            }
        });
        privacyPolicyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(), "fragment_privacy_policy");
            }
        });
        termsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsAndConditionsDialog.newInstance().show(getSupportFragmentManager(), "fragment_terms_and_conds");
            }
        });
        logOutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Configuracion", "Button - Click", "Cerrar sesión");
                // Clears the session and goes back to the home screen.
                new DealerHandler(SettingsActivity.this).logOut();
                // Logout ends with finish, so the caller receives the same RESULT_OK as it would
                // on a back press.
                finish();
            }
        });
    }
}
