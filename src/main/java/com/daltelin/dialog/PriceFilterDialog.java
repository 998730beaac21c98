/*
 * Lets the user enter a from/to range for price, year or mileage, chosen by the "titulo" argument,
 * and writes it to the static parentDialogFragment in VehiclesSearchFragment. The fields start
 * from the "minValue" and "maxValue" arguments. The matching backup values in
 * VehiclesSearchFragment give the allowed bounds used by compareValues. Values are clamped when a
 * field loses focus and again on accept, where an inverted range is stored swapped. Any dismissal
 * asks the parent to refresh its filter elements.
 */
package com.daltelin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.daltelin.R;
import com.daltelin.fragments.VehiclesSearchFragment;

public class PriceFilterDialog extends DialogFragment {

    private EditText from;
    private EditText to;
    /**
     * Dialog title and filter selector, expected to be "Precio", "Año" or "Kilometraje"; it must
     * be present in the arguments because equals is called on it.
     */
    private String titulo;
    /**
     * Allowed bounds for the chosen filter, filled from the VehiclesSearchFragment backups; a
     * missing backup counts as 0.
     */
    private Long valueFrom = 0L;
    private Long valueTo = 0L;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
        LayoutInflater inflater = (getActivity()).getLayoutInflater();
        final View view = inflater.inflate(R.layout.price_filter_dialog,null);
        builder.setView(view);

