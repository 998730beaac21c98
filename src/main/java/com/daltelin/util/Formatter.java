/*
 * Turns numbers into strings with '.' between thousand groups and ',' before the decimals.
 */
package com.daltelin.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Formatter {

    static DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    static {
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
    }

    /**
     * The pattern keeps at most two decimals and drops trailing zeros; for example, 1234567.891
     * becomes "1.234.567,89" and 1500 becomes "1.500". A null input skips the formatter and gives
     * "0".
     */
    static DecimalFormat formatter = new DecimalFormat("#,###.##", symbols);

    public static String formatCurrency(Number object) {
        if (object != null) {
            return formatter.format(object);
        } else {
            return "0";
        }
    }

}
