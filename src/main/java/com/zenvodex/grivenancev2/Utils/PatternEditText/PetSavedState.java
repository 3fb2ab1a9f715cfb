/*
 * Carries an edit text's raw text, as one String, alongside the view's own saved state so that it
 * survives Android's save and restore through a Parcel.
 */
package com.zenvodex.grivenancev2.Utils.PatternEditText;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PetSavedState extends View.BaseSavedState {
    private String mRawText;


    protected PetSavedState(Parcel in) {
        super(in);
        mRawText = in.readString();
    }

    protected PetSavedState(Parcelable superState, String rawText) {
        super(superState);
        mRawText = rawText;
    }


    /**
     * Returns the stored raw text as it was passed in, which may be null.
     */
    protected String getRealText() {
        return mRawText;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass state is written before the string, matching the read order in the Parcel
        // constructor; changing one order without the other would misread the data.
        super.writeToParcel(out, flags);
        out.writeString(mRawText);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PetSavedState> CREATOR = new Parcelable.Creator<PetSavedState>() {
        @Override
        public PetSavedState createFromParcel(Parcel in) {
            return new PetSavedState(in);
        }

        @Override
        public PetSavedState[] newArray(int size) {
            return new PetSavedState[size];
        }
    };


}
