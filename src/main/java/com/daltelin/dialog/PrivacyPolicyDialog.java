/*
 * Presents the privacy policy layout as a full-screen dialog with no title bar. Either of two
 * close controls, sharing a single dismissing listener, closes it. The content comes entirely from
 * the inflated layout.
 */
package com.daltelin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;
import com.daltelin.util.FontAwesomeTextView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PrivacyPolicyDialog extends DialogFragment {

    public static PrivacyPolicyDialog newInstance(){
        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requesting the feature has to come before content is attached to the window, which is
        // why it runs before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_privacy_policy, container);
    }

    @Override
    public void onResume() {
        // Applied in onResume, when the dialog window is present, to override the default
        // wrap-content size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = MATCH_PARENT;
        params.height = MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);

        // Both controls must exist in the layout under these ids; a click on either calls dismiss.
        FloatingActionButton btnClose = this.getDialog().findViewById(R.id.btnClose);
        btnClose.setOnClickListener(closeEvent);

        FontAwesomeTextView btnClose2 = this.getDialog().findViewById(R.id.btnClose2);
        btnClose2.setOnClickListener(closeEvent);

        super.onResume();
    }

    View.OnClickListener closeEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
