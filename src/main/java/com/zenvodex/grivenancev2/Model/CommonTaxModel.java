package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;

/**
 * Stands in for the project's Model.CommonTaxModel, which the first commit uses but does not hold.
 * One half year (or year) of a tax account: demand, arrears and collection, as the tax replies
 * give them (XML elements hy/yearwise, demand, arrears, coll). Serializable because lists of it
 * travel in fragment arguments.
 */
public class CommonTaxModel implements Serializable {
    private String halfYear;
    private String demand;
    private String arrears;
    private String collection;

    public String getHalfYear() {
        return halfYear;
    }

    public void setHalfYear(String halfYear) {
        this.halfYear = halfYear;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }
}
