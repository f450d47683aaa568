/*
 * Immutable holder for a servlet class name, a JSP file and a count. All three are set once in the
 * constructor and exposed only through getters.
 */
package com.elbelio.software.web.tools;

public final class WrapperInfo
{
    private String servletClass;
    private String jspFile;
    private int    count;

    public WrapperInfo(String servletClass, String jspFile, int count)
    {
        this.servletClass = servletClass;
        this.jspFile = jspFile;
        this.count = count;
    }

    public String getServletClass()
    {
        return(servletClass);
    }

    public String getJspFile()
    {
        return(jspFile);
    }

    public int getCount()
    {
        return(count);
    }
}
