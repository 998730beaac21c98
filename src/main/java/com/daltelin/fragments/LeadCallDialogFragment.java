/*
 * A dialog that shows a seller header and then either the seller's contact list or a
 * name-and-phone form the user must fill first. newInstance packs vehicle, seller, contact, phones
 * and a flag into arguments, and onCreateView binds the views, restores those values and calls
 * initializeComponents, which picks the branch. Reaching the list, directly or after a valid form
 * submit, also sends the lead through LeadService. The form's text watchers write into the shared
 * leadContact field, which is later handed to both the adapter and the lead request.
 */
package com.daltelin.fragments;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;
import com.daltelin.adapter.LeadCallRecyclerViewAdapter;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.services.LeadService;
import com.daltelin.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class LeadCallDialogFragment extends DialogFragment {

    private static final String TAG = "LeadFormDialogFragment";
    /**
     * Argument keys shared by newInstance and onCreateView; both sides must use the same constant
     * or the restored value comes back null or false.
     */
    private static final String VEHICLE = "LeadFormDialogFragmentvehicle";
    private static final String SELLER = "LeadFormDialogFragmentseller";
    private static final String CONTACT = "LeadFormDialogFragmentcontact";
    private static final String PHONES = "LeadFormDialogFragmentphones";
    private static final String ALLOW_ANONYMOUS_FOR_CALL = "LeadFormDialogFragmentallowAnonymousForCall";

    @BindView(R.id.avatar_icon)
    protected SimpleDraweeView avatarIcon;

    @BindView(R.id.header_title)
    protected TextView headerTitle;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.action_cancel)
    protected ImageView cancelButton;

    @BindView(R.id.titleTextView)
    protected TextView titleTextView;

    @BindView(R.id.anonymousFormRelativeLayout)
    protected LinearLayout anonymousFormRelativeLayout;

    @BindView(R.id.action_send)
    protected Button sendButton;

    @BindView(R.id.nameTextInputLayout)
    protected TextInputLayout nameTextInputLayout;

    @BindView(R.id.phoneTextInputLayout)
    protected TextInputLayout phoneTextInputLayout;

    /**
     * Set in onCreateView from the inflater and used to build LeadService and read strings.
     */
    private Context context;
    private LeadService leadService;

    private LeadVehicle leadVehicle;
    private LeadSeller leadSeller;
    /**
     * May be replaced by a fresh LeadContact in initializeComponents so the form watchers always
     * have an object to write into.
     */
    private LeadContact leadContact;
    private List<String> phones;
    private boolean allowAnonymousForCall;

    public LeadCallDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Values go through the arguments Bundle rather than fields so they are restored when the
     * framework re-creates the fragment with the empty constructor; a null phones list comes back
     * as null.
     */
    public static LeadCallDialogFragment newInstance(LeadVehicle leadVehicle, LeadSeller leadSeller, LeadContact leadContact, ArrayList<String> phones, boolean allowAnonymousForCall) {
        LeadCallDialogFragment frag = new LeadCallDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(VEHICLE, leadVehicle);
        args.putParcelable(SELLER, leadSeller);
        args.putParcelable(CONTACT, leadContact);
        args.putStringArrayList(PHONES, phones);
        args.putBoolean(ALLOW_ANONYMOUS_FOR_CALL, allowAnonymousForCall);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lead_call_tracking, container, false);
        // Binding must happen before initializeComponents, which reads every bound view.
        ButterKnife.bind(this, view);

        this.context = inflater.getContext();
        this.leadService = new LeadService(context);

        // Assumes arguments were set, as newInstance does; without them getArguments returns null
        // and this line throws.
        this.leadVehicle = getArguments().getParcelable(VEHICLE);
        this.leadSeller = getArguments().getParcelable(SELLER);
        this.leadContact = getArguments().getParcelable(CONTACT);
        this.phones = getArguments().getStringArrayList(PHONES);
        this.allowAnonymousForCall = getArguments().getBoolean(ALLOW_ANONYMOUS_FOR_CALL);

        initializeComponents();

        // Resizing lets the keyboard push the form up instead of covering the send button.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * Runs header, cancel button, phone joining and then the branch choice in that order, so the
     * seller's phone is already rewritten before the adapter receives the seller.
     */
    private void initializeComponents() {
        //HEADER
        if (leadSeller != null) {
            headerTitle.setText(leadSeller.getName());

            // The logo is only loaded when present; corners are rounded with radius 50 rather than
            // cropped to a circle.
            if (leadSeller.getDealerLogo() != null) {
                avatarIcon.setImageURI(Uri.parse(leadSeller.getDealerLogo()));

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(50f);
                roundingParams.setRoundAsCircle(false);
                avatarIcon.getHierarchy().setRoundingParams(roundingParams);
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: dismiss");
                getDialog().dismiss();
            }
        });

        //PHONES
        StringBuilder sb = new StringBuilder();
        // Joins the trimmed numbers with ", " into the seller's phone, e.g. [" 099 ", "022"]
        // becomes "099, 022"; with a null or empty list, or no seller, the seller's phone is left
        // as it was. The phones list itself stays untrimmed for the adapter.
        if (phones != null && !phones.isEmpty()) {
            for (String phone : phones) {
                phone = phone.trim();
                if (sb.length() > 0) sb.append(", ");
                sb.append(phone);
            }
        if (leadSeller != null) leadSeller.setPhone(sb.toString());
        }

        //CONTACT
        if (allowAnonymousForCall) {
            initRecyclerView(leadVehicle, leadSeller, leadContact, phones);
        } else if (leadContact != null && leadContact.getPhone() != null && !leadContact.getPhone().isEmpty()) {
            initRecyclerView(leadVehicle, leadSeller, leadContact, phones);
        } else {
            if (leadContact == null){
                leadContact = new LeadContact();
            }
            nameTextInputLayout.getEditText().setText(leadContact.getName());
            initFormView();
        }
    }

    /**
     * Parameters shadow the fields of the same names; both callers pass the fields, so the adapter
     * sees the contact as edited by the form.
     */
    private void initRecyclerView(LeadVehicle leadVehicle, LeadSeller leadSeller, LeadContact leadContact, List<String> phones) {
        recyclerView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getString(R.string.contact_the_seller));

        // Passed to the adapter so it can close this dialog when it finishes.
        LeadDialogFragmentListener listener = new LeadDialogFragmentListener() {
            @Override
            public void onFinishLeadDialog() {
                getDialog().dismiss();
            }
        };

        LeadCallRecyclerViewAdapter adapter = new LeadCallRecyclerViewAdapter(getContext(), listener, leadVehicle, leadSeller, leadContact, phones);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The lead is sent each time this method runs, so a path that reached it twice would send
        // twice.
        persistLead();
    }

    private void initFormView() {
        anonymousFormRelativeLayout.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getString(R.string.to_see_the_number_enter_your_data));
        sendButton.setText(context.getString(R.string.view_phone));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits, so the phone field is only validated once the name
                // passes; the name check passes null where the phone check passes 10.
                if (InputValidator.validateInput(getActivity(), nameTextInputLayout.getEditText(), null) &&
                        InputValidator.validateInput(getActivity(), phoneTextInputLayout.getEditText(), 10)) {
                    // Hides the form before showing the list, since both sit in the same dialog.
                    anonymousFormRelativeLayout.setVisibility(View.GONE);
                    initRecyclerView(leadVehicle, leadSeller, leadContact, phones);
                    dismissKeyboard();
                }
            }
        });

        nameTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps the hint text as focus enters or leaves the field.
                if(hasFocus)
                    nameTextInputLayout.setHint("Tu nombre");
                else
                    nameTextInputLayout.setHint("Ingresa tu nombre");
            }
        });

        phoneTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    phoneTextInputLayout.setHint("Tu número celular");
                else
                    phoneTextInputLayout.setHint("Ingresa tu número celular");
            }
        });

        nameTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates live on each keystroke and copies the text into leadContact, so the
                // contact already holds the latest name when the send button opens the list.
                InputValidator.validateInput(getActivity(), nameTextInputLayout, nameTextInputLayout.getEditText(), null);
                leadContact.setName(nameTextInputLayout.getEditText().getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        phoneTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same live validation and copy for the phone, passing 10 as in the send check.
                InputValidator.validateInput(getActivity(), phoneTextInputLayout, phoneTextInputLayout.getEditText(), 10);
                leadContact.setPhone(phoneTextInputLayout.getEditText().getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The response id is only logged; no error listener is passed from here.
     */
    private void persistLead() {
        leadService.sendLeadCall(new Response.Listener<String>() {
            @Override
            public void onResponse(String leadId) {
                Log.d(TAG, "leadService.sendLeadCall - onResponse: leadId=" + leadId);
            }
        }, leadVehicle, leadSeller, leadContact);
    }

    /**
     * Checks whether the input method is active for the name field's context, falling back to the
     * phone field's, and toggles it hidden with HIDE_NOT_ALWAYS.
     */
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) nameTextInputLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm = (InputMethodManager) phoneTextInputLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Callback the list adapter uses to ask this dialog to close.
     */
    public interface LeadDialogFragmentListener {
        void onFinishLeadDialog();
    }
}
