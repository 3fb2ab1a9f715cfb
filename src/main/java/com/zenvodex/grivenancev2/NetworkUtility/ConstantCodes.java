/*
 * Named HTTP status numbers for the networking package. IonCall's status checks compare against
 * the same values written as literals, so changing a number here does not change which branch runs
 * there.
 */
package com.zenvodex.grivenancev2.NetworkUtility;

public class ConstantCodes {
    public static final  int CONNECTION_SUCCESS = 200;
    public static final  int CONNECTION_SUCCESS_CUSTOM = 201;
    public static final  int CONNECTION_VALIDATIONFAILED = 400;
    public static final  int CONNECTION_INVALID_LICENCENUMBER = 403;
    public static final  int CONNECTION_UNAUTHORIZEDPERSON = 401;
    public static final  int CONNECTION_NODATAFOUND = 404;
    public static final  int CONNECTION_SERVERSIDEERROR = 500;
    public static final  int CONNECTION_REQUEST_TIME_OUT = 408;
    public static final  int CONNECTION_GATEWAY_TIME_OUT = 504;
    public static final  int CONNECTION_SERVER_UNAVAILABLE = 503;
    /**
     * Both 521 and 523 lead to the "Server is updating" toast in four of IonCall's six request
     * methods.
     */
    public static final  int CONNECTION_SERVER_UP = 521;
    public static final  int CONNECTION_SERVER_UNREACHABLE = 523;
}
