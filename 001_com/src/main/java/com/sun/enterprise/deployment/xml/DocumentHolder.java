package com.sun.enterprise.deployment.xml;

import org.w3c.dom.Document;

/**
 * A parsed deployment descriptor and the version of it (for example "WEB 2.3" or "EJB 2.1"),
 * as found from its DTD or its version attribute.
 */
public class DocumentHolder {

    private Document document;
    /**
     * Set while parsing; ConnectorNode passes it straight to newInstanceFromNode, which then gets
     * null when unknown.
     */
    private String version;

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * The version of the descriptor, null when it could not be told.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
