package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;

/**
 * The description, display-name and icon children that the property elements of a module or a
 * bean share, and the checks of names they repeat: written into an element from a descriptor,
 * read back by xml:lang, replaced in a descriptor and checked.
 */
public final class DescriptionGroup {

    private DescriptionGroup() {
    }

    /**
     * Adds one element of the tag per LangKeeper to node and returns their texts by language.
     */
    public static Map addLangElements(EJBElementNode node, String tag, Set langKeepers)
            throws DOMException, Exception {
        // The map is keyed by xml:lang. When two LangKeepers share a language, both elements are
        // added, but the map keeps only the last text.
        Map map = new HashMap();
        for (Iterator it = langKeepers.iterator(); it.hasNext();) {
            LangKeeper lk = (LangKeeper) it.next();
            node.addText_LangElement(tag, lk.getTagText(), lk.getXmlLang(), false);
            map.put(lk.getXmlLang(), lk.getTagText());
        }
        return map;
    }

    /**
     * Puts the text of a parsed description or display-name into map under its xml:lang ("en"
     * when it has none).
     *
     * @return the error of a language given twice, or null
     */
    public static ExecuteException putLangText(Map map, Node node) {
        // A missing xml:lang counts as "en", so an element without it and one with xml:lang="en"
        // collide.
        String lang = "en";
        Node att = node.getAttributes().getNamedItem("xml:lang");
        if (att != null) {
            lang = att.getNodeValue();
        }
        // A non-null earlier text means this language was already read. The new text has already
        // replaced it in the map when the error is returned.
        if (map.put(lang, EJBElementNode.getValueString(node.getChildNodes())) != null) {
            return new ExecuteException("KDJE37378-E", new Object[] {node.getNodeName(), "xml:lang", lang});
        }
        return null;
    }

    /**
     * Replaces the descriptions, display names and icons of the descriptor with the element's.
     */
    public static void toDescriptor(Descriptor desc, Map descriptions, Map displayNames, Vector icons)
            throws Exception {
        // The old entries are copied to an array before removal so that the set being emptied is
        // not walked.
        Object[] old = desc.getDescriptionSet().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeDescription((LangKeeper) old[i]);
        }
        for (Iterator it = descriptions.keySet().iterator(); it.hasNext();) {
            String lang = (String) it.next();
            desc.addDescription(DescriptorFactory.createLangKeeper(lang, (String) descriptions.get(lang)));
        }
        old = desc.getNameSet().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeName((LangKeeper) old[i]);
        }
        for (Iterator it = displayNames.keySet().iterator(); it.hasNext();) {
            String lang = (String) it.next();
            desc.addName(DescriptorFactory.createLangKeeper(lang, (String) displayNames.get(lang)));
        }
        // Both large and small icons are cleared; each Icon then adds its own URIs back.
        old = desc.getLargeIconUriSet().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeLargeIconUri((LangKeeper) old[i]);
        }
        old = desc.getSmallIconUriSet().toArray();
        for (int i = 0; i < old.length; i++) {
            desc.removeSmallIconUri((LangKeeper) old[i]);
        }
        for (int i = 0; i < icons.size(); i++) {
            ((Icon) icons.elementAt(i)).toIcon(desc);
        }
    }

    /**
     * An English display name is required; one other than the current name must be a valid
     * display name.
     */
    public static void checkDisplayName(Map displayNames, String currentName) throws ExecuteException {
        // "en" matches the default of putLangText, so a display-name without xml:lang meets this
        // requirement.
        String displayname = (String) displayNames.get("en");
        if (displayname == null) {
            throw new ExecuteException("KDJE37379-E", new Object[] {"display-name"});
        }
        // An unchanged name skips both checks, so a current name that isDisplayName would reject
        // is kept.
        if (!displayname.equals(currentName)) {
            // A blank name is checked first so that it gets its own message instead of the
            // invalid-name one.
            if (displayname.trim().equals("")) {
                throw new ExecuteException("KDJE37321-E", new Object[] {"display-name"});
            } else if (!Util.isDisplayName(displayname)) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"display-name", displayname});
            }
        }
    }

    /**
     * Versions before the multilingual descriptors (EJB 1.1 and 2.0, Servlet 2.2 and 2.3) allow
     * one description, display name and icon only.
     */
    public static void checkSingle(String version, Map descriptions, Map displayNames, Vector icons)
            throws ExecuteException {
        // Only the first kind found is reported, in the order description, display-name, icon.
        if (descriptions.size() > 1) {
            throw new ExecuteException("KDJE37383-E", new Object[] {version, "description"});
        } else if (displayNames.size() > 1) {
            throw new ExecuteException("KDJE37383-E", new Object[] {version, "display-name"});
        } else if (icons.size() > 1) {
            throw new ExecuteException("KDJE37383-E", new Object[] {version, "icon"});
        }
    }

    /**
     * The names of the tag must not repeat.
     */
    public static void checkRedundant(String tag, Vector names) throws ExecuteException {
        // An empty list is not checked. A non-empty result is the repeated name, and it is
        // reported in the error.
        if (names.size() > 0) {
            String key = Util.checkRedundantValue(names);
            if (!key.equals("")) {
                throw new ExecuteException("KDJE37322-E", new Object[] {tag, key});
            }
        }
    }
}
