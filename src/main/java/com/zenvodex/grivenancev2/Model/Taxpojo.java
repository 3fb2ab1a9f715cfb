/*
 * Wraps a single RESP value. Because the class is Serializable, serializing an instance with a
 * non-null RESP also requires RESP to be serializable.
 */
package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;

public class Taxpojo implements Serializable {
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
        // String concatenation renders a null RESP as "null", so this never throws on an unset
        // field.
        return "ClassPojo [RESP = "+RESP+"]";
    }
}
