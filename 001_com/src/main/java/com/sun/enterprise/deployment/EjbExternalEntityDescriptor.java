/*
 * Describes a reference to an entity bean outside the bundle, narrowing the inherited type to
 * "Entity" and holding the target entity descriptor and the owning bundle descriptor. The primary
 * key class is found on first request by loading the home interface through the bundle archivist's
 * class loader. setEjbBundleDescriptor must therefore run before getPrimaryKeyClass; otherwise the
 * null bundle descriptor fails inside the try and surfaces as an EJBException.
 */
package com.sun.enterprise.deployment;

import java.lang.reflect.Method;

import javax.ejb.EJBException;

public class EjbExternalEntityDescriptor extends EjbExternalDescriptor 
    implements com.elbelio.software.ejb.deployment.EjbExternalEntityDescriptor
{   
    private String ejbRefName;
    private com.elbelio.software.ejb.deployment.EjbEntityDescriptor cmpEntity;
    private EjbBundleDescriptor bundleDesc;
    private Class primaryKeyClass;


    /**
     * A null argument throws NullPointerException here, before bounds checking is consulted. With
     * checking off, any value is passed on to the inherited setter.
     */
    public void setType(String chkType){
        boolean okType=chkType.equals("Entity");
        if (!okType && isBoundsChecking()) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("EjbExternalEntityDescriptor.setType",
                                          new String[]{chkType}));
        }
        super.setType(chkType);
        super.changed();    
    }    

    void setEjbBundleDescriptor (EjbBundleDescriptor bundleDesc) {
        this.bundleDesc = bundleDesc;
    }
    
    public void setEntityDesc(com.elbelio.software.ejb.deployment.EjbEntityDescriptor cmpEntity){
        this.cmpEntity=cmpEntity;
    }
    
    public com.elbelio.software.ejb.deployment.EjbEntityDescriptor getEntityDesc(){
        return cmpEntity;
    }
    
    // primaryKeyClass is set lazily on first use, looked up from the
    // parameter of the home interface's findByPrimaryKey method
    public Class getPrimaryKeyClass() {
        
        if (primaryKeyClass==null) {

            try {

                ClassLoader cl = ((EjbBundleArchivist)bundleDesc.
                    getArchivist().getArchivist()).getClassLoader();
 
                Method[] methods = cl.loadClass(getHomeClassName()).getMethods();

                for (int i = 0; i < methods.length; i++) {

                    // The first method with this name wins, and its first parameter type is taken.
                    // A finder with no parameters fails on the array index and is wrapped as an
                    // EJBException below.
                    if (methods[i].getName().equals("findByPrimaryKey")) {

                        primaryKeyClass = methods[i].getParameterTypes()[0];
                        break;
                    }
                }
            } catch (Exception e) {
                throw new EJBException(e);
            }

            // Reached when the home interface has no findByPrimaryKey, leaving the cache null.
            if (primaryKeyClass==null) {
                throw new EJBException(MessageCreator.getMessage("EjbExternalEntityDescriptor.getPrimaryKeyClass", 
                                 new String[]{getHomeClassName()}));
            }
        }

        return primaryKeyClass;
    }    
}
