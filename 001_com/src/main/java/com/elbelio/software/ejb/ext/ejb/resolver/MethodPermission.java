/*
 * Wraps one method of one EJB, together with the deployment MethodPermission that covers it, as a
 * Reference. Its tag name is exclude-list when that permission is marked excluded and
 * method-permission otherwise. getMethodPermissions walks every EJB bundle of an Application and
 * every EJB in it, creating one wrapper for each method descriptor in both the styled and the
 * plain permission maps. validateMethodPermissions then sets each wrapper's status by comparing
 * the method's interface symbol with the interfaces the EJB supports, and returns how many
 * wrappers it marked invalid.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MethodPermission extends Reference
{
    private static final String METHOD_PERMISSION = "method-permission";
    private static final String EXCLUDE_LIST = "exclude-list";
    
    private MethodDescriptor methodDescriptor;
    private com.elbelio.software.ejb.deployment.MethodPermission methodPermission;
    /**
     * Copied once from the permission in the constructor; it selects the tag name returned by
     * getTagName.
     */
    private boolean isExcluded = false; 
    private EjbDescriptor descriptor;
    

	/**
	 * Constructor
	 * 
	 */
	public MethodPermission() {}
	
	/**
	 * Constructor
	 * 
	 * @param descriptor
	 * @param methodDescriptor
	 * @param methodPermission
	 */
	protected MethodPermission(
		EjbDescriptor descriptor,
		MethodDescriptor methodDescriptor,
		com.elbelio.software.ejb.deployment.MethodPermission methodPermission
	) {
		// Instances are built by getMethodPermissions; the no-argument constructor leaves
		// descriptor null, so getDisplayName on such an instance throws NullPointerException.
		this.descriptor = descriptor;
		this.methodDescriptor = methodDescriptor;
		this.methodPermission = methodPermission;

		// A null methodPermission throws NullPointerException here.
		if (methodPermission.isExcluded()) {
			isExcluded = true;
		}
	}
	
	private boolean isExcluded() {
		return isExcluded;
	}
	
	public EjbDescriptor getEjbDescriptor() {
		return descriptor;
	}
		
	/**
	 * @return the name of the EJB bundle
	 */
	public String getDisplayName() {
		// Goes from the EJB to its bundle, so every wrapper from the same bundle reports the same
		// name.
		return descriptor.getEjbBundleDescriptor().getName();
	}
	
	public MethodDescriptor getMethodDescriptor() {
		return methodDescriptor;
	}
	
	/**
	 * Collects a method permission reference for every permissioned method of every EJB.
	 * 
	 * @param application
	 * @return
	 */
	public static Vector getMethodPermissions(Application application) {
		// Result order follows bundle, EJB, map-key and set iteration order, and an EJB's styled
		// entries come before its plain ones.
		Vector methodPermissions = new Vector();
		// EjbバンドルのEjbDescriptorループ
		Set ejbBundleDescs = application.getEjbBundleDescriptors();
		Iterator ejbBundleIt = ejbBundleDescs.iterator();
		while (ejbBundleIt.hasNext()) {
			EjbBundleDescriptor ejbBundleDesc = (EjbBundleDescriptor)ejbBundleIt.next();
			Set ejbDescs = ejbBundleDesc.getEjbs();
			Iterator it = ejbDescs.iterator();
			while (it.hasNext()) {
				EjbDescriptor ejb = (EjbDescriptor)it.next();
				Map styledMethodPermissions = ejb.getStyledPermissionedMethodsByPermission();
				Map methodPermissionMap = ejb.getPermissionedMethodsByPermission();
				// EJBs with neither kind of permission are skipped before either map is iterated.
				if ((styledMethodPermissions.size() == 0) && (methodPermissionMap.size() == 0)) {
					continue;
				}

				// StyledPermissionsループ
				Iterator itMethodPermission = styledMethodPermissions.keySet().iterator();
				while (itMethodPermission.hasNext()) {
					com.elbelio.software.ejb.deployment.MethodPermission methodPermission = 
						(com.elbelio.software.ejb.deployment.MethodPermission)itMethodPermission.next();
					// Map values are cast to HashSet; a value of another Set type would throw
					// ClassCastException.
					HashSet permissions = (HashSet)styledMethodPermissions.get(methodPermission);
					Iterator iterator = permissions.iterator();
					while (iterator.hasNext()) {
						MethodDescriptor methodDescriptor = (MethodDescriptor)iterator.next();
						MethodPermission reference = new MethodPermission(ejb, methodDescriptor, methodPermission);
						methodPermissions.add(reference);
					}
				}
				
				// MethodPermissionsループ
				itMethodPermission = methodPermissionMap.keySet().iterator();
				while (itMethodPermission.hasNext()) {
					com.elbelio.software.ejb.deployment.MethodPermission methodPermission = 
						(com.elbelio.software.ejb.deployment.MethodPermission)itMethodPermission.next();
					HashSet permissions = (HashSet)methodPermissionMap.get(methodPermission);
					Iterator iterator = permissions.iterator();
					while (iterator.hasNext()) {
						MethodDescriptor methodDescriptor = (MethodDescriptor)iterator.next();
						// A method listed in both maps yields two wrappers, one per map.
						MethodPermission reference = new MethodPermission(ejb, methodDescriptor, methodPermission);
						methodPermissions.add(reference);
					}
				}
			} // EjbDescriptorループ
		} // Ejbバンドルループ
		return methodPermissions;
	}
	
	/**
	 * Sets the status of each method permission and counts the invalid ones.
	 * 
	 * @param methodPermissions
	 * @return the number of invalid method permissions
	 */
	public static int validateMethodPermissions(Vector methodPermissions) {	
		// Statuses are set in place on the given wrappers; an empty vector returns 0.
		int invalid = 0;
		int size = methodPermissions.size();
		for(int i = 0; i < size; i++) {
			MethodPermission mp = (MethodPermission)methodPermissions.elementAt(i);
			EjbDescriptor ejbDesc = mp.getEjbDescriptor();
			MethodDescriptor md = mp.getMethodDescriptor();
			// This local-interface flag decides the LocalHome and Local symbols below.
			boolean homeInterfaceSupported = ejbDesc.isLocalInterfacesSupported();
			boolean remoteInterfaceSupported = ejbDesc.isRemoteInterfacesSupported();
			String symbol = md.getEjbClassSymbol();
			
			// A null or whitespace-only symbol is valid whatever interfaces the EJB supports.
			if (
				(symbol == null) ||
				(symbol.trim().length() == 0)
			) {
				mp.setStatus(Reference.VALID);
				continue;
			}
			// Example: the symbol "Remote" on an EJB without remote interfaces becomes INVALID and
			// raises the count by one.
			if ("Home".equals(symbol) || "Remote".equals(symbol)) {
				if (remoteInterfaceSupported) {
					mp.setStatus(Reference.VALID);
				} else {
					mp.setStatus(Reference.INVALID);
					invalid++;
				}
				continue;
			}
			if ("LocalHome".equals(symbol) || "Local".equals(symbol)) {
				if (homeInterfaceSupported) {
					mp.setStatus(Reference.VALID);
				} else {
					mp.setStatus(Reference.INVALID);
					invalid++;
				}
				continue;
			}
		}

		// A symbol other than the four named ones leaves the wrapper's status unchanged (UNKNOWN
		// for a fresh wrapper) and is not counted.
		return invalid;
	}
	
	/**
	 * 
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Reference#getTagName()
	 */
	public String getTagName() {
	 	// Excluded permissions go under exclude-list and all others under method-permission.
	 	if (isExcluded()) {
			return EXCLUDE_LIST;
	 	}
		return METHOD_PERMISSION;
	}
}
