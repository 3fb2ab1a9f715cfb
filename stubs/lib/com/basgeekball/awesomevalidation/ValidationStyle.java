// Stand-in for AwesomeValidation com.basgeekball.awesomevalidation.ValidationStyle.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
