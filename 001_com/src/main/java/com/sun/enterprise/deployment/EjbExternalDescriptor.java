package com.sun.enterprise.deployment;

/**
 *
 * Encapsulates a reference to an external to a bundle EJB
 * It specifies everything it needs to know to reference such
 * objects.
 *
 */

public class EjbExternalDescriptor extends EjbAbstractDescriptor implements com.elbelio.software.ejb.deployment.EjbExternalDescriptor {
    /** Entity or Session*/
    private String type=null;
    /** Describes the link to the ejb that is being referenced */
    private String linkName;
    /** Describes the injection targets.*/
    private java.util.Vector injection_target=null;
    
    /**
     *  Returns the type of the referenced EJB  (Entity/Session)
     */
    public String getType() {return type;}
    
    /**
     *  Sets the type of the referenced EJB  (Entity/Session)
     */
    public void setType(String chkType){
        // Only "Entity" or the session type constant count as valid; the check runs on the value
        // before it is stored.
        boolean typeOK ="Entity".equals(chkType) || EjbSessionDescriptor.TYPE.equals(chkType);
        
        // An invalid type is rejected only while bounds checking is on; otherwise it is stored as
        // given.
        if(!typeOK && isBoundsChecking()){
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbExternalDescriptor.setType",
                        new String[]{chkType}));
        }
        
        type=chkType;
        super.changed();
    }
    
    /**
     * Return the link name of the ejb that is being referenced.
     */
    public String getLinkName() {
        // A null link name is replaced by an empty string and stored, so callers never get null
        // from here.
        if (linkName == null) {
            linkName = "";
        }
        return linkName;
    } 
    
    /**
     * Set the link name of the ejb that is being referenced.
     */
    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
    
    
    /**
     * Return a string representation
     */
    public String toString() {
        // Reads the fields directly, so an unset link name or type prints as "null" here.
        return "Ejb external ref ["+super.getName()+"@"+super.getHomeClassName()+"@"+super.getRemoteClassName()+"@"+type+"@"+linkName+"]";
    }
    
    /**
     * Created on first call and the same Vector is returned afterwards; callers that change it
     * change this descriptor's targets.
     */
    public final java.util.Vector getInjectionTargets() {
        //lazy initialization, provided for getters
        if(injection_target == null) {
            injection_target = new java.util.Vector();
        }
        return injection_target;
    }
    
    public final void addInjectionTarget(
            com.elbelio.software.ejb.deployment.InjectionTarget target) {
        java.util.Vector targets = getInjectionTargets();
        
        // A null target is ignored, though the call still creates the target list.
        if (target != null) {
            targets.add(target);
        }
    }
    
    public final void removeInjectionTarget(
            com.elbelio.software.ejb.deployment.InjectionTarget target) {
        java.util.Vector targets = getInjectionTargets();
        
        // Vector.remove drops only the first equal element, so a target added twice stays once.
        if (target != null) {
            targets.remove(target);
        }
    }
    
}
