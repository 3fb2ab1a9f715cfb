package com.zenvodex.grivenancev2.Utils;

/**
 * Stands in for the project's Utils.Errors, which the first commit uses but does not hold. Error
 * texts shown to the user through Message.
 */
public class Errors {
    public static final String NOT_SUPPORT = "This device does not support Google Play services";
}
