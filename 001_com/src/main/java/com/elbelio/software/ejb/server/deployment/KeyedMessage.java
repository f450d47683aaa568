package com.elbelio.software.ejb.server.deployment;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message that holds a key, a default pattern and its arguments, formatted from the shared
 * resource bundle when one is present and otherwise from the default pattern.
 */
public class KeyedMessage implements Cloneable, Serializable {
    private static final String defaultResourceName = "ejbserver.resources";
    /**
     * Shared by all instances; toString may switch it to the resource name of the instance being
     * formatted.
     */
    private static String resourceName = defaultResourceName;	// Resource bundle name
    /**
     * Null when the bundle cannot be found, in which case messages fall back to their default
     * pattern.
     */
    private static ResourceBundle resources = initResourceBundle();	// Our resource bundle
    /**
     * While true, toString never reloads the bundle by resource name, so a bundle given to
     * setResources stays in use.
     */
    private static boolean useCustomBundle = false;

    static ResourceBundle initResourceBundle() {
	try {
	    return ResourceBundle.getBundle(resourceName);
	} catch (MissingResourceException e) {
	    // Do nothing
	}
        return null;
    }

    private String key;
    private String defaultPattern = null;
    private String localizedPattern = null;
    private MessageFormat msg;
    private Serializable[] args;
    /**
     * Captures the shared resource name at construction time, so later changes to the shared name
     * do not affect existing messages.
     */
    private String objResourceName = resourceName;

    /**
     * Constructs a <code>KeyedMessage</code> with a key, a default pattern and its arguments.
     */
    public KeyedMessage(String key, String defaultPattern, Serializable[] args) {
        this.defaultPattern = defaultPattern;
        this.key = key;
        this.args = args;
        // Throws IllegalArgumentException if the default pattern is not valid MessageFormat
        // syntax; a null pattern fails here as well.
        msg = new MessageFormat(defaultPattern);
    }

    public synchronized void setResourceName(String resourceName) {
	this.objResourceName = resourceName;
    }
    
    /**  
     * Sets the resource bundle
     * @param resources the resource bundle
     */ 
    public static synchronized void setResources(ResourceBundle resources) throws MissingResourceException {
	KeyedMessage.resources = resources;
	// Cleared so that a later toString without a custom bundle sees a name mismatch and reloads.
	resourceName = null;
	useCustomBundle = true;
    }
    
    public static synchronized void resetResources() {
	resourceName = defaultResourceName;
	resources = initResourceBundle();
	useCustomBundle = false;
    }
    
    /**  
     * Sets the key for pattern lookup in the resource bundle
     * @param key resource bundle key
     */ 
    public void setKey(String key) {
	this.key = key;
	synchronized (KeyedMessage.class) {
	    // Set under the class lock, the same lock toString holds while it writes this field.
	    localizedPattern = null;
	}
    }
    
    /**  
     * Retrieves the key for pattern lookup in the resource bundle
     * @return resource bundle key
     */ 
    public String getKey() {
	return key;
    }

    public void setArgs(Serializable[] args) {
        this.args = args;
    } 
    
    /**  
     * Retrieves the arguments used to populate the localized message pattern.
     * @return arguments used to populate the message
     */ 
    public Serializable[] getArgs() {
        return args;
    } 
 
    /**
     * Formats with the default pattern even when a localized pattern has been applied, then puts
     * the localized pattern back.
     */
    public synchronized String toDefaultString() {
        // Reset the pattern to the default message pattern
        msg.applyPattern(defaultPattern);
        String message = msg.format(args);
        if (localizedPattern != null) {
            // Restore the localized pattern to the message format in case it is used again
            msg.applyPattern(localizedPattern);
        }
        return message;
    } 
 
    /** 
     * Returns the message with a localized pattern.
     * If a resource bundle is available the pattern for the key is taken from it,
     * otherwise the pattern passed to the constructor is used to
     * populate with arguments.
     * 
     * @return the message
     */ 
    public String toString() {
	// Synchronize in order to guarantee resources and localizedPattern are in sync.
	synchronized (KeyedMessage.class) {
	    if (useCustomBundle == false) {
		// A message built under a different resource name reloads the shared bundle, which changes
		// it for every other instance too.
		if (objResourceName != null && !objResourceName.equals(resourceName)) {
		    resourceName = objResourceName;
		    resources = initResourceBundle();
		}
	    }
	    if (resources != null) {
	    	synchronized (this) {
		    // ResourceBundle.getString throws MissingResourceException when the key is absent
		    // rather than returning null, so a missing key falls back to the default pattern.
		    try {
			localizedPattern = resources.getString(key);
		    } catch (MissingResourceException e) {
			localizedPattern = null;
			msg.applyPattern(defaultPattern);
		    }
		    if (localizedPattern != null) {
			msg.applyPattern(localizedPattern);
		    }
	    	}
	    }
	}	

	// Runs outside both locks, so a concurrent pattern change can interleave with this format.
	return msg.format(args);
    } 
    
    /**
     * Shallow copy: the MessageFormat and the args array are shared with the original.
     */
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    
}
