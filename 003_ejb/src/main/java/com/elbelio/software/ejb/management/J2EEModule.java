/*
 * Deployed object that also returns an array of ObjectNames for Java VMs.
 */
package com.elbelio.software.ejb.management;

import javax.management.ObjectName;

public interface J2EEModule extends J2EEDeployedObject {
	public ObjectName [] getJavaVMs();
}
