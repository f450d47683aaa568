/*
 * Builds lists of OptionalNameManager.OptionalName entries from a resource descriptor's external
 * properties. Each entry pairs an external name with an OptionalNameInfo holding an authorization,
 * a sharing scope and the caller's protocol type. For resource references, the property list comes
 * from the first resource of the requested type when isJ2CA15 holds, and otherwise from the
 * descriptor itself. Missing authorization and sharing values fall back to the Container and
 * Shareable constants. Resource-environment entries always get these two constants.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.jndi.OptionalNameInfo;
import com.elbelio.software.ejb.jndi.OptionalNameManager;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OptionalUtil {

    /**
     * These strings are the values stored in OptionalNameInfo; the Container and Shareable
     * constants also serve as defaults.
     */
    public static final String RES_APPLICATION_AUTHORIZATION = "Application";
    public static final String RES_CONTAINER_AUTHORIZATION = "Container";
    public static final String RES_RESOURCE_SHAREABLE = "Shareable";
    public static final String RES_RESOURCE_UNSHAREABLE = "Unshareable";

    /**
     * Returns a new list on every call. For example, a property with no authorization and the
     * sharing scope "Unshareable" yields the info ("Container", "Unshareable", protocolType).
     */
    public static ArrayList getResourceOptionalNameSet(ResourceDescriptor rDesc,
                                                       String resType, 
                                                       int protocolType) {
	ArrayList ret = new ArrayList();
        List resExternalProperties = null;

        // Only the first resource whose type equals resType is used. If none matches, the list
        // stays null and the result is empty.
        if ( rDesc.isJ2CA15() ) {
            Vector resources = rDesc.getResources();
            for ( int i=0; i<resources.size(); i++ ) {
                Resource resource = (Resource)(resources.elementAt(i));
                if ( resource.getResType().equals(resType) ) {
                    resExternalProperties = resource.getResExternalProperties();
                    break;
                }
            }
        }
        else {
            resExternalProperties = rDesc.getResExternalProperties();
        }

	// Both a null list and an empty list give an empty result.
	if (resExternalProperties != null && !resExternalProperties.isEmpty()) {
	    Iterator rItr = resExternalProperties.iterator();
	    while(rItr.hasNext()) {
		ResExternalProperty rProp = (ResExternalProperty)rItr.next();
		String name = rProp.getExternalName();

		String authorization;
		if ( null != rProp.getAuthorization() ) {
		    authorization = rProp.getAuthorization();
		} else {
		    authorization = RES_CONTAINER_AUTHORIZATION;
		}

		String sharingScope;
		if ( null != rProp.getSharingScope() ) {
		    sharingScope = rProp.getSharingScope();
		} else {
		    sharingScope = RES_RESOURCE_SHAREABLE;
		}

		OptionalNameInfo info = 
		    new OptionalNameInfo(authorization,
					 sharingScope,
					 protocolType);
		ret.add(new OptionalNameManager.OptionalName(name, info));
	    }
	}
	return ret;
    }

    /**
     * Any authorization or sharing settings on the environment properties are ignored here.
     */
    public static ArrayList getResourceEnvOptionalNameSet(ResourceDescriptor rDesc, 
                                                          int protocolType) {
	ArrayList ret = new ArrayList();
	String redEnvAuthorization = null;
	String resEnvSharingScope = null;
	List resEnvExternalProperties = rDesc.getResEnvExternalProperties();
	// An empty property list returns an empty result.
	if (!resEnvExternalProperties.isEmpty()) {
	    Iterator rItr = resEnvExternalProperties.iterator();
	    while(rItr.hasNext()) {
		ResEnvExternalProperty rProp = (ResEnvExternalProperty)rItr.next();
		String name = rProp.getExternalName();
		OptionalNameInfo info = 
		    new OptionalNameInfo(RES_CONTAINER_AUTHORIZATION,
					 RES_RESOURCE_SHAREABLE,
					 protocolType);
		ret.add(new OptionalNameManager.OptionalName(name, info));
	    }
	}
	return ret;
    }
}
