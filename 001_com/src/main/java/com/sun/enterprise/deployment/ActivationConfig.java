package com.sun.enterprise.deployment;

import java.util.Set;
import java.util.Vector;

/**
 * Activation configuration: an ordered set of descriptions and an ordered set of properties. Any
 * property whose name is already present goes into a separate duplicate list instead of replacing
 * the first one.
 */
public class ActivationConfig
    implements com.elbelio.software.ejb.deployment.ActivationConfig
{
    // Container for encapsulating all duplicate activations and/or duplicated entry.
    private Vector duplicateProperty = null;
    
    private Set descriptions = null;
    private Set property = null;
    private static final String XML_LANG = "en";

    // Method to return Set of description objects.
    public final Set getDescriptionSet() {
	// All three collections are created lazily on first access, so getters never return null and
	// callers may add to the result directly.
	if (descriptions == null) {
	    descriptions = new OrderedSet();
	}
	return descriptions;
    }

    /** Add an element to the set of description */
    public final void addDescription (com.elbelio.software.ejb.deployment.LangKeeper descriptionValue) {
	// Null descriptions are ignored rather than stored.
	if (descriptionValue!=null)
	    getDescriptionSet().add(descriptionValue);
    }

    /** Remove an element from the set of description */
    public final void removeDescription (com.elbelio.software.ejb.deployment.LangKeeper descriptionValue) {
	Set descs = getDescriptionSet();
	if (descriptionValue!=null)
	    descs.remove (descriptionValue);
    }

    /**
     * Gets the set of activation properties.
     *
     * @return a Set containing ActivationConfigProperty objects
     */
    public final Set getActivationProperties() {
	if (property == null)
	    property = new OrderedSet();
	return property;
    }

    /**
     * Gets the set of duplicate activation properties.
     *
     * @return a Vector containing all duplicate activation ActivationConfigProperty objects
     */
    
    public final Vector getDuplicateProperties() {
	if (duplicateProperty == null)
	    duplicateProperty = new Vector();
	
	return duplicateProperty;
    }

    /**
     * Adds an activation property.
     *
     * @param prop the Activation Property to be added
     */

    public final void addActivationProperty(com.elbelio.software.ejb.deployment.ActivationConfigProperty prop) {
        Set props = getActivationProperties();
	// Set.add returns false when an equal property is already present. ActivationConfigProperty
	// equality compares only the name, so a second property with the same name lands in the
	// duplicate list and the first one is kept.
	if ((prop != null) && (!(props.add(prop)))) {
	    // if it's not able to add the property into the set,
	    // then it must contain duplicate activation property name!
            Vector dupProp = getDuplicateProperties();
	    dupProp.add(prop);
	}
    }

    /**
     * Removes an activation property.
     *
     * @param prop the Activation ConfigProperty to be removed
     */
    public final void removeActivationProperty(com.elbelio.software.ejb.deployment.ActivationConfigProperty prop) {
        Set props = getActivationProperties();
	if (prop != null) {
	    // Removal goes by name equality, so it drops whichever stored property has the same name.
	    // Entries in the duplicate list are left untouched.
	    props.remove(prop);
	}
    }
}
