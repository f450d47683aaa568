/*
 * Declares the contract for one ejb-ref entry: a description, ref name, ref type, home, remote and
 * link, each with a getter and a setter that may throw Exception. ENTITY and SESSION are the two
 * ref-type values the interface names.
 */
package com.elbelio.software.ejb.xml;

public interface EjbRef {
    static final String tag = "ejb-ref" ;

    static final String ENTITY = "Entity" ;
    static final String SESSION = "Session" ;

    public String getDescription() ;

    public void setDescription(String desc) throws Exception ;

    public String getEjbRefName() ;

    public void setEjbRefName(String name) throws Exception ;

    public String getEjbRefType() ;

    public void setEjbRefType(String type) throws Exception ;

    public String getHome() ;

    public void setHome(String home) throws Exception ;

    public String getRemote() ;

    public void setRemote(String remote) throws Exception ;

    public String getEjbLink() ;

    public void setEjbLink(String link) throws Exception ;

    public boolean getIsEntityBean() ;

    public void setDirty(boolean isDirty) ;
}

// End of File
