// Stand-in for AwesomeValidation com.basgeekball.awesomevalidation.AwesomeValidation. The app only creates one
// (it adds no rules and never validates), so this keeps the style and nothing more.
package com.basgeekball.awesomevalidation;

public class AwesomeValidation {

    private final ValidationStyle mStyle;

    public AwesomeValidation(ValidationStyle style) {
        mStyle = style;
    }
}
