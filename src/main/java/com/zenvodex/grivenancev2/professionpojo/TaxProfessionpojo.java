/*
 * Top-level serializable object whose single RESP field holds the wrapper containing the
 * AssesseInfo list.
 */
package com.zenvodex.grivenancev2.professionpojo;

import java.io.Serializable;

public class TaxProfessionpojo implements Serializable {
    private RESP RESP;

    public RESP getRESP ()
    {
        return RESP;
    }

    public void setRESP (RESP RESP)
    {
        this.RESP = RESP;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [RESP = "+RESP+"]";
    }
}
