/*
 * Describes an authentication mechanism owned by another descriptor, with a credential interface
 * name. Its descriptions are kept both as one string and as a set of LangKeeper entries, and its
 * type is readable both as a string and as an int.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;

public interface AuthMechanism {

    public Descriptor getOwnerDescriptor();
    
    public void setOwnerDescriptor(Descriptor owner);
    
    public void setCredentialInterface(String i);
    
    public String getCredentialInterface();
    
    public String getDescription();
    
    public void setDescription(String newDescription);
    
    public Set getDescriptionSet();
    
    public void addDescription(LangKeeper newDescription);
    
    public void removeDescription(LangKeeper removeDescription);
    
    public String getAuthMechType();
    
    public int getAuthMechVal();
}
