/*
 * Holds the endpoint URLs the app's requests are built from. Most are a base host plus a service
 * path whose serviceId query value selects the operation. The caller appends its own parameters
 * after a trailing '&', or a single value after a trailing '='. The fields are static but not
 * final, so each is evaluated once at class load, and a reassignment at runtime is seen by every
 * later reader.
 */
package com.zenvodex.grivenancev2.NetworkUtility;

public class Constants {

    /**
     * Prefix for most URLs below. It must stay declared above them, because a static initializer
     * cannot name a later field by its simple name. The derived strings are concatenated at class
     * load, so reassigning this field afterwards leaves them unchanged.
     */
    public static String BASE_LIVE_TAG = "https://portal.example";
    public static String BASE_TEST_TAG = "http://203.0.113.10:8280";
    /**
     * The first four LIVE_ URLs are written out in full rather than built from BASE_LIVE_TAG, so a
     * change to that prefix does not reach them.
     */
    public static String LIVE_URL_COMPLAINT_REGISTER = "https://portal.example/pgr/external/mobileservice?serviceId=RegComplaint&";
    public static String LIVE_URL_COMPLETE_CATEGORY = "https://portal.example/pgr/external/mobileservice?serviceId=getComplCategory&";
    /**
     * Ends with 'AreaId=', so the caller appends only the area id value. The street URL below
     * works the same way with a location id.
     */
    public static String LIVE_URL_GET_LOCATION = "https://portal.example/pgr/external/mobileservice?serviceId=getLocation&AreaId=";
    public static String LIVE_URL_GET_STREET = "https://portal.example/pgr/external/mobileservice?serviceId=getStreet&LocationId=";
    public static String LIVE_URL_OTP_VALIDATION = BASE_LIVE_TAG +"/pgr/external/mobileservice?serviceId=getOTPValidation&";
    public static String LIVE_URL_USER_LOGIN =BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getLogin&";
    public static String LIVE_URL_USER_REGISTRATION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=setRegistration&";

    /**
     * Every query parameter here is fixed, including JSON format and the zone report type, so the
     * URL can be used as is. It targets the ptis collection service rather than the pgr mobile
     * service.
     */
    public static String URL_GET_DCB_ZONE=BASE_LIVE_TAG+"/ptis/external/collectionservice?channelID=3&serviceId=getDCBReport&formatType=json&reportType=ZONE";

