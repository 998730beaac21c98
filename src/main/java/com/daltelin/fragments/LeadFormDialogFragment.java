/*
 * Shows a dialog form in which a user sends their name, phone, email and a free-text message about
 * a vehicle to its seller. newInstance packs the vehicle, seller and contact into the arguments
 * bundle. onCreateView binds the views and calls initializeComponents, which reads the arguments
 * back, fills the header from the seller, prefills the contact from shared preferences and wires
 * the listeners. Text watchers keep leadContact and message in step with each field as the user
 * types, so the send button only validates the fields and hands those objects to LeadService. On
 * dismissal the soft keyboard is hidden before the dialog closes.
 */
package com.daltelin.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.services.LeadService;
import com.daltelin.util.InputValidator;
import com.daltelin.util.Util;

public class LeadFormDialogFragment extends DialogFragment {

    /**
     * TAG also prefixes the argument keys below, so the vehicle key is
     * "LeadCallTrackingDFvehicle", and so on.
     */
    private final static String TAG = "LeadCallTrackingDF";
    private final static String VEHICLE = TAG + "vehicle";
    private final static String SELLER = TAG + "seller";
    private final static String CONTACT = TAG + "contact";

    @BindView(R.id.header_title)
    protected TextView headerTitle;

    @BindView(R.id.avatar_icon)
    protected SimpleDraweeView avatarIcon;

    @BindView(R.id.action_cancel)
    protected ImageView cancelButton;

    @BindView(R.id.action_send)
    protected Button sendButton;

    @BindView(R.id.nameTextInputLayout)
    protected TextInputLayout nameTextInputLayout;

    @BindView(R.id.phoneTextInputLayout)
    protected TextInputLayout phoneTextInputLayout;

    @BindView(R.id.emailTextInputLayout)
    protected TextInputLayout emailTextInputLayout;

    @BindView(R.id.messageTextInputLayout)
    protected TextInputLayout messageTextInputLayout;

    /**
     * Created in onCreateView and used only by the send button.
     */
    private LeadService leadService;
    /**
     * Kept current by the message field's watcher. It starts empty, so sending without typing a
     * message passes an empty string. It is trimmed only at send time.
     */
    private String message = "";
    private LeadVehicle leadVehicle;
    private LeadSeller leadSeller;
    /**
     * Sent with the lead. After initializeComponents it is never null, because a missing argument
     * is replaced by a new LeadContact. The name, phone and email watchers overwrite its fields on
     * every edit.
     */
    private LeadContact leadContact;
    /**
     * The inflater's context, stored for the shared-preference reads and for the toasts shown from
     * the response callback.
     */
    private Context context;

    /**
     * Fragments are recreated through a public no-argument constructor, so data travels in the
     * arguments set by newInstance rather than through constructor parameters.
     */
    public LeadFormDialogFragment() {
    }

