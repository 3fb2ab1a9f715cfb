/*
 * Holds one complaint history entry as twenty-one fields with matching accessors: twenty Strings
 * plus a list of Userimages. The Strings cover ids and type, open and closed dates, status and QA
 * values, SLA, location fields, customer, official and management contact details, and the
 * official response. Nothing validates, converts or links the fields, and each is null until set.
 * toString concatenates every field once, in declaration order. ComplaintHistoryModel holds a
 * close set of values under different capitalisation and uses UserImagesModel instead of
 * Userimages.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.ArrayList;

public class ComplaintListHistory {
    /**
     * Field names mix capitalisations, such as QAstatus, Officialname and complaintid. Each
     * accessor is the field name with its first letter raised, so callers must use getComplaintid
     * and getQAstatus exactly.
     */
    private String ReopencomplaintStatus;
    private String complaintcloseddate;
    private String QAstatus;
    private String Street;
    private String OfficialMobile;
    private String Officialname;
    private String Officialresponsemessage;
    private ArrayList<Userimages> userimages;
    private String Area;
    private String complaintcurrentstatus;
    private String Location;
    private String CustomerName;
    private String CustomerMobile;
    private String SLA;
    private String ManagementMobile;
    private String Landmark;
    private String complaintid;
    private String Division;

    public String getReopencomplaintStatus ()
    {
        return ReopencomplaintStatus;
    }

    public void setReopencomplaintStatus (String ReopencomplaintStatus)
    {
        this.ReopencomplaintStatus = ReopencomplaintStatus;
    }

    public String getComplaintcloseddate ()
    {
        return complaintcloseddate;
    }

    public void setComplaintcloseddate (String complaintcloseddate)
    {
        this.complaintcloseddate = complaintcloseddate;
    }

    public String getQAstatus ()
    {
        return QAstatus;
    }

    public void setQAstatus (String QAstatus)
    {
        this.QAstatus = QAstatus;
    }

    public String getStreet ()
    {
        return Street;
    }

    public void setStreet (String Street)
    {
        this.Street = Street;
    }

    public String getOfficialMobile ()
    {
        return OfficialMobile;
    }

    public void setOfficialMobile (String OfficialMobile)
    {
        this.OfficialMobile = OfficialMobile;
    }

    public String getOfficialname ()
    {
        return Officialname;
    }

    public void setOfficialname (String Officialname)
    {
        this.Officialname = Officialname;
    }

    public String getOfficialresponsemessage ()
    {
        return Officialresponsemessage;
    }

    public void setOfficialresponsemessage (String Officialresponsemessage)
    {
        this.Officialresponsemessage = Officialresponsemessage;
    }

    /**
     * Returns the list reference itself, so a caller adding or removing images changes this
     * object's list. It is null until setUserimages is called.
     */
    public ArrayList<com.zenvodex.grivenancev2.Model.Userimages> getUserimages ()
    {
        return userimages;
    }

    /**
     * Stores the given list without copying, so later changes to the caller's list also show here.
     */
    public void setUserimages (ArrayList<com.zenvodex.grivenancev2.Model.Userimages> userimages)
    {
        this.userimages = userimages;
    }

    public String getArea ()
    {
        return Area;
    }

    public void setArea (String Area)
    {
        this.Area = Area;
    }

    /**
     * complaintcurrentstatus, QAstatus and ReopencomplaintStatus are separate Strings with no rule
     * linking them.
     */
    public String getComplaintcurrentstatus ()
    {
        return complaintcurrentstatus;
    }

    public void setComplaintcurrentstatus (String complaintcurrentstatus)
    {
        this.complaintcurrentstatus = complaintcurrentstatus;
    }

    public String getLocation ()
    {
        return Location;
    }

    public void setLocation (String Location)
    {
        this.Location = Location;
    }

    public String getCustomerName()
    {
        return CustomerName;
    }

    public void setCustomerName (String CustomerName)
    {
        this.CustomerName = CustomerName;
    }

    public String getCustomerMobile ()
    {
        return CustomerMobile;
    }

    public void setCustomerMobile (String CustomerMobile)
    {
        this.CustomerMobile = CustomerMobile;
    }

    /**
     * SLA is text, so any comparison with the open or closed date needs parsing by the caller.
     */
    public String getSLA ()
    {
        return SLA;
    }

    public void setSLA (String SLA)
    {
        this.SLA = SLA;
    }

    public String getManagementMobile ()
    {
        return ManagementMobile;
    }

    public void setManagementMobile (String ManagementMobile)
    {
        this.ManagementMobile = ManagementMobile;
    }

    public String getLandmark ()
    {
        return Landmark;
    }

    public void setLandmark (String Landmark)
    {
        this.Landmark = Landmark;
    }

    public String getComplaintid ()
    {
        return complaintid;
    }

    public void setComplaintid (String complaintid)
    {
        this.complaintid = complaintid;
    }

    public String getDivision ()
    {
        return Division;
    }

    public void setDivision (String Division)
    {
        this.Division = Division;
    }

    public String getComplainttype() {
        return complainttype;
    }

    public void setComplainttype(String complainttype) {
        this.complainttype = complainttype;
    }

    /**
     * complainttype, Zone and complaintopendate are declared after earlier accessors. Where a
     * field is declared has no effect on behaviour, and toString still includes all three.
     */
    private String complainttype;

    public String getZone ()
    {
        return Zone;
    }

    public void setZone (String Zone)
    {
        this.Zone = Zone;
    }

    public String getComplaintopendate ()
    {
        return complaintopendate;
    }

    public void setComplaintopendate (String complaintopendate)
    {
        this.complaintopendate = complaintopendate;
    }

    private String Zone;
    private String complaintopendate;

    /**
     * A null field prints as the text null, and userimages prints through ArrayList.toString and
     * each Userimages element's own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [ReopencomplaintStatus = "+ReopencomplaintStatus+", complaintcloseddate = "+complaintcloseddate+", QAstatus = "+QAstatus+", Street = "+Street+", OfficialMobile = "+OfficialMobile+", Officialname = "+Officialname+", Officialresponsemessage = "+Officialresponsemessage+", userimages = "+userimages+", Area = "+Area+", complaintcurrentstatus = "+complaintcurrentstatus+", Location = "+Location+", CustomerName = "+CustomerName+", CustomerMobile = "+CustomerMobile+", SLA = "+SLA+", ManagementMobile = "+ManagementMobile+", Landmark = "+Landmark+", complaintid = "+complaintid+", Division = "+Division+", complainttype = "+complainttype+", Zone = "+Zone+", complaintopendate = "+complaintopendate+"]";
    }
}
