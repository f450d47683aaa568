package com.sun.enterprise.deployment;

import com.sun.enterprise.security.acl.Role;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/** This class represents a EJB method-permission deployment entry,
 * a method-permission has either no special indication (e.g no role of
 * type rolename), or the keyword <unchecked/> or a set of <rolename>
 *
 */

public class MethodPermission implements com.elbelio.software.ejb.deployment.MethodPermission  {

    /**
     * Descriptions tagged with this language, compared ignoring case, are mirrored into the plain
     * description string.
     */
    private static final String XML_LANG = "en";

    /** is this an unchecked EJBMethod */
    private boolean isUnchecked = false;

    /** is this an undefined EJBMethod */
    private boolean isUndefined = false;

    /** is this an excluded EJBMethod */
    private boolean isExcluded = false;

    /** a set of role for which this EJBMethod has been permitted access */
    private OrderedSet roles = null;

    // support for multiple <description>
    private Set descriptions = null;
    private String description = "";
    /**
     * Created lazily, so the set is never null once read; changeDescriptionSet replaces it
     * outright.
     */
    public final Set getDescriptionSet() {
	if (descriptions == null)  {
	    descriptions = new OrderedSet();
	}
	return descriptions;
    }
    public final void addDescription(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
	if (langKeeper != null) {
	    boolean returnValue = getDescriptionSet().add(langKeeper);
	    // The text is mirrored only when the entry was really added; a duplicate leaves the
	    // current description as it is.
	    if (returnValue && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
		this.description = langKeeper.getTagText();
	    }
	}
    }

    public final void removeDescription(com.elbelio.software.ejb.deployment.LangKeeper langKeeper) {
	// The cast comes before the null check, so a non-LangKeeper argument throws ClassCastException
	// even when nothing would be removed.
	LangKeeper lanKeeper = (LangKeeper)langKeeper;
	Set set = getDescriptionSet();
	if (lanKeeper != null) {
	    set.remove(lanKeeper);
	    // Clears the mirrored text whenever the removed entry has the matching language, even if
	    // it was not in the set.
	    if (XML_LANG.equalsIgnoreCase(lanKeeper.getXmlLang())) {
		this.description = "";
	    }
	}
    }
    
    public String getDescription() {
        return description;
    }
 
    public void setDescription(String description) {
	// A null or unchanged value is ignored, so the set is only touched on a real change.
	if ((description != null ) && (! description.equals(this.description))) {
	    this.description = description;
	    Set set = getDescriptionSet();
	    Iterator iterator = set.iterator();
	    while (iterator.hasNext()) {
		LangKeeper langKeeper = (LangKeeper)iterator.next();
		if (XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
		    langKeeper.setTagText(description);
		    // Only the first entry with the matching language is updated; any others keep their
		    // old text.
		    return;
		}
	    }
	    // No matching entry exists, so a new one is added; its language is passed as null.
	    LangKeeper langKeeper = new LangKeeper(null, description);
            set.add(langKeeper);
	}
    }
    void changeDescriptionSet(Set s){
	Object o;
	descriptions = new OrderedSet();
	if(s != null){
	    for(Iterator ior = s.iterator();ior.hasNext();){
		o = ior.next();
		if(o instanceof LangKeeper){
		    // Goes through addDescription so the mirrored description follows the new set; entries
		    // that are not LangKeeper are dropped.
		    addDescription((LangKeeper)o);
		}
	    }
	}
    }
    /**
     * Create a method permission for the given role. This will
     *  set method-permission to NOT isUnchecked
     */
    public MethodPermission(Role r) {
        this.roles = new OrderedSet();
        this.roles.add(r);
    }

    /**
     * Create a method permission for the given roles. This will
     *  set method-permission to NOT isUnchecked
     */
    public MethodPermission(Role[] ra) {
        this.roles = new OrderedSet();
        // Roles are stored sorted by name so that equals and hashCode do not depend on the input
        // order.
        sortRoles(Arrays.asList(ra));
    }

