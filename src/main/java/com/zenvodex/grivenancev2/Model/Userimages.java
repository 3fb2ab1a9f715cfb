/*
 * Holds one Comp_Image string with a pass-through getter and setter. toString prints "ClassPojo
 * [Comp_Image = …]", showing null when unset.
 */
package com.zenvodex.grivenancev2.Model;

public class Userimages {
    private String Comp_Image;

    public String getComp_Image ()
    {
        return Comp_Image;
    }

    public void setComp_Image (String Comp_Image)
    {
        this.Comp_Image = Comp_Image;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Comp_Image = "+Comp_Image+"]";
    }
}
