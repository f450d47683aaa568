package com.sun.enterprise.deployment;

/**
 * Name/value pair for activation config. Identity is the name alone, which lets a Set detect
 * repeated names.
 */
public class ActivationConfigProperty
    implements com.elbelio.software.ejb.deployment.ActivationConfigProperty
{    
    /**
     * Both fields start empty. Setting the name to null makes equals and hashCode throw
     * NullPointerException.
     */
    private String property_name = "";
    private String property_value = "";

    public final String getPropertyName() {
	return property_name;
    }
    
    public final void setPropertyName(String property_name) {
	this.property_name = property_name;
    }

    public final String getPropertyValue() {
	return property_value;
    }
	
    public final void setPropertyValue(String property_value) {
	this.property_value = property_value;
    }

    /**
     * Overriding equals to check whether the property name of
     * two activation config property objects refer to the
     * same property name.
     *
     * @param other another object
     * @return true if other is the same object.
     *         false if other is different 
     */
    public boolean equals(Object other) {
        if (this !=other) {
            if (other ==null || !(other instanceof ActivationConfigProperty)) {
                return false;
            }
            // The value is ignored: two properties with the same name and different values count
            // as equal.
            return ((ActivationConfigProperty) other).getPropertyName().
                                                      equals(getPropertyName());
        } else {
            return true;
        }
    }

    /**
     * Overriding hashCode to return hashCode of the property name.
     *
     * @return hashCode of the property name
     */
    public int hashCode() {
        // Consistent with equals, since both depend only on the property name.
        return getPropertyName().hashCode();
    }
	
}
