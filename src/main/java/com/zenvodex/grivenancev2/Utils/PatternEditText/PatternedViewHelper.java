package com.zenvodex.grivenancev2.Utils.PatternEditText;

import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Stands in for the project's Utils.PatternEditText.PatternedViewHelper, which the first commit
 * uses but does not hold. Applies a pattern to what is typed in a PatternedEditText: in the pattern
 * (e.g. "####-####-####") each special character (default "#") takes one typed character and every
 * other character is put in by itself. The raw text is what was typed, without the pattern's own
 * characters. From XML the pattern is read from the attributes "pattern" and "specialChar" of the
 * app namespace.
 */
public class PatternedViewHelper {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private final PatternedEditText editText;
    private String pattern = "";
    private String specialChar = "#";
    private String rawText = "";
    private boolean formatting;

    public PatternedViewHelper(PatternedEditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    rawText = extractRaw(s.toString());
                    format(s);
                }
            }
        });
    }

    public void resolveAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        String special = attrs.getAttributeValue(APP_NAMESPACE, "specialChar");
        if (special != null && special.length() > 0)
            specialChar = special.substring(0, 1);
        String given = attrs.getAttributeValue(APP_NAMESPACE, "pattern");
        if (given != null)
            setPattern(given);
    }

    /**
     * The view's whole text is about to be replaced; the raw text is taken again from the new text.
     */
    public void setText() {
        rawText = "";
    }

    public Parcelable onSaveInstanceState(Parcelable superState) {
        return new PetSavedState(superState, rawText);
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof PetSavedState) {
            String saved = ((PetSavedState) state).getRealText();
            rawText = saved == null ? "" : saved;
            format(editText.getText());
        }
    }

    public String getRawText() {
        return rawText;
    }

    public String getSpecialChar() {
        return specialChar;
    }

    public void setSpecialChar(String specialChar) {
        if (specialChar != null && specialChar.length() > 0) {
            this.specialChar = specialChar.substring(0, 1);
            format(editText.getText());
        }
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
        format(editText.getText());
    }

    private boolean isPatternChar(int index) {
        return index < pattern.length() && pattern.charAt(index) != specialChar.charAt(0);
    }

    /**
     * Drops the characters that stand where the pattern puts its own character.
     */
    private String extractRaw(String text) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isPatternChar(i) && pattern.charAt(i) == c)
                continue;
            raw.append(c);
        }
        return raw.toString();
    }

    /**
     * Lays the raw text into the pattern; typed characters beyond the pattern's room are dropped.
     * Without a pattern the raw text stands as it is.
     */
    private String applyPattern(String raw) {
        if (pattern.isEmpty())
            return raw;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length() && next < raw.length(); i++) {
            if (isPatternChar(i)) {
                out.append(pattern.charAt(i));
            } else {
                out.append(raw.charAt(next++));
            }
        }
        if (next < raw.length())
            rawText = raw.substring(0, next);
        return out.toString();
    }

    private void format(Editable current) {
        if (current == null)
            return;
        String formatted = applyPattern(rawText);
        if (formatted.equals(current.toString()))
            return;
        formatting = true;
        current.replace(0, current.length(), formatted);
        editText.setSelection(current.length());
        formatting = false;
    }
}
