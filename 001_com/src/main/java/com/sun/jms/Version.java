package com.sun.jms;

/**
   Versioning info.
*/
public final class Version 
{
    // JMS Provider string.
    public static String JMS_FULL_VERSION = 
                                  "JMS-RI-OF-J2EERI1.3";

}
