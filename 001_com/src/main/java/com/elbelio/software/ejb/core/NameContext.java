/*
 * Plain holder of a component's naming fields, with toString() joining most of them, separated by
 * commas.
 */
package com.elbelio.software.ejb.core;

/**
 * ネーミングコンテキスト。
 */
public
class NameContext
{
    // Fields

    public String applicationName;
    public String contextRoot;
    public String archiveName;
    public String ejbName;
    public String servletName;
    public String clientName;
    public String rootName;

    // Overrides Methods

    public String toString()
    {
        // contextRoot is not printed, and null fields appear as "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(applicationName).append(", ");
        buffer.append(archiveName).append(", ");
        buffer.append(ejbName).append(", ");
        buffer.append(servletName).append(", ");
        buffer.append(clientName).append(", ");
        buffer.append(rootName);
        return buffer.toString();
    }
}
