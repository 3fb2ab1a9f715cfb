/*
 * Serializable holder of six string values attached to one AssesseInfo record: current tax, its
 * due amount, total balance, penalty due, arrear due and hy. The amounts are kept as strings with
 * no parsing or validation, so callers must convert them before doing arithmetic and must handle
 * null or non-numeric values.
 */
package com.zenvodex.grivenancev2.professionpojo;

import java.io.Serializable;

public class Halfyear  implements Serializable {
    private String currTax;

    private String currTaxDue;

    private String totalBalance;

    private String penaltyDue;

    private String hy;

    private String arrearDue;

    public String getCurrTax ()
    {
        return currTax;
    }

    public void setCurrTax (String currTax)
    {
        this.currTax = currTax;
    }

    public String getCurrTaxDue ()
    {
        return currTaxDue;
    }

    public void setCurrTaxDue (String currTaxDue)
    {
        this.currTaxDue = currTaxDue;
    }

    public String getTotalBalance ()
    {
        return totalBalance;
    }

    public void setTotalBalance (String totalBalance)
    {
        this.totalBalance = totalBalance;
    }

    public String getPenaltyDue ()
    {
        return penaltyDue;
    }

    public void setPenaltyDue (String penaltyDue)
    {
        this.penaltyDue = penaltyDue;
    }

    public String getHy ()
    {
        return hy;
    }

    public void setHy (String hy)
    {
        this.hy = hy;
    }

    public String getArrearDue ()
    {
        return arrearDue;
    }

    public void setArrearDue (String arrearDue)
    {
        this.arrearDue = arrearDue;
    }

    @Override
    public String toString()
    {
        // Prints every field, with null ones shown as "null"; AssesseInfo.toString embeds this
        // output inside its own.
        return "ClassPojo [currTax = "+currTax+", currTaxDue = "+currTaxDue+", totalBalance = "+totalBalance+", penaltyDue = "+penaltyDue+", hy = "+hy+", arrearDue = "+arrearDue+"]";
    }
}
