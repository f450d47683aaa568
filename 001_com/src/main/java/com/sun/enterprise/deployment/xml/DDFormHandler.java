package com.sun.enterprise.deployment.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class is used to get the deployment descriptor form from an input source.
 */
public final class DDFormHandler
    extends DefaultHandler
{
    private DDForm ddForm;

    private String publicId;

    /**
     * Use resolveEntity to figure out the deployment descriptor form.
     */
    @Override
    public InputSource resolveEntity(String pID, String sysID)
        throws SAXException, IOException {
        // Null when the public id is not a known one, so ddForm is overwritten on every entity
        // resolution.
        this.ddForm = DDInfo.DD_FORMS_PUBLIC_ID.get(pID);
        this.publicId = pID;
        // An empty stream keeps the parser from fetching the external DTD; only the public id
        // matters here.
        return new InputSource(new ByteArrayInputStream(new byte[]{}));
    }

    /**
     * Use startElement to figure out the deployment descriptor form.
     */
    @Override
    public void startElement(String uri, String localName, String qName
                            ,Attributes attributes)
        throws SAXException {
        // Schema detection only runs while nothing was found via a DOCTYPE public id, and stops
        // once a form is set.
        if ((this.ddForm == null) && (this.publicId == null)) {
            String value = attributes.getValue
                                ("http://www.w3.org/2001/XMLSchema-instance"
                                ,DDInfo.ATTRIBUTE_SCHEMA_LOCATION);
            if (value != null) {
                // Rebuilding the value with single spaces lets a schemaLocation with extra
                // whitespace still match the map key exactly.
                StringTokenizer st = new StringTokenizer(value, 
                    DDInfo.ATTRIBUTE_SCHEMA_LOCATION_TOKEN_DELIMITER);
                // Only a capacity hint; the buffer grows if the attribute is longer.
                StringBuffer sb = new StringBuffer(2 * (DDInfo.SCHEMA_LOCATION_APP_14.length()));

                while (st.hasMoreTokens()) {
                    String temp = st.nextToken();
                    sb.append(temp);
                    if (st.hasMoreTokens()) {
                        sb.append(DDInfo.ATTRIBUTE_SCHEMA_LOCATION_TOKEN_DELIMITER);
                    }
                }
                // Stays null for an unknown or multi-pair schemaLocation, so a later element may
                // try again.
                this.ddForm = DDInfo.DD_FORMS_SCHEMA_LOCATION.get(sb.toString());
            }
        }
    }

    /**
     * @return the deployment descriptor form.
     */
    public DDForm getDDForm() {
        return this.ddForm;
    }

    /**
     * @return the current public Id.
     */
    public String getPublicId() {
        return this.publicId;
    }
}
