/*
 * Holds one page encoding String for JSP settings, with a setter and a getter.
 */
package com.elbelio.software.ejb.deployment;

public interface HitachiJspDescriptor {
    void setPageEncoding(String pageEncoding);

    String getPageEncoding();
}
