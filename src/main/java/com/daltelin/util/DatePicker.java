package com.daltelin.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Requiere los argumentos FIELD_ID (id del TextView a actualizar) y STRING_DATE (fecha inicial, opcional).
 */
public class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * A shared SimpleDateFormat is not thread-safe. Both uses here run on the UI thread.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final String FIELD_ID = "fieldId";
    public static final String STRING_DATE = "stringDate";
    private String dateSelected;
    private TextView campoActualizar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Calendar se usa para obtener la fecha actual previamente o la fecha en donde se quedó el usuario
        Calendar fechaHoy = Calendar.getInstance();
        // Arguments must be set. A missing STRING_DATE leaves today's date; an unparsable one is
        // logged and also leaves today's date.
        dateSelected = getArguments().getString(STRING_DATE);
        if (dateSelected != null) {
            try {
                //se obtiene la fecha guardada en el componente
                fechaHoy.setTime(DATE_FORMAT.parse(dateSelected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = fechaHoy.get(Calendar.YEAR);
        int month = fechaHoy.get(Calendar.MONTH);
        int day = fechaHoy.get(Calendar.DAY_OF_MONTH);

        //se asigna el fieldId que recibe si este existe
        int campoId = getArguments().getInt(FIELD_ID);
        campoActualizar = (TextView) getActivity().findViewById(campoId);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        //Como se eligió una fecha, se actualiza el componente en cuestion
        try {
            // The dialog's month is 0-based, hence +1. Parsing and then formatting normalises to
            // yyyy-MM-dd, e.g. month 0, day 4 gives "-01-04".
            Date fechaElegida = DATE_FORMAT.parse(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day));
            if (campoActualizar != null){
                campoActualizar.setText(DATE_FORMAT.format(fechaElegida));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
