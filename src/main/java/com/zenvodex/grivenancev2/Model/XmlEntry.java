/*
 * Holds a name and a text string, set only by the private constructor.
 */
package com.zenvodex.grivenancev2.Model;

public class XmlEntry {

    private String name;
    private String text;

    private XmlEntry(String name, String text) {
        this.name = name;
        this.text = text;
    }
}
