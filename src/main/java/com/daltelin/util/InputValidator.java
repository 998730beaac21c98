/*
 * Validates email, text and date fields on an Activity's form. Each check trims the input, shows
 * any error either on a TextInputLayout wrapper or on the EditText itself, and returns whether the
 * field passed. On failure it calls requestFocus, which moves focus to the field and keeps the
 * soft keyboard visible. The mandatory variants reject empty text first and then pass the rest to
 * the optional email check.
 */
package com.daltelin.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;

import java.util.Calendar;
import java.util.Date;

public class InputValidator {

    /**
     * Empty text gets the "required" message on the wrapper; any other text goes to the optional
     * check, which also clears an earlier error.
     */
    public static boolean validateEmail(Activity activity, TextInputLayout wrapper, EditText input) {

        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            wrapper.setError(activity.getApplicationContext().getString(R.string.campo_obligatorio));
            requestFocus(activity, input);
            return false;
        } else {
            return validateEmailNotMandatory(activity, wrapper, input);
        }
    }

    /**
     * Empty text passes. Non-empty text must match the platform email pattern, and a passing field
     * has its wrapper error cleared.
     */
    public static boolean validateEmailNotMandatory(Activity activity, TextInputLayout wrapper, EditText input) {

        String email = input.getText().toString().trim();
        if (!email.isEmpty() && !isValidEmail(email)) {
            wrapper.setError(activity.getApplicationContext().getString(R.string.email_invalido));
            requestFocus(activity, input);
            return false;
        } else {
            wrapper.setError(null);
        }

        return true;
    }

    public static boolean validateEmail(Activity activity, EditText input) {

        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            input.setError(activity.getApplicationContext().getString(R.string.error_field_required));
            requestFocus(activity, input);
            return false;
        } else {
            return validateEmailNotMandatory(activity, input);
        }
    }

    /**
     * Unlike the wrapper version, this returns true without changing the field's error.
     */
    public static boolean validateEmailNotMandatory(Activity activity, EditText input) {

        String email = input.getText().toString().trim();
        if (!email.isEmpty() && !isValidEmail(email)) {
            input.setError(activity.getApplicationContext().getString(R.string.email_invalido));
            requestFocus(activity, input);
            return false;
        }

        return true;
    }

    /**
     * The min check runs only when min is non-null and uses the trimmed length; with min 3, "ab "
     * fails as 2 characters.
     */
    public static boolean validateInput(Activity activity, TextInputLayout wrapper, EditText input, Integer min) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            wrapper.setError(activity.getApplicationContext().getString(R.string.campo_obligatorio));
            requestFocus(activity, input);
            return false;
        } else {
            if (min != null && text.length() < min) {
                wrapper.setError("Mínimo " + min + " caracteres");
                requestFocus(activity, input);
                return false;
            } else {
                wrapper.setError(null);
            }
        }

        return true;
    }

    /**
     * An empty field is reported as required. Otherwise errorMsg is shown when
     * isAfterMaxAllowedDate finds the typed date is not before the given limit.
     */
    public static boolean validateDate(Activity activity, TextInputLayout wrapper, EditText input, Date date, String errorMsg) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            wrapper.setError(activity.getApplicationContext().getString(R.string.campo_obligatorio));
            requestFocus(activity, input);
            return false;
        } else {
            if (isAfterMaxAllowedDate(text, date)) {
                wrapper.setError(errorMsg);
                requestFocus(activity, input);
                return false;
            } else {
                wrapper.setError(null);
            }
        }

        return true;
    }

    /**
     * Expects "year-month-day" with numbers, such as "2020-03-15", which gives year 2020 and month
     * index 2 because Calendar months start at 0. Text that does not split into three parts counts
     * as after the limit. Non-numeric parts throw NumberFormatException.
     */
    public static boolean isAfterMaxAllowedDate(String text, Date date) {
        String[] items = text.split("-");
        if (items.length == 3) {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(date);

            Calendar dateToCompare = Calendar.getInstance();
            // set(year, month, day) keeps the current time of day, so on the limit's own date the
            // result depends on the clock time compared with the time in date.
            dateToCompare.set(Integer.valueOf(items[0]), Integer.valueOf(items[1]) - 1, Integer.valueOf(items[2]));

            // The date passes only when it is strictly earlier than the limit.
            if (dateToCompare.before(currentCalendar))
                return false;
        }
        return true;
    }

    /**
     * Same as the wrapper version, but the error is set on the EditText, and the too-short message
     * says "dígitos" instead of "caracteres".
     */
    public static boolean validateInput(Activity activity, EditText input, Integer min) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            input.setError(activity.getApplicationContext().getString(R.string.error_field_required));
            requestFocus(activity, input);
            return false;
        } else {
            if (min != null && text.length() < min) {
                input.setError("Mínimo " + min + " dígitos");
                requestFocus(activity, input);
                return false;
            } else {
                input.setError(null);
            }
        }
        
        return true;
    }

    /**
     * The keyboard mode is changed only when the view actually took focus.
     */
    public static void requestFocus(Activity activity, View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty covers null as well as "", so a null target returns false without reaching
     * the matcher.
     */
    public static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
