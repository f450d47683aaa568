/*
 * Holds a permission spec and a description string. The string mirrors the "en" entry of a lazily
 * created set of language-tagged descriptions. Setting the string updates or adds a set entry, and
 * adding or removing an "en" entry updates the string.
 */
package com.sun.enterprise.deployment;

import java.util.Iterator;
import java.util.Set;

public class SecurityPermission implements com.elbelio.software.ejb.deployment.SecurityPermission
{
    private String description;
    private Set descriptions;
    private String permissionSpec;

    public SecurityPermission() {}

    public SecurityPermission (String description, String permissionSpec) {
        this.description = description;
        this.permissionSpec = permissionSpec;
    }

    public String getDescription() {
        return this.description;
    }
    /**
     * Changes the text of the first entry whose language is "en", ignoring case; if there is none,
     * it appends an entry with no language set. Each element is cast to this package's LangKeeper.
     */
    public void setDescription(String description) {
        this.description = description;
        // make sure legacy interface causes the first en item to be modified
        Set dset = getDescriptionSet();
        boolean intergrated = false;
        for (Iterator it = dset.iterator(); it.hasNext();) {
            LangKeeper lang = (LangKeeper)it.next();
            if ("en".equalsIgnoreCase(lang.getXmlLang())) {
                lang.setTagText(description);
                intergrated = true;
                break;
            }
        }
        if (!intergrated) {
            dset.add(new LangKeeper(null, description));
        }
    }
    public Set getDescriptionSet() {
        // The set is created on first use, so it is never null once read.
        if (descriptions == null) {
            descriptions = new OrderedSet();
        }
        return descriptions;
    }
    public void addDescription(com.elbelio.software.ejb.deployment.LangKeeper lang) {
        if (lang != null) {
            Set dset = getDescriptionSet();
            // The string is mirrored only when the entry was really added and is tagged "en";
            // adding another "en" entry overwrites the string again.
            if (dset.add(lang)) {
                // behave here as legacy description interface provider
                if ("en".equalsIgnoreCase(lang.getXmlLang())) {
                    this.description = lang.getTagText();
                }
            }
        }
    }
    public void removeDescription(com.elbelio.software.ejb.deployment.LangKeeper lang) {
        if (lang != null) {
            Set dset = getDescriptionSet();
            dset.remove(lang);
            // behave here as legacy description interface provider
            if ("en".equalsIgnoreCase(lang.getXmlLang())) {
                this.description = "";
            }
        }
    }

    /*
     * アプリケーション権限を返します
     */
    public String getPermission() {
        return this.permissionSpec;
    }

    /*
     * アプリケーション権限を設定します
     * @param permissionSpec 権限
     */
    public void setPermission(String permissionSpec) {
        this.permissionSpec = permissionSpec;
    }
}
