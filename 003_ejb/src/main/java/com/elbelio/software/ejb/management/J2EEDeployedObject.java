/*
 * Managed object that also exposes its deployment descriptor string and its server's JMX
 * ObjectName.
 */
package com.elbelio.software.ejb.management;

import javax.management.ObjectName;

public interface J2EEDeployedObject extends J2EEManagedObject {
	String getDeploymentDescriptor();
	ObjectName getServer();
}
