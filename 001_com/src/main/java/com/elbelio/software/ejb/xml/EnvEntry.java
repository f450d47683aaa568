/*
 * Declares the contract for one env-entry element: a description, name, type and value, each
 * exposed as a String getter and a setter that may throw Exception.
 */
package com.elbelio.software.ejb.xml;

public interface EnvEntry {
    static final String tag = "env-entry" ;

    public String getDescription() ;

    public void setDescription(String desc) throws Exception ;

    public String getEnvEntryName() ;

    public void setEnvEntryName(String name) throws Exception ;

    public String getEnvEntryType() ;

    public void setEnvEntryType(String type) throws Exception ;

    public String getEnvEntryValue() ;

    public void setEnvEntryValue(String value) throws Exception ;
}

// End of File
