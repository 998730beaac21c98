package com.daltelin.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.model.PhonesObject;

/**
 * Lists the phones of the PhonesObject passed under R.string.object. Each row's tag is its number,
 * and a tap goes to the PhonesObject's listener, which decides whether to dial and dismiss.
 */
public class CallDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_call, container, false);
        LinearLayout phonesLL = view.findViewById(R.id.phonesLL);

        PhonesObject phonesObject = (PhonesObject) getArguments().getSerializable(getString(R.string.object));
        for (String phone : phonesObject.getPhones()) {
            TextView phoneTV = (TextView) inflater.inflate(R.layout.row_call_phone, phonesLL, false);
            phoneTV.setText(phone);
            phoneTV.setTag(phone);
            phoneTV.setOnClickListener(phonesObject.getListener());
            phonesLL.addView(phoneTV);
        }
        return view;
    }
}
