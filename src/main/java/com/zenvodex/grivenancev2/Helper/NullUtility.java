package com.zenvodex.grivenancev2.Helper;

import android.widget.EditText;

import java.util.List;

/**
 * Stands in for the project's Helper.NullUtility, which the first commit uses but does not hold.
 * Every form answers true when there is nothing to use: no object, or nothing in it.
 */
public class NullUtility {

    /**
     * True for null, "" and text of blanks only. The text "null" is not treated as null here;
     * callers that get it from a server check it themselves.
     */
    public static boolean isNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True for a missing field or a field whose text is empty.
     */
    public static boolean isNull(EditText editText) {
        return editText == null || isNull(editText.getText().toString());
    }

    /**
     * Called with the result of a check (e.g. "the pin code has 6 digits"): a failed check counts
     * as nothing entered.
     */
    public static boolean isNull(boolean value) {
        return !value;
    }
}
