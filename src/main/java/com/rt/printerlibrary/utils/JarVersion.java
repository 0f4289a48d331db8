/*
 * Holds the library version string as one public constant.
 */
package com.rt.printerlibrary.utils;

public class JarVersion {

    public static final String VERSION = "2.0.20_A1";

}
