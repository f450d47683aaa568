package com.prirelia.xml.registry.common.taxonomy;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Concept;

/**
 * The taxonomy lookups of the registry client that are answered without asking the registry: by
 * concept id, by scheme name and by JAXR path ("/schemeId/value/value..."). They are answered from
 * the taxonomies loaded in this process, which TaxonomyForAddress loads and converts.
 * This is a singleton class.
 */
public final class TaxonomyServer {

    private static TaxonomyServer m_objInstance;

    private final TaxonomyForAddress m_objTaxonomies;

    private TaxonomyServer(TaxonomyForAddress f_objTaxonomies) {
        m_objTaxonomies = f_objTaxonomies;
    }

    /**
     * Synchronized so concurrent first calls build one instance; if TaxonomyForAddress.getInstance
     * throws, nothing is kept and the next call tries again.
     */
    public static synchronized TaxonomyServer getInstance() throws JAXRException {
        if (m_objInstance == null) {
            m_objInstance = new TaxonomyServer(TaxonomyForAddress.getInstance());
        }
        return m_objInstance;
    }

    /**
     * Looks up a concept by key id, ignoring case. Null or "" gives null.
     */
    public Concept findConceptById(String f_strId) throws JAXRException {
        return m_objTaxonomies.findConceptById(f_strId);
    }

    /**
     * Returns the first scheme whose name matches the pattern, or null.
     * @see TaxonomyForAddress#findClassificationSchemeByName(Collection, String)
     */
    public ClassificationScheme findClassificationSchemeByName(Collection f_objFindQualifiers,
            String f_strNamePattern) throws JAXRException {
        return m_objTaxonomies.findClassificationSchemeByName(f_objFindQualifiers, f_strNamePattern);
    }

    /**
     * Returns the schemes whose names match any of the name patterns. The classifications and
     * external links are not used: the taxonomies loaded here carry none.
     */
    public BulkResponse findClassificationSchemes(Collection f_objFindQualifiers,
            Collection f_objNamePatterns, Collection f_objClassifications,
            Collection f_objExternalLinks) throws JAXRException {
        Trace.addLog(3, "KDCCR3100-I", "FB", "TaxonomyServer::findClassificationSchemes",
                "f_objNamePatterns : " + f_objNamePatterns);
        ArrayList l_objSchemes = new ArrayList();
        // A null pattern collection gives an empty response, not null.
        if (f_objNamePatterns != null) {
            for (Iterator l_objIterator = f_objNamePatterns.iterator(); l_objIterator.hasNext();) {
                Collection l_objFound = m_objTaxonomies.getClassificationSchemeByName(
                        f_objFindQualifiers, (String) l_objIterator.next());
                // A pattern that matches nothing is skipped.
                if (l_objFound == null) {
                    continue;
                }
                for (Iterator l_objFoundIterator = l_objFound.iterator(); l_objFoundIterator.hasNext();) {
                    Object l_objScheme = l_objFoundIterator.next();
                    // Keeps first-seen order and adds a scheme matched by several patterns only
                    // once; contains compares with equals, so the cost grows with the square of
                    // the results.
                    if (!l_objSchemes.contains(l_objScheme)) {
                        l_objSchemes.add(l_objScheme);
                    }
                }
            }
        }
        BulkResponseImpl l_objResponse = new BulkResponseImpl();
        l_objResponse.setCollection(l_objSchemes);
        return l_objResponse;
    }

    /**
     * Resolves a JAXR path: the scheme id, then the value of each concept down the tree, each
     * after a "/". Returns null when the scheme or a concept on the way is not found.
     */
    public Concept findConceptByPath(String f_strPath) throws JAXRException {
        if (f_strPath == null) {
            return null;
        }
        // StringTokenizer skips empty tokens, so "//S//v" reads as "/S/v" and the leading slash is
        // optional.
        StringTokenizer l_objTokens = new StringTokenizer(f_strPath, "/");
        // "" or "/" gives null.
        if (!l_objTokens.hasMoreTokens()) {
            return null;
        }
        // The first token is the scheme id.
        ClassificationScheme l_objScheme =
            m_objTaxonomies.findClassificationSchemeById(l_objTokens.nextToken());
        if (l_objScheme == null) {
            return null;
        }
        Collection l_objChildren = l_objScheme.getChildrenConcepts();
        // A path naming only a scheme, e.g. "/S", leaves this null, so a scheme itself is never
        // returned.
        Concept l_objConcept = null;
        while (l_objTokens.hasMoreTokens()) {
            l_objConcept = findChildByValue(l_objChildren, l_objTokens.nextToken());
            if (l_objConcept == null) {
                return null;
            }
            // Each following token is matched among the children of the concept found for the one
            // before.
            l_objChildren = l_objConcept.getChildrenConcepts();
        }
        return l_objConcept;
    }

    private static Concept findChildByValue(Collection f_objConcepts, String f_strValue)
            throws JAXRException {
        // A concept without children gives null, which ends the walk.
        if (f_objConcepts == null) {
            return null;
        }
        for (Iterator l_objIterator = f_objConcepts.iterator(); l_objIterator.hasNext();) {
            Concept l_objConcept = (Concept) l_objIterator.next();
            // Values compare exactly, case included, unlike findConceptById.
            if (f_strValue.equals(l_objConcept.getValue())) {
                return l_objConcept;
            }
        }
        return null;
    }
}
