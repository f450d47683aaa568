package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Iterator;
import java.util.Set;

/**
 * The display names of a descriptor by language. The English one (the language of a name given
 * without one) is also kept as the display name, as Descriptor keeps its name.
 */
final class DisplayNames {

    private static final String XML_LANG = "en";

    private String displayName;
    private final Set names = new OrderedSet();

    String get() {
        return displayName == null ? "" : displayName;
    }

    /**
     * Rewrites the first English entry in place. Only when there is none is a new entry added,
     * with no language, which counts as English.
     */
    void set(String displayName) {
        this.displayName = displayName;
        for (Iterator i = names.iterator(); i.hasNext();) {
            LangKeeper lk = (LangKeeper) i.next();
            if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
                ((com.sun.enterprise.deployment.LangKeeper) lk).setTagText(displayName);
                return;
            }
        }
        names.add(new com.sun.enterprise.deployment.LangKeeper(null, displayName));
    }

    Set getSet() {
        return names;
    }

    void add(LangKeeper langKeeper) {
        // The display name follows an English entry only when the set actually accepted it; an
        // entry already present changes nothing.
        if (langKeeper != null && names.add(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = langKeeper.getTagText();
        }
    }

    void remove(LangKeeper langKeeper) {
        // Removing the English entry clears the name, so get then returns "".
        if (names.remove(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = null;
        }
    }
}
