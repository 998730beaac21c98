package com.daltelin.util;

import android.widget.EditText;

/**
 * Checks a required form field.
 */
public class ValidateEditText {

    /**
     * True when the field holds text, and when asked, a number (decimals allowed) or a whole
     * number. When it fails and errorMessage is not null, the message is shown as the field's
     * error; when it passes, an earlier error is cleared.
     */
    public static boolean isRequired(EditText editText, boolean isNumber, boolean isWholeNumber, String errorMessage) {
        String text = editText.getText().toString().trim();
        boolean valid = !text.isEmpty()
                && (!isNumber || text.matches("\\d+(\\.\\d+)?"))
                && (!isWholeNumber || text.matches("\\d+"));
        if (!valid && errorMessage != null) {
            editText.setError(errorMessage);
        } else if (valid) {
            editText.setError(null);
        }
        return valid;
    }
}
