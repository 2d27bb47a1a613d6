package com.vellaza.baselib.utils;

import java.util.Locale;

/**
 * Amounts as shown to the user: grouped, with two decimals.
 */
public class CurrencyUtils {
    public static String formatAmount(Float amount) {
        return String.format(Locale.getDefault(), "%,.2f", amount);
    }
}