        from = (EditText) view.findViewById(R.id.fromET);
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a field clears it so a new number can be typed. The emptied field then
                // fails parsing in the focus listener and is left empty.
                from.setText("");
            }
        });

        from.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key event or the keyboard's Done action moves focus to
                // the other field. Returning false lets the default editor handling still run.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    to.requestFocus();
                }
                return false;
            }
        });

        String fromTextString =  getArguments().getString("minValue");
        // A missing argument or the literal text "null" starts the field at 0.
        if (fromTextString != null && !fromTextString.equals("null")) from.setText(fromTextString);
        else from.setText("0");

        String toTextString =  getArguments().getString("maxValue");
        // The to field is looked up here, after from's editor listener was set; that listener only
        // reads it later, when fired.
        to = (EditText) view.findViewById(R.id.toET);


        if(toTextString != null && !toTextString.equals("null")){
            to.setText(toTextString);
        }
        else {
            to.setText("0");
        }

        to.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    from.requestFocus();
                }
                return false;
            }
        });


        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                to.setText("");
            }
        });

        to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try{
                    // Clamping happens only on focus loss. Text that is not a valid long, such as
                    // an empty field, throws and is ignored, leaving the text unchanged.
                    Long value = Long.parseLong(to.getText().toString());

                if(!hasFocus) compareValues(value,to);
                } catch (Exception ignore){

                }

            }
        });

        from.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    Long value = Long.parseLong(from.getText().toString());
                    if (!hasFocus) compareValues(value, from);
                }catch (Exception ignore){

                }
            }
        });

        titulo =  getArguments().getString("titulo");

        // Bounds come from the backup matching the title; any title other than "Precio" or "Año"
        // uses the mileage backups.
        if(titulo.equals("Precio")) {
            valueFrom = VehiclesSearchFragment.minPriceBackUp == null ? 0 : VehiclesSearchFragment.minPriceBackUp;
            valueTo = VehiclesSearchFragment.maxPriceBackUp == null ? 0 : VehiclesSearchFragment.maxPriceBackUp;
        }
        else if(titulo.equals("Año")){
            valueFrom = VehiclesSearchFragment.minYearBackUp == null ? 0 : VehiclesSearchFragment.minYearBackUp;
            valueTo = VehiclesSearchFragment.maxYearBackUp == null ? 0 : VehiclesSearchFragment.maxYearBackUp;
        }else{
            valueFrom = VehiclesSearchFragment.minMileageBackUp == null ? 0 : VehiclesSearchFragment.minMileageBackUp;
            valueTo = VehiclesSearchFragment.maxMileageBackup == null ? 0 : VehiclesSearchFragment.maxMileageBackup;
        }
        builder.setTitle(titulo)
                .setPositiveButton(getResources().getString(R.string.aceptar).toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Empty fields fall back to 0 and to the maximum allowed value
                        String fromValue = "0";
                        String toValue;

                        if(!from.getText().toString().trim().equals("")) fromValue = from.getText().toString().trim();
                        if(!to.getText().toString().trim().equals("")) toValue = to.getText().toString().trim();
                        else toValue = getMaxValue();

                        // The normalised text is written back before clamping so compareValues can
                        // overwrite it. For year bounds of 2000 to 2020, an entered 1990 becomes
                        // 2000 and 2030 becomes 2020.
                        from.setText(fromValue);
                        to.setText(toValue);
                        compareValues(Long.parseLong(fromValue), from);
                        compareValues(Long.parseLong(toValue), to);

                        // Values are reread from the fields because compareValues may have
                        // replaced them with a bound.
                        String parsedFromString = from.getText().toString();
                        String parsedToString = to.getText().toString();

                        if(parsedFromString.equals("")) parsedFromString = "0";
                        if(parsedToString.equals("")) parsedToString = "0";


                        Long parsedFrom = Long.valueOf(parsedFromString);
                        Long parsedTo = Long.valueOf(parsedToString);



                        if(titulo.equals("Precio")){
                            // Long.compareTo yields 1 only when from is greater, so an inverted
                            // range is stored swapped: from 15000 and to 8000 set min 8000 and max
                            // 15000.
                            if(parsedFrom.compareTo(parsedTo) == 1){
                                VehiclesSearchFragment.parentDialogFragment.setMinPrice(Long.valueOf(parsedToString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxPrice(Long.valueOf(parsedFromString));
                            }
                            else{
                                VehiclesSearchFragment.parentDialogFragment.setMinPrice(Long.valueOf(parsedFromString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxPrice(Long.valueOf(parsedToString));
                            }
                        }

                        if(titulo.equals("Año")){
                            if(parsedFrom.compareTo(parsedTo) == 1){
                                VehiclesSearchFragment.parentDialogFragment.setMinYear(Long.valueOf(parsedToString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxYear(Long.valueOf(parsedFromString));
                            }
                            else{
                                VehiclesSearchFragment.parentDialogFragment.setMinYear(Long.valueOf(parsedFromString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxYear(Long.valueOf(parsedToString));
                            }
                        }

                        // Only the three exact titles store values; with any other title the
                        // dialog just closes.
                        if(titulo.equals("Kilometraje")){
                            if(parsedFrom.compareTo(parsedTo) == 1){
                                VehiclesSearchFragment.parentDialogFragment.setMinMileage(Long.valueOf(parsedToString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxMileage(Long.valueOf(parsedFromString));
                            }
                            else{
                                VehiclesSearchFragment.parentDialogFragment.setMinMileage(Long.valueOf(parsedFromString));
                                VehiclesSearchFragment.parentDialogFragment.setMaxMileage(Long.valueOf(parsedToString));
                            }
                        }

                        // Dismissing here triggers onDismiss, which refreshes the parent's filter
                        // elements.
                        PriceFilterDialog.this.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancelar).toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PriceFilterDialog.this.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();

        // Buttons exist only once the dialog is shown, so their colours are applied in the show
        // listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(PriceFilterDialog.this.getContext(), R.color.main_text_secondary));

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(PriceFilterDialog.this.getContext(), R.color.main_red));
            }
        });
        return dialog;
    }

    /**
     * Clamps userValue into [valueFrom, valueTo] by replacing the field's text with the bound it
     * violates, checking the upper bound first. Values inside the range leave the text untouched.
     * With no backups both bounds are 0, so any positive entry becomes 0.
     */
    private void compareValues(Long userValue, EditText editText) {
        if(userValue.compareTo(valueTo) > 0){
            editText.setText(valueTo.toString());
        }
        else if (userValue.compareTo(valueFrom) < 0){
            editText.setText(valueFrom.toString());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        VehiclesSearchFragment.parentDialogFragment.setAdvancedFilterElements();
        super.onDismiss(dialog);
    }

    /**
     * Returns the upper backup bound as text for an empty to field, choosing by title as
     * onCreateDialog does, with "0" when that backup is null.
     */
    private String getMaxValue(){
        String valueToUse;
        if(titulo.equals("Año")){
            valueToUse = VehiclesSearchFragment.maxYearBackUp == null ? "0" : VehiclesSearchFragment.maxYearBackUp.toString();
        }
        else{
            if(titulo.equals("Precio")){
                valueToUse = VehiclesSearchFragment.maxPriceBackUp == null ? "0" : VehiclesSearchFragment.maxPriceBackUp.toString();
            }
            else{
                valueToUse = VehiclesSearchFragment.maxMileageBackup == null ? "0" : VehiclesSearchFragment.maxMileageBackup.toString();
            }
        }
        return valueToUse;
    }
}
