/*
 * Holds a UDDI overviewDoc, which is a list of description entries plus an optional overviewURL,
 * and converts it to and from a JAXR ExternalLink. convertOverviewDocToExternalLink maps the
 * descriptions to the link's description and the URL content to its external URI.
 * convertExternalLinksToOverviewDoc does the reverse, using the first link in a collection. Both
 * directions hand the description conversion to the description class.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.ExternalLinkImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.InternationalString;

/**
 * データ構造　overviewDoc用クラス
 */
public final class overviewDoc {

    /** 
     * descriptionのリスト
     */
    private ArrayList m_objDescriptionList = new ArrayList();

    /** 
     * overviewURL
     */
    private overviewURL m_objOverviewURL;

    /**
     * Copies the list into a fresh array on each call. The result is never null, is empty when no
     * descriptions are set, and changing it does not affect this object.
     */
    public description[] get00description() {
        int l_intSize = m_objDescriptionList.size();
        description[] l_arrDescription = new description[l_intSize];
        for (int l_intIndex = 0; l_intIndex < l_intSize; l_intIndex++) {
            l_arrDescription[l_intIndex]
                = (description) m_objDescriptionList.get(l_intIndex);
        }
        return l_arrDescription;
    }

    public overviewURL get01overviewURL() {
        return m_objOverviewURL;
    }

    public void setdescription(description[] f_arrDescription) {
        // A null or empty array is ignored and the current descriptions are kept. Any other array
        // replaces them all, null elements included.
        if (f_arrDescription != null && f_arrDescription.length != 0) {
            m_objDescriptionList.clear();
            for (int l_intIndex = 0; l_intIndex < f_arrDescription.length; l_intIndex++) {
                m_objDescriptionList.add(f_arrDescription[l_intIndex]);
            }
        }
    }

    public void setoverviewURL(overviewURL f_objOverviewURL) {
        m_objOverviewURL = f_objOverviewURL;
    }    

    /**
     * overviewDocをExternalLinkにする。
     * @param f_objRegistryService
     *         RegistryService
     * @return ExternalLink type data
     * @exception JAXRException  JAXRの例外が発生
     */
    ExternalLink convertOverviewDocToExternalLink(
        RegistryService f_objRegistryService)
                throws JAXRException {

        ExternalLink l_objExternalLink = new ExternalLinkImpl();
        ((ExternalLinkImpl)l_objExternalLink).setRegistryService(
                                                f_objRegistryService);
        if (get00description() != null) {
            description[] l_arrDescription = get00description();
            // A failure converting or setting the description is logged and skipped, so the link
            // is still returned, possibly without a description.
            try {
                InternationalString l_objInternationalString =
                        description.convertDescriptionsToInternationalString(
                                l_arrDescription);
                l_objExternalLink.setDescription(l_objInternationalString);
            } catch (JAXRException l_objException){
                Trace.addLog(2,
                            "KDCCR3005-E",
                            "ER",
                            "overviewDoc::convertOverviewDocToExternalLink",
                            l_objException);
            }
        }
        if (get01overviewURL() != null) {
            try {
                /** URIの妥当性チェックを行わない */
                l_objExternalLink.setValidateURI(false);
                // The trimmed URL content becomes the external URI. As with the description, a
                // failure is logged and the link is returned without the URI. Validation is
                // switched off first so that setExternalURI accepts the value without checking it.
                l_objExternalLink.setExternalURI(m_objOverviewURL.getContent());
            } catch (JAXRException l_objException){
                Trace.addLog(2,
                            "KDCCR3005-E",
                            "ER",
                            "overviewDoc::convertOverviewDocToExternalLink",
                            l_objException);
            }
        }
        return l_objExternalLink;
    }

    /**
     * Collectionをoverviewdoc型にする。
     * @param l_objExternalLnks
     *         Collection
     * @return overviewDoc type data
     * @exception JAXRException 一般的なJAXRの例外が発生
     */
    static overviewDoc convertExternalLinksToOverviewDoc(
                                        Collection l_objExternalLnks)
                    throws JAXRException {
        overviewDoc l_objOverviewDoc = null;
        try {
            // A null or empty collection returns null rather than an empty overviewDoc.
            if (l_objExternalLnks != null && !l_objExternalLnks.isEmpty()) {
                l_objOverviewDoc = new overviewDoc();
                ExternalLink l_objExternalLink = null;
                Iterator l_objIterator = l_objExternalLnks.iterator();
                // 先頭のExternalLinkのみを使用する
                l_objExternalLink = (ExternalLink) l_objIterator.next();

                InternationalString l_objExterLnksDescs
                                =l_objExternalLink.getDescription();
                // If the converted descriptions are null or empty, setdescription leaves the new
                // object's empty list in place.
                l_objOverviewDoc.setdescription(
                            description.convertInternationalStringToDescriptions(
                                                        l_objExterLnksDescs));
                // An overviewURL is always attached, even when the link's external URI is null.
                overviewURL l_objOverviewURL = new overviewURL();
                l_objOverviewURL.setContent(l_objExternalLink.getExternalURI());
                l_objOverviewDoc.setoverviewURL(l_objOverviewURL);
            }
            return l_objOverviewDoc;
        } catch (ClassCastException l_objClassCastException) {
            Trace.addLog(2,
                         "KDCCR2001-E",
                         "EC",
                         "overviewDoc::" +
                         "convertExternalLinksToOverviewDoc",
                         l_objClassCastException);
            // A collection element that is not an ExternalLink is reported as
            // UnexpectedObjectException, with the cause attached.
            throw new UnexpectedObjectException(
                    Helper.loadStringWithMsgID("KDCCR2001-E"),
                    l_objClassCastException);
        } catch (JAXRException l_objJAXRException) {
            Trace.addLog(2,
                         "KDCCR3005-E",
                         "ER",
                         "overviewDoc::" +
                         "convertExternalLinksToOverviewDoc",
                         l_objJAXRException);
            // JAXR failures from the getters or from the description conversion are logged here
            // and passed on unchanged.
            throw l_objJAXRException;
        }
    }
}