    /**
     * Putting the three objects in the arguments bundle lets them survive the fragment being
     * recreated. A null seller only skips the header, and a null contact is replaced by an empty
     * one in initializeComponents.
     */
    public static LeadFormDialogFragment newInstance(LeadVehicle vehicle, LeadSeller seller, LeadContact contact) {
        LeadFormDialogFragment leadFormDialogFragment = new LeadFormDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(VEHICLE, vehicle);
        bundle.putParcelable(SELLER, seller);
        bundle.putParcelable(CONTACT, contact);

        leadFormDialogFragment.setArguments(bundle);

        return leadFormDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /*
         * Configure views
         */
        View view = inflater.inflate(R.layout.dialog_lead_form, container, false);
        // Binding has to come before initializeComponents, which uses every bound view.
        ButterKnife.bind(this, view);
        // Must be set before initializeComponents, which reads shared preferences through this
        // context.
        this.context = inflater.getContext();
        this.leadService = new LeadService(inflater.getContext());

        initializeComponents();

        /*
         * Resize the dialog when the keyboard is shown and hide the title.
         */
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        /*
         * Return the view
         */
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getView() is null when no view exists. The keyboard is hidden only if a view exists, one
        // of its children holds focus and the input method is active.
        if (getView() != null) {
            final View focusedView = getView().findFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
        // The superclass call runs in every case, so the dialog is dismissed whether or not a
        // keyboard was hidden.
        super.onDismiss(dialog);
    }

    /**
     * getArguments() and getEditText() are used without null checks in this method. The arguments
     * are always set when the fragment is built through newInstance.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeComponents() {
        this.leadVehicle = getArguments().getParcelable(VEHICLE);
        this.leadSeller = getArguments().getParcelable(SELLER);
        this.leadContact = getArguments().getParcelable(CONTACT);

        /*
         * Load seller information in header
         */
        if (leadSeller != null) {
            headerTitle.setText(leadSeller.getName());
            if (leadSeller.getDealerLogo() != null) {
                avatarIcon.setImageURI(Uri.parse(leadSeller.getDealerLogo()));
                // The logo keeps square proportions with corners rounded at a radius of 50,
                // because round-as-circle is turned off.
                RoundingParams params = RoundingParams.fromCornersRadius(50f);
                params.setRoundAsCircle(false);
                avatarIcon.getHierarchy().setRoundingParams(params);
            }
        }

        /*
         * Set contact information of logged user if exists
         */
        if (leadContact == null) {
            // This guarantees that the prefill below, the watchers and the send request all have a
            // contact object to write into.
            leadContact = new LeadContact();
        }
        // A stored user id of 0 means nobody is logged in, so the fields stay empty. The name is
        // built as first name, a space, then last name. These values are set before the text
        // watchers further down are attached, so they are also copied into leadContact here.
        if (Util.obtainLongFromSharedPreferences(context, "loggedUserId") != 0) {
            nameTextInputLayout.getEditText().setText(Util.obtainStringFromSharedPreferences(context, "nameContact")
                    + " " + Util.obtainStringFromSharedPreferences(context, "lastnameContact"));
            phoneTextInputLayout.getEditText().setText(Util.obtainStringFromSharedPreferences(context, "numberContact"));
            emailTextInputLayout.getEditText().setText(Util.obtainStringFromSharedPreferences(context, "emailContact"));
            leadContact.setName(nameTextInputLayout.getEditText().getText().toString());
            leadContact.setPhone(phoneTextInputLayout.getEditText().getText().toString());
            leadContact.setEmail(emailTextInputLayout.getEditText().getText().toString());
        }

        /*
         * Cancel button
         */
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: dismiss");
                // Dismissing the dialog goes through onDismiss, which hides the keyboard first.
                getDialog().dismiss();
            }
        });

        /*
         * Send button
         */
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first failing check, in the order name, phone, email.
                // The name check passes null as its last argument and the phone check passes 10.
                // Nothing is sent unless all three pass.
                if (InputValidator.validateInput(getActivity(), nameTextInputLayout.getEditText(), null) &&
                        InputValidator.validateInput(getActivity(), phoneTextInputLayout.getEditText(), 10) &&
                        InputValidator.validateEmail(getActivity(), emailTextInputLayout.getEditText())) {
                    /*
                     * Send the lead of prospect interested requesting prospect contact to the seller and proceed to dismiss the screen.
                     */
                    leadService.sendLeadForm(
                            new Response.Listener<String>() {
                                // The user is told the message was sent, and the form closes, only
                                // once the server has taken the lead. A failed request (null) keeps
                                // the form open with what was typed.
                                @Override
                                public void onResponse(String leadId) {
                                    // This callback can run after the activity has saved its
                                    // state, which is why the success path closes with
                                    // dismissAllowingStateLoss rather than dismiss.
                                    Log.d(TAG, "leadService.sendLeadForm - onResponse: leadId=" + leadId);
                                    if (leadId == null) {
                                        Toast.makeText(context, context.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    /*
                                     * Tell the user the message was sent
                                     */
                                    Toast.makeText(context, context.getString(R.string.message_send_successfully), Toast.LENGTH_SHORT).show();

                                    /*
                                     * Dismiss the fragment
                                     */
                                    dismissAllowingStateLoss();
                                }
                            },
                            leadVehicle, leadSeller, leadContact, message.trim());
                }
            }
        });

        /*
         * Name edit
         */
        nameTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Each field shows a short label while it has focus and an "enter your …" prompt
                // once focus leaves. The phone and email listeners below follow the same pattern.
                if (hasFocus) {
                    nameTextInputLayout.setHint(getString(R.string.your_name));
                } else {
                    nameTextInputLayout.setHint(getString(R.string.enter_your_name));
                }
            }
        });

        /*
         * Cellphone edit
         */
        phoneTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phoneTextInputLayout.setHint(getString(R.string.your_cellphone));
                } else {
                    phoneTextInputLayout.setHint(getString(R.string.enter_your_cellphone));
                }
            }
        });

        /*
         * Email edit
         */
        emailTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    emailTextInputLayout.setHint(getString(R.string.your_email));
                } else {
                    emailTextInputLayout.setHint(getString(R.string.enter_your_email));
                }
            }
        });

        /*
         * Name edit value
         */
        nameTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */}
            // On every keystroke the field is revalidated with the variant that also receives the
            // layout. The text is then copied into leadContact, so the send button always sends
            // the latest value.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(getActivity(), nameTextInputLayout, nameTextInputLayout.getEditText(), null);
                leadContact.setName(nameTextInputLayout.getEditText().getText().toString());
            }
            @Override public void afterTextChanged(Editable s) {/* do nothing */}
        });

        /*
         * Cellphone edit value
         */
        phoneTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the name watcher, using the same 10 the send button passes for
                // the phone.
                InputValidator.validateInput(getActivity(), phoneTextInputLayout, phoneTextInputLayout.getEditText(), 10);
                leadContact.setPhone(phoneTextInputLayout.getEditText().getText().toString());
            }
            @Override public void afterTextChanged(Editable s) {/* do nothing */}
        });

        /*
         * Email edit value
         */
        emailTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Email is checked with validateEmail instead of validateInput, then copied into
                // leadContact.
                InputValidator.validateEmail(getActivity(), emailTextInputLayout, emailTextInputLayout.getEditText());
                leadContact.setEmail(emailTextInputLayout.getEditText().getText().toString());
            }
            @Override public void afterTextChanged(Editable s) {/* do nothing */}
        });

        /*
         * Message edit value
         */
        messageTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored untrimmed. The trim happens only when the form is sent, so leading and
                // trailing spaces stay visible while the user edits.
                message = messageTextInputLayout.getEditText().getText().toString();
            }
            @Override public void afterTextChanged(Editable s) {/* do nothing */}
        });
    }
}
