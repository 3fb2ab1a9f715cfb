/*
 * Holds two strings, N002 and N003. Each has a plain getter and setter that store and return any
 * value, null included.
 */
package com.zenvodex.grivenancev2.Model;

public class WARDLIST
{
    private String N002;

    private String N003;

    public String getN002 ()
    {
        return N002;
    }

    public void setN002 (String N002)
    {
        this.N002 = N002;
    }

    public String getN003 ()
    {
        return N003;
    }

    public void setN003 (String N003)
    {
        this.N003 = N003;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [N002 = "+N002+"]";
    }
}
