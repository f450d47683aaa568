/*
 * A read-only pair of an xml:lang value and tag text; EjbDescriptor stores its security identity
 * descriptions this way.
 */
package com.elbelio.software.ejb.deployment;

public interface LangKeeper {
    public String getXmlLang();

    public String getTagText();
}
