/*
 * Holds six strings (currTax, currTaxDue, totalBalance, penaltyDue, hy and arrearDue) with
 * getters, setters and a toString. Values are stored as given, with no parsing or totalling, so
 * totalBalance is never checked against the other fields.
 */
package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;

/**
 * All fields are Strings, so the whole object can go through Java serialization. No
 * serialVersionUID is declared, so changing the fields changes the derived id, and copies
 * serialized earlier no longer load.
 */
public class Halfyears implements Serializable {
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
            // Prints all six fields, in declaration order, under the label ClassPojo.
            return "ClassPojo [currTax = "+currTax+", currTaxDue = "+currTaxDue+", totalBalance = "+totalBalance+", penaltyDue = "+penaltyDue+", hy = "+hy+", arrearDue = "+arrearDue+"]";
        }
    }
