/*
 * Holds one site record as eleven public string fields, which Gson fills by matching each JSON key
 * named in @SerializedName to the field of the same name; the coordinates arrive as text in LATIT
 * and LONGIT, not as numbers.
 */
package com.zenvodex.grivenancev2.UiScreens;

import com.google.gson.annotations.SerializedName;

public class SitesList {
    @SerializedName("ID")
    public String ID;
    @SerializedName("LTNAME")
    public String LTNAME;
    @SerializedName("ZONE")
    public String ZONE;
    @SerializedName("DIV")
    public String DIV;
    @SerializedName("LATIT")
    public String LATIT;
    @SerializedName("LONGIT")
    public String LONGIT;
    @SerializedName("PARAM_1")
    public String PARAM_1;
    @SerializedName("PARAM_2")
    public String PARAM_2;
    @SerializedName("PARAM_3")
    public String PARAM_3;
    @SerializedName("PARAM_4")
    public String PARAM_4;
    @SerializedName("PARAM_5")
    public String PARAM_5;

    /**
     * Copies each argument into the field of the same name, in order and with no checks, so null
     * or empty values are kept as given.
     */
    public SitesList(String ID, String LTNAME, String ZONE, String DIV, String LATIT, String LONGIT, String PARAM_1, String PARAM_2,
                         String PARAM_3, String PARAM_4, String PARAM_5) {
        this.ID = ID;
        this.LTNAME = LTNAME;
        this.ZONE = ZONE;
        this.DIV = DIV;
        this.LATIT = LATIT;
        this.LONGIT = LONGIT;
        this.PARAM_1 = PARAM_1;
        this.PARAM_2 = PARAM_2;
        this.PARAM_3 = PARAM_3;
        this.PARAM_4 = PARAM_4;
        this.PARAM_5 = PARAM_5;
    }
}