    /**
     * Despite the TEST_ prefix, this and every later TEST_ URL built from a prefix resolve against
     * BASE_LIVE_TAG. They reach the same host as the LIVE_ ones; only the fully literal URLs point
     * elsewhere.
     */
    public static String TEST_URL_USER_LOGIN = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getLogin&";
    public static String TEST_URL_OTP_VALIDATION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getOTPValidation&";
    public static String TEST_URL_OTP_VALIDATION_NEW = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getOTPValidationNew&";
    public static String TEST_URL_USER_REGISTRATION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=setRegistrationNew&";
    public static String TEST_URL_USER_REGISTRATION_OFFICIAL = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=setRegistration&";
    public static String TEST_URL_COMPLAINT_REGISTER = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=RegComplaint&";
    public static String TEST_URL_COMPLAINT_LIST = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getComplaintListWithImg&";
    public static String TEST_URL_FEEDBACK = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=setFeedBack&";
    public static String TEST_URL_UPDATE_PROFILE = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=updateProfileNew&";
    public static String TEST_URL_COMPLETE_CATEGORY = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getComplCategory&";
    public static String TEST_URL_COMPLAINT_DESCRIPTION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getComplaintByID&";
    /**
     * Same serviceId as the update URL on the next line but with no trailing '&', so a caller
     * adding parameters must supply the separator. The same holds for TEST_URL_TOP_COMPLAINTS,
     * TEST_URL_GET_ALL_DEPARTMENTS and TEST_URL_GET_EMP_DETAILS.
     */
    public static String TEST_URL_COMPLAINT_WITHDRAW = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=UpdateComplaint";
    public static String TEST_URL_COMPLAINT_UPDATE=BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=UpdateComplaint&";
    /**
     * Its host is the one in BASE_TEST_TAG, but it is written out rather than concatenated, so
     * neither prefix field affects it. TEST_URL_GET_DEPARTMENT is built the same way.
     */
    public static String TEST_URL_COMPLAINT_REOPEN="http://203.0.113.10:8280/pgr/external/mobileservice?serviceId=UpdateComplaint&";
    public static String TEST_URL_GET_ALL_AREA = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getAreas&";
    public static String TEST_URL_GET_LOCATION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getLocation&AreaId=";
    public static String TEST_URL_GET_STREET = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getStreet&LocationId=";
    public static String TEST_URL_GET_DEPARTMENT = "http://203.0.113.10:8280/pgr/external/mobileservice?serviceId=getDept&";
    /**
     * The news and feedback URLs are plain JSP pages on hosts of their own, not serviceId
     * operations of the mobile service.
     */
    public static String TEST_URL_NOTIFICATION_NEWS = "http://10.1.0.16:8080/Pgr/Newsfeed.jsp";
    public static String LIVE_URL_NOTIFICATION_NEWS = "http://203.0.113.20:8080/Pgr/Newsfeed.jsp";
    public static String TEST_URL_OFFICIAL_COMPLAINT_LIST = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDashboardUserService&";
    public static String TEST_URL_OFFICIAL_OVERALL_PENDANCY = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDrilldownPendancyData&";
    public static String TEST_URL_TOP_COMPLAINTS=BASE_LIVE_TAG +"/pgr/external/mobileservice?serviceId=getTopFivectypeList";
    public static String TEST_URL_GET_ALL_DEPARTMENTS = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDept";
    public static String TEST_URL_GET_DESIGNATION = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDesignation&";
    public static String TEST_URL_GET_EMP_LIST = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getemployeeList&";
    public static String TEST_URL_GET_EMP_DETAILS = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getEmployeeDetail";
    public static String TEST_URL_GET_COMPLAINT_GROUP = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDrilldownData&";
    public static String TEST_URL_GET_COMPLAINT_DETAILS = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getDashboardUserList&";
    public static String TEST_URL_PUBLIC_DASHBOARD = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getAbsData&";
    public static String TEST_URL_PEROID_PENDING = BASE_LIVE_TAG + "/pgr/external/mobileservice?serviceId=getPeriodPending&";
    /**
     * Both feedback fields hold the same page as separate strings, so reassigning one does not
     * change the other.
     */
    public static String TEST_URL_COMPLAINT_FEEDBACK= "http://203.0.113.20:8080/Pgr/Feedback.jsp";
    public static String TEST_URL_APP_FEEDBACK= "http://203.0.113.20:8080/Pgr/Feedback.jsp";
    /**
     * Ends with 'Token=', so the caller appends the token value.
     */
    public static String TEST_URL_APP_FLOODDASHBOARD=BASE_LIVE_TAG +"/pgr/external/mobileservice?serviceId=getComplaintAbsZOne&Token=";
    /**
     * These JSP services take their input as a SetInput value appended after the trailing '='.
     * IonCall's photo and setnetworkCalls send a body parameter under the same name.
     */
    public static String TEST_URL_ELECTION_DETAILS = "http://203.0.113.20:8080/electionmis_ls2019/ser_get_ppdet.jsp?ServiceID=GetPPDet&SetInput=";
    public static String TEST_URL_UPDATE_ELECTION_DETAILS = "http://203.0.113.20:8080/electionmis_ls2019/ser_pp_update.jsp?ServiceID=UpdatePP&";
    public static String GET_ATTENDANCE_REPORT = "http://203.0.113.20:8080/namma_chennai/ser_get_cwa_reg.jsp?ServiceID=GetCWAReg&SetInput=";

    public static String TEST_URL_MOBILE = "";

    /**
     * Has no trailing separator, so the locater-type request carries no extra parameters as
     * written. The locater and directory URLs end with '&' so callers can add theirs.
     */
    public static String GET_LOCATER_TYPE = "http://203.0.113.20:8080/namma_chennai/ser_getlocatertype.jsp?ServiceID=GetLocaterType";
    public static String GET_LOCATER_API = "http://203.0.113.20:8080/namma_chennai/ser_getlocater.jsp?ServiceID=GetLocater&";
    public static String GET_DIRECTORY_API = "http://203.0.113.20:8080/namma_chennai/ser_getdirectory.jsp?ServiceID=GetDirectory&";


    //Grivenance Nodal Officer
    public static String GET_NODAL_DASHBOARD = "https://portal.example/pgr/external/mobileservice?serviceId=getComplaintAbsZOne&Token=TOKEN_PLACEHOLDER";
    /**
     * The dashboard URL above has a complete query as written. This one ends with
     * 'ComplaintType=', so the caller appends the complaint type.
     */
    public static String GET_NODAL_ZONE_LISTING = "https://portal.example/pgr/external/mobileservice?serviceId=getComplaintAbsWard&Token=TOKEN_PLACEHOLDER&ComplaintType=";
}
