/*
 * Maps caller principals to resource principals in a Hashtable, with a default resource principal
 * for when no mapping applies. getResourcePrincipal reads the caller from the current
 * SecurityContext and looks it up. The other methods add, remove and list mappings in either
 * direction.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.security.SecurityContext;

import java.io.Serializable;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResourcePrincipalMapper implements Serializable {

    /**
     * Hashtable rejects null keys and values, so assigning a null principal or a null resource
     * principal throws NullPointerException.
     */
    private Hashtable	mapTable = new Hashtable();
    private ResourcePrincipal defaultRP = null;

    public ResourcePrincipalMapper() {
	super();
    }

    public void setDefaultResourcePrincipal(ResourcePrincipal rp) {
	defaultRP = rp;
    }

    public ResourcePrincipal getDefaultResourcePrincipal() {
	return defaultRP;
    }

    public void assignResourcePrincipal(Principal p, ResourcePrincipal rp) {
	mapTable.put(p, rp);
    }
    
    public Enumeration getPrincipals() {
	return mapTable.keys();
    }


    /**
     * Collects distinct values by equals: the mappings u1->r1, u2->r1 and u3->r2 yield r1 and r2
     * once each, in the table's order.
     */
    public Enumeration getResourcePrincipals() {
	Vector v = new Vector();
	Enumeration e = mapTable.elements();
	while( e.hasMoreElements() ) {
	    ResourcePrincipal rp = (ResourcePrincipal)e.nextElement();
	    if( !v.contains(rp) )
		v.addElement( rp );
	}
	return v.elements();
    }

    /**
     * A reverse lookup by linear scan of all keys, compared with equals; the enumeration is empty
     * when nothing maps to rp.
     */
    public Enumeration getPrincipalsFor(ResourcePrincipal rp) {
	Vector v = new Vector();
	Enumeration e = getPrincipals();
	while( e.hasMoreElements() ) {
	    Principal p = (Principal)e.nextElement();
	    ResourcePrincipal prp = (ResourcePrincipal)mapTable.get(p);
	    if( prp.equals(rp) ) {
		if( !v.contains(p) )
		    v.addElement( p );
	    }
	}
        return v.elements();
    }


    public ResourcePrincipal getResourcePrincipalFor(Principal p) {
	return (ResourcePrincipal)mapTable.get(p);
    }


    public void removePrincipal(Principal p) {
	mapTable.remove(p);
    }

    /**
     * Falls back to the default when there is no security context, no caller principal, or no
     * mapping for that principal; returns null if no default is set.
     */
    public ResourcePrincipal getResourcePrincipal() {
	SecurityContext sc = SecurityContext.getCurrent();
	if( sc != null ) {
	    Principal p = sc.getCallerPrincipal();
	    if( p != null ) {
		ResourcePrincipal rp = (ResourcePrincipal)mapTable.get( p );
		if (rp != null)
		    return rp;
	    }
	}

	return defaultRP;
    }
    
    @Override
    public String toString() {
	// Produces, for example, "ResourcePrincipaMapper: dflt:d,u1->r1"; without a default, the list
	// begins with a comma.
	String s = "ResourcePrincipaMapper: ";
	if( defaultRP != null )
	    s += "dflt:" + defaultRP.getName() + "";

	Enumeration e = getPrincipals();
	while( e.hasMoreElements() ) {
	    Principal p = (Principal)e.nextElement();
	    ResourcePrincipal prp = getResourcePrincipalFor( p );
	    s += "," +  p.getName() + "->" + prp.getName();
	}

	return s;
    }
}
