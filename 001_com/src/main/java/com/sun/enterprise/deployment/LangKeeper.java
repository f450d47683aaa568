/*
 * Pairs an xml:lang code with tag text; a keeper's identity is its language alone, compared
 * without regard to case.
 */
package com.sun.enterprise.deployment;

import java.io.Serializable;

public class LangKeeper implements com.elbelio.software.ejb.deployment.LangKeeper, Serializable{

    private String xmlLang=null;
    private String tagText = null;
    private boolean omission = false;
    private static final String XML_LANG = "en";

    // Constructores
    public	LangKeeper(String xmlLang, String tagText){
        // A missing or empty language falls back to "en", and isOmission then reports true, so
        // callers can tell a default from an explicit "en".
        if (xmlLang==null || "".equals(xmlLang)){
            xmlLang = XML_LANG;
            omission = true;
        }
        setXmlLang(xmlLang);
        setTagText(tagText);
    }

    public  final String    getXmlLang()
    {
        return xmlLang;
    }

    public  final String    getTagText()
    {
        if (tagText == null)
            tagText = "";
        return tagText;
    }

    private final void   setXmlLang(String xmlLang)
    {
        this.xmlLang = xmlLang;
    }

    public  final void   setTagText(String tagText)
    {
        this.tagText = tagText;
    }

    public final boolean isOmission(){
        return omission;
    }

    public final boolean equals(Object o){
        if(this == o)
            return true;

        if (o == null || !(o instanceof LangKeeper))
        {
            return false;
        }
        String lang = ((LangKeeper)o).getXmlLang();

        // tagText is ignored, so "EN" with text "a" equals "en" with text "b"; xmlLang is never
        // null after construction.
        return xmlLang.equalsIgnoreCase(lang);
    }

    public final int hashCode(){
        // Lower-casing matches the equalsIgnoreCase test, so equal keepers hash alike.
        return xmlLang.toLowerCase().hashCode();
    }
}
