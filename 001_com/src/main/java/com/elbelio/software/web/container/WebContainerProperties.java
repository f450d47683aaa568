package com.elbelio.software.web.container;

import java.util.HashMap;
import java.util.Vector;

/**
 * Settings of the web container that the JSP compilers read in common: the javac options
 * given on the command line or in the properties, in their order, and the options that have
 * a default value, by option name.
 */
public class WebContainerProperties {

    /** javac options, in the order they are passed to the compiler. */
    public static Vector<String> javacOptions = new Vector<String>();

    /** javac options that have a default value, by option name (e.g. "-encoding"). */
    public static HashMap<String, String> javacDefaultOptions = new HashMap<String, String>();

    /**
     * Only static settings, so no instance is made.
     */
    private WebContainerProperties() {
    }
}
