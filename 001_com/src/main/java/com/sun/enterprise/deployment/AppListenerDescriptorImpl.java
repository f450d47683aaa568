package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.AppListenerDescriptor;

import java.io.Serializable;

/**
 * Descriptor of an application listener class.
 */
public class AppListenerDescriptorImpl extends Descriptor 
    implements AppListenerDescriptor, 
	       com.elbelio.software.ejb.deployment.AppListenerDescriptorImpl,
	       Serializable {
    
    /**
     * Stays null until set. getListener turns null into "" so comparisons never see null.
     */
    private String listenerClass;
    private Descriptor ownerDescriptor = null; 

    public AppListenerDescriptorImpl() {
    }
    
    public AppListenerDescriptorImpl(String listenerClass) {
	this.listenerClass = listenerClass;
    }
  
    /**
     * Returns the listener 
     */
    public String getListener() {
	// The empty string is stored back into the field, so after the first call the field itself is
	// "" rather than null.
	if (listenerClass == null) {
	    listenerClass = "";
	}
	
	return listenerClass;
    }

    /**
     * Sets the listener 
     */
    public void setListener(String listenerClass) {
	this.listenerClass = listenerClass;
    }
    
    /**
     * Sets the owner descriptor of this listener descriptor
     */
    public void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor descriptor) {
	this.ownerDescriptor = (Descriptor)descriptor;
    }

    /**
     * @return the owner descriptor of this listener descriptor
     */
    public com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor() {
	return this.ownerDescriptor;
    }    

    /**
     * equals method since this is a unique element.
     * if the two elements are located in the same bundle and have the same
     * listener class name, return true
     */
    public boolean equals(Object o) {
	if (this == o) {
	    return true;
	}
	if ((o == null) || !(o instanceof AppListenerDescriptorImpl)) {
	    return false;
	}
	AppListenerDescriptorImpl other = (AppListenerDescriptorImpl)o;
	// The owners are compared by reference, and only when both sides have one. If either owner is
	// null, the listener class name alone decides. So a listener without an owner equals listeners
	// of that class in any bundle, which makes this relation non-transitive. hashCode is not
	// overridden here.
	if ((getOwnerDescriptor() != null) && (other.getOwnerDescriptor() != null)) {
	    return other.getListener().equals(getListener()) && 
		(this.ownerDescriptor == other.getOwnerDescriptor());
	} else {
	    return other.getListener().equals(getListener());
	}
    }

    /**
     * @return a string representing the current component type 
     */
    public String toString() {
	String parentText = super.toString();
	return parentText + "\n Listener Class " + getListener();
    }
}
