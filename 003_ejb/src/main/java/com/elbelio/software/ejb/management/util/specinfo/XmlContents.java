/*
 * Base for parsed spec entries. It holds an id fixed at construction, a description, and a public
 * flag that starts true. Its setters are package-private and are driven by parser text.
 */
package com.elbelio.software.ejb.management.util.specinfo;

/* package-private */ abstract class XmlContents {
    private String id, desc;
    private boolean isPublic;

    public XmlContents(String id) {
        this.id = id;
        this.isPublic = true;
    }

    public final String getId() {
        return id;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public final String getDesc() {
        return desc;
    }

    final void setPublic(String isPublic) {
        // The match is exact and case-sensitive, so " public" or "Public" makes the entry
        // non-public.
        this.isPublic = "public".equals(isPublic);
    }

    final void setDesc(String desc) {
        this.desc = desc;
    }
}
