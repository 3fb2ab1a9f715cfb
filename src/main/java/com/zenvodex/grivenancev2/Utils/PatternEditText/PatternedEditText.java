package com.zenvodex.grivenancev2.Utils.PatternEditText;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText whose pattern handling is delegated to PatternedViewHelper; the getters and setters
 * below only forward to it.
 */
public class PatternedEditText extends EditText {
    private PatternedViewHelper patternedViewHelper;


    public PatternedEditText(Context context) {
        super(context);
        init(null);
        // Only this constructor applies the asset font, so views inflated from XML keep their
        // default typeface.
        initFontStyle();


    }
    private void initFontStyle() {
        // isInEditMode() is true in the layout editor, where loading the font from assets is
        // skipped.
        if(!isInEditMode()) {

            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/JosefinSans-Regular.ttf"));
        }
    }

    public PatternedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public PatternedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The helper has to exist before any later setText call so that the call reaches it.
        patternedViewHelper = new PatternedViewHelper(this);
        patternedViewHelper.resolveAttributes(attrs);

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // the helper is not yet created while the super constructor sets the initial text
        if (patternedViewHelper != null)
            patternedViewHelper.setText();
        super.setText(text, type);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // The helper wraps the superclass state, and onRestoreInstanceState expects that wrapper
        // to be a View.BaseSavedState.
        return patternedViewHelper.onSaveInstanceState(parcelable);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // This cast assumes the state came from onSaveInstanceState above; any other Parcelable
        // throws ClassCastException. The view's own state is unwrapped first, then the helper
        // reads its part.
        super.onRestoreInstanceState(((View.BaseSavedState) state).getSuperState());
        patternedViewHelper.onRestoreInstanceState(state);
    }

    /**
     * @return the text without the Pattern
     */
    public String getRawText() {
        return patternedViewHelper.getRawText();
    }

    /**
     * the character which is ignored in the pattern
     * @return the character as a String
     */
    public String getSpecialChar() {
        return patternedViewHelper.getSpecialChar();
    }

    /**
     * sets the character which is ignored in the pattern
     * @param specialChar the special character as a String
     */
    public void setSpecialChar(String specialChar) {
        patternedViewHelper.setSpecialChar(specialChar);
    }

    /**
     * gets the current pattern
     * @return pattern as a String
     */
    public String getPattern() {
        return patternedViewHelper.getPattern();
    }

    /**
     * sets the pattern
     * @param pattern as a String
     */
    public void setPattern(String pattern) {
        patternedViewHelper.setPattern(pattern);
    }

}
