/*
 * Asks the user to confirm clearing the search filters in a styled alert. Accepting calls
 * deleteBubbleData on the static parentDialogFragment held by VehiclesSearchFragment, so that
 * field must be set before this dialog is shown. Cancelling only dismisses.
 */
package com.daltelin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.daltelin.R;
import com.daltelin.fragments.VehiclesSearchFragment;

public class DeleteFiltersDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
        builder.setMessage(R.string.remove_filters)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The alert closes itself after a button press, so no explicit dismiss is
                        // needed here.
                        VehiclesSearchFragment.parentDialogFragment.deleteBubbleData();
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DeleteFiltersDialog.this.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();

        // Button colours are set in the show listener because getButton has buttons to return only
        // once the dialog is shown. Cancel gets the secondary text colour and accept gets the red
        // one.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(DeleteFiltersDialog.this.getContext(), R.color.main_text_secondary));

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(DeleteFiltersDialog.this.getContext(), R.color.main_red));
            }
        });
        return dialog;
    }
}