    /**
     * Create a method permission for the given roles. This will
     *  set method-permission to NOT isUnchecked
     */
    public MethodPermission(Set s) {
        this.roles = new OrderedSet();
        sortRoles(s);
    }

    /**
     * Create a method permission for the given roles. This will
     *  set method-permission to NOT isUnchecked
     */
    public MethodPermission(Vector v) {
        this.roles = new OrderedSet();
        sortRoles(v);
    }

    /**
     * Leaves roles null, which makes isRoleBased false; only the factory methods use it.
     */
    private MethodPermission() {
    }

    /** factory method creating a method permission with
     * isUnchecked=true
     */
    public static MethodPermission getUncheckedMethodPermission() {
        MethodPermission authzData = new MethodPermission();
        authzData.isUnchecked = true;
        return authzData;
    }

    /** factory method creating a method permission with
     * isUndefined=true
     */
    public static MethodPermission getUndefinedMethodPermission() {
        MethodPermission authzData = new MethodPermission();
        authzData.isUndefined = true;
        return authzData;
    }

    /** factory method creating a method permission with
     * isExcluded=true
     */
    public static MethodPermission getExcludedMethodPermission() {
        MethodPermission authzData = new MethodPermission();
        authzData.isExcluded = true;
        return authzData;
    }

    public boolean isRoleBased() {
        // A permission is role-based exactly when a public constructor built it; the factory-made
        // ones have no role set.
        return roles!=null;
    }

    public boolean isUnchecked() {
        return isUnchecked;
    }

    public boolean isUndefined() {
        return isUndefined;
    }

    public boolean isExcluded() {
        return isExcluded;
    }

    /**
     * @return the first role of this permission, or null if there is none
     */
    public Role getRole() {
        Role result = null;
        // Throws NullPointerException on unchecked, undefined or excluded permissions, where roles
        // is null.
        Iterator it = roles.iterator();

        while (it.hasNext()) {
            result = (Role)it.next();
            break;
        }
        return result;
    }

    public Set getRoles() {
        return roles;
    }

    public int hashCode() {
        if (roles!=null) {
            return roles.hashCode();
        } else {
            // Falls back to the toString label, so permissions of the same kind hash alike, which
            // matches equals.
            return toString().hashCode();
        }
    }

    public boolean equals(Object amp) {
        boolean result = false;

        if (this == amp) {
            return true;
        }

        if (amp != null && amp instanceof MethodPermission) {
            MethodPermission oAmp = (MethodPermission) amp;
            if (isRoleBased()) {
                // When this side is role-based but the other is not, the comparison is against
                // null and gives false.
                result = roles.equals(oAmp.getRoles());
            } else {
                // unchecked comparison
                result = (isExcluded==oAmp.isExcluded() &&
                          isUnchecked==oAmp.isUnchecked() &&
                          isUndefined==oAmp.isUndefined());
            }
        }
        return result;
    }

    /**
     * This method sorts the roles in alphabetic order.
     * The result is stored internally so the iterator
     * to the returned data structure returns roles in this
     * order.
     * @param roles A Collection with roles to be sorted.
     */
    private void sortRoles(Collection roles) {
        // The copy drops nulls and duplicates; a null collection gives an empty permission that is
        // still role-based.
        OrderedSet bucket = new OrderedSet(roles);

        while (bucket.size()>0) {
            Role min = (Role) bucket.elementAt(0);
            Iterator it = bucket.iterator();
            while (it.hasNext()) {
                Role role = (Role) it.next();
                // Picks the smallest name each pass, which is quadratic in the role count; with
                // equal names the earliest one wins.
                if (min.getName().compareTo(role.getName())>0) {
                    min = role;
                }
            }
            this.roles.add(min);
            bucket.remove(min);
        }
    }

    /**
     * convert this method permission to a string
     */
    public String toString() {
        String result = "";
        if (isRoleBased()) {
            result = roles.toString();
        } else if (isExcluded) {
            result = "excluded";
        } else if (isUnchecked) {
            result = "unchecked";
        } else {
            result = "undefined";
        }
        return result;
    }

}
