/*
 * Describes a named field that may belong to an owner descriptor, built from a name, a name with a
 * description, or a reflected Field. Equality always compares names, and it also requires the very
 * same owner object when both sides have an owner. The static checkFieldName check rejects names
 * that are null or empty or that do not start with a lowercase letter.
 */
package com.sun.enterprise.deployment;

import java.lang.reflect.Field;

/**
 * This class represents a field descriptor.
 *
 */

public class FieldDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.FieldDescriptor {
           
    /**
     * Stays null until setOwnerDescriptor is called, and while it is null equals compares names
     * only.
     */
    private Descriptor ownerDescriptor = null;

    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor ownerDescriptor) {
        this.ownerDescriptor = (Descriptor) ownerDescriptor;
    }

    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor() {
        return this.ownerDescriptor; 
    }

    public FieldDescriptor(String fieldName ) {
	super(fieldName, "no description");
    }

    public FieldDescriptor(String fieldName, String description) {
	super(fieldName, description);
    }

    public FieldDescriptor(Field field) {
	this(field.getName(), "no description");
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

	if (o == null ||!(o instanceof FieldDescriptor)) {
	    return false;
	} else {
	    FieldDescriptor fd = (FieldDescriptor) o;
            // For example, two fields named "id" with owners A and B differ, but "id" owned by A
            // equals an "id" with no owner.
            if((getOwnerDescriptor() != null) && (fd.getOwnerDescriptor() != null)) {
	        return ((fd.getName()).equals(this.getName()) &&
                    (this.getOwnerDescriptor() == fd.getOwnerDescriptor())); 
            }
            else {
	        return (fd.getName()).equals(this.getName());
            }
        }
    }

    /**
     * The hash uses the name alone, so fields that are equal under either branch of equals get the
     * same hash.
     */
    public int hashCode() {
	return this.getName().hashCode();
    }

    public String toString() {
        return "Field: " + super.getName() + "@" + super.getDescription();
    }

    public static void checkFieldName(String fName) 
	throws IllegalArgumentException {
	if ((fName == null)||(fName.length() == 0)) {
	    throw new IllegalArgumentException(MessageCreator.getMessage("FieldDescriptor.checkFieldName.empty"));
	}
	// For example, "name" passes, while "Name" is rejected with a message that includes the name.
	if (!Character.isLowerCase(fName.charAt(0))) { 
	    String[] objects = new String[1];
	    objects[0] = fName;
            throw new IllegalArgumentException(MessageCreator.getMessage("FieldDescriptor.checkFieldName.lower",objects));
	}
    }
	
}
