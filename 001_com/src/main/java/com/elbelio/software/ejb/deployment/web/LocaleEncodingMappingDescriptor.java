/*
 * Pairs a locale string with an encoding string; both are plain get and set properties with no
 * descriptions.
 */
package com.elbelio.software.ejb.deployment.web;

public interface LocaleEncodingMappingDescriptor {

    public String getLocale();
    public void setLocale(String locale);


    public String getEncoding();
    public void setEncoding(String encoding);

}
