package org.pelbelio.string;

/**
 * String helpers.
 */
public class Strings {

    /**
     * Turns any text into a valid Graphviz ID: every character other than an ASCII letter, digit
     * or underscore becomes '_', and a leading digit gets '_' before it.
     */
    public static String identifier(String text) {
        String id = text.replaceAll("[^A-Za-z0-9_]", "_");
        return !id.isEmpty() && Character.isDigit(id.charAt(0)) ? "_" + id : id;
    }

}
