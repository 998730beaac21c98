/*
 * Shows a dialog where a buyer enters a name and phone to reach a vehicle's seller over WhatsApp.
 * newInstance packs the vehicle, seller, contact and seller phone list into the arguments, and
 * onCreateView reads them back. initializeComponents fills the header, prefills the form for a
 * logged-in user and wires the listeners. The text watchers keep leadContact's name and phone in
 * step with the fields. On a valid send, the seller phones are prefixed and joined, the lead is
 * posted through LeadService, WhatsApp opens for the first phone and the dialog closes.
 */
package com.daltelin.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.services.LeadService;
import com.daltelin.util.InputValidator;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LeadWhatsappDialogFragment extends DialogFragment {

	/**
	 * TAG also prefixes the argument keys below, so each key carries this class's tag.
	 */
	private static final String TAG = "LeadWhatsappDialogFragm";
	private static final String VEHICLE = TAG + "vehicle";
	private static final String SELLER = TAG + "seller";
	private static final String CONTACT = TAG + "contact";
	private static final String PHONES = TAG + "phones";

	@BindView(R.id.avatar_icon)
	protected SimpleDraweeView avatarIcon;

	@BindView(R.id.header_title)
	protected TextView headerTitle;

	@BindView(R.id.action_cancel)
	protected ImageView cancelButton;

	@BindView(R.id.action_send)
	protected Button sendButton;

	@BindView(R.id.nameTextInputLayout)
	protected TextInputLayout nameTextInputLayout;

	@BindView(R.id.phoneTextInputLayout)
	protected TextInputLayout phoneTextInputLayout;

	private Context context;
	private LeadService leadService;

	private LeadVehicle leadVehicle;
	private LeadSeller leadSeller;
	private LeadContact leadContact;
	private List<String> whatsappPhones;

	/**
	 * Callers must pass phones as an ArrayList or as null, since it is cast before storing; any
	 * other List type throws ClassCastException here.
	 */
	public static LeadWhatsappDialogFragment newInstance(LeadVehicle vehicle, LeadSeller seller, LeadContact contact, List<String> phones) {
		LeadWhatsappDialogFragment f = new LeadWhatsappDialogFragment();

		Bundle args = new Bundle();
		args.putParcelable(VEHICLE, vehicle);
		args.putParcelable(SELLER, seller);
		args.putParcelable(CONTACT, contact);
		args.putStringArrayList(PHONES, (ArrayList<String>)phones);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_lead_whatsapp, container, false);
		ButterKnife.bind(this, view);

		// The context and the service are created from the inflater, so they exist only once the
		// view is being built; the listeners set up later rely on both.
		context = inflater.getContext();
		leadService = new LeadService(inflater.getContext());
		leadVehicle = getArguments().getParcelable(VEHICLE);
		leadSeller = getArguments().getParcelable(SELLER);
		leadContact = getArguments().getParcelable(CONTACT);
		whatsappPhones = getArguments().getStringArrayList(PHONES);
		// A missing phone list becomes an empty one, so the send loop and the isEmpty check never
		// see null.
		if (whatsappPhones == null) {
			whatsappPhones = new ArrayList<String>();
		}

		initializeComponents();

		// ADJUST_RESIZE lets the dialog shrink when the keyboard opens, so the input fields stay
		// visible.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	private void initializeComponents() {

		// Without a seller, the header keeps its layout text and no logo is loaded.
		if (leadSeller != null) {
			headerTitle.setText(leadSeller.getName());
			if (leadSeller.getDealerLogo() != null) {

				avatarIcon.setImageURI(Uri.parse(leadSeller.getDealerLogo()));
				// Corners get a radius of 50 rather than a full circle.
				RoundingParams params = RoundingParams.fromCornersRadius(50);
				params.setRoundAsCircle(false);
				avatarIcon.getHierarchy().setRoundingParams(params);
			}
		}

		// A fresh contact is needed because the text watchers write into it on every keystroke.
		if (leadContact == null) {

			leadContact = new LeadContact();
		}

		Long idUser = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
		// A stored user id other than zero counts as logged in, and the form is then prefilled
		// with the name as "first last" and the stored phone.
		if (idUser != 0) {

			nameTextInputLayout.getEditText().setText(
					Util.obtainStringFromSharedPreferences(context, "nameContact") + " " +
					Util.obtainStringFromSharedPreferences(context, "lastnameContact"));
			phoneTextInputLayout.getEditText().setText(
					Util.obtainStringFromSharedPreferences(context, "numberContact"));
			// The text watchers are attached further down, so these setText calls don't reach
			// them, and the contact has to be filled by hand here.
			leadContact.setName(nameTextInputLayout.getEditText().getText().toString());
			leadContact.setPhone(phoneTextInputLayout.getEditText().getText().toString());
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				getDialog().dismiss();
			}
		});

		// The send button's background is the button_lead drawable with #25d366 applied in SRC
		// mode, which replaces the drawable's own colour with that green.
		Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.button_lead);
		Drawable wrappedDrawable = unwrappedDrawable;
		wrappedDrawable.setColorFilter(Color.parseColor("#25d366"), PorterDuff.Mode.SRC);
		sendButton.setBackground(wrappedDrawable);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				boolean nameIsOk = InputValidator.validateInput(
						getActivity(), nameTextInputLayout.getEditText(), null);
				// The phone is checked only when the name passes, so a bad name skips the phone
				// check entirely.
				boolean phoneIsOk = nameIsOk && InputValidator.validateInput(
						getActivity(), phoneTextInputLayout.getEditText(), 10);

				if (nameIsOk && phoneIsOk) {

					// Each phone is trimmed, given the country prefix unless it already starts
					// with it, and joined with ", ". With prefix P, [" 991 ", "P992"] becomes
					// "P991, P992".
					StringBuilder sellerPhones = new StringBuilder();
					for (String phone : whatsappPhones) {
						String tmpPhone = phone.trim();
						if (!tmpPhone.startsWith(getString(R.string.country_phone_prefix))) {
							tmpPhone = getString(R.string.country_phone_prefix) + tmpPhone;
						}
						if (sellerPhones.length() > 0) {
							sellerPhones.append(", ");
						}
						sellerPhones.append(tmpPhone);
					}
					// The seller's phone is overwritten only when at least one phone exists and
					// there is a seller.
					if (sellerPhones.length() > 0 && leadSeller != null) {
						leadSeller.setPhone(sellerPhones.toString());
					}

					// The lead is posted without waiting for a reply: the response only logs the
					// id, and the toast and dismiss below run right away, whatever the outcome.
					leadService.sendLeadWhatsapp(new Response.Listener<String>() {
						@Override
						public void onResponse(String leadId) {

							Log.d(TAG, "leadService.sendLeadWhatsapp - onResponse: leadId=" + leadId);
						}
					}, leadVehicle, leadSeller, leadContact);

					// WhatsApp gets only the first phone, with the prefix added
					// above; the message is URL-encoded as UTF-8 so spaces and accents survive in
					// the query.
					if (!whatsappPhones.isEmpty()) {
						String msg = String.format(getString(R.string.send_whatsapp_msg),
								leadVehicle.getVehicleInfo(),
								PatioTuercaApp.getMotorleadCountry(),
								PatioTuercaApp.getServerSecureUrl() + getString(R.string.send_whatsapp_msg_vehicle_url_path, leadVehicle.getIdPtx()));

						try {
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							// Splitting the joined string on ", " takes back the first prefixed
							// phone; the list is non-empty here, so index 0 exists.
							i.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + sellerPhones.toString().split(", ")[0] + "&text=" + URLEncoder.encode(msg, "UTF-8")));
							startActivity(i);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					// The success toast and the dismiss also run when there is no phone and
					// WhatsApp is never opened.
					Toast.makeText(context, getString(R.string.message_send_successfully), Toast.LENGTH_SHORT).show();
					getDialog().dismiss();
				}
			}
		});

		nameTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The hint switches between the focused wording and the unfocused wording.
				if (hasFocus) {

					nameTextInputLayout.setHint("Tu nombre");
				} else {

					nameTextInputLayout.setHint("Ingresa tu nombre");
				}
			}
		});

		phoneTextInputLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {

					phoneTextInputLayout.setHint("Tu número celular");
				} else {

					phoneTextInputLayout.setHint("Ingresa tu número celular");
				}
			}
		});

		nameTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {

				// Each keystroke re-validates the name against its layout and copies the text into
				// leadContact, which the send handler later passes to sendLeadWhatsapp.
				InputValidator.validateInput(getActivity(), nameTextInputLayout, nameTextInputLayout.getEditText(), null);
				leadContact.setName(nameTextInputLayout.getEditText().getText().toString());
			}

			@Override
			public void afterTextChanged(Editable sequence) {
			}
		});

		phoneTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {

				// This works like the name watcher, passing the same 10 to the validator as the
				// send check does.
				InputValidator.validateInput(getActivity(), phoneTextInputLayout, phoneTextInputLayout.getEditText(), 10);
				leadContact.setPhone(phoneTextInputLayout.getEditText().getText().toString());
			}

			@Override
			public void afterTextChanged(Editable sequence) {
			}

		});
	}
}
