/*
 * Contract for a per-jar persistence deployer: lifecycle callbacks for deploying, starting and
 * undeploying an ejb jar, plus helpers that add foreign-key fields and join-object descriptors to
 * a PersistenceDescriptor and build a single join-object descriptor from an owner and a member
 * table and field.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;

import java.util.Vector;

public interface PMDeployer
{
	/**
	 * Any exception thrown here is passed to the caller.
	 */
	public void ejbJarDeployed(boolean verify) throws Exception;
	public void ejbJarStarted();
	public void ejbJarUnDeployed(boolean deregisterEjb);
	public void addForeignKeyFields(PersistenceDescriptor def);
	public Vector addJoinObjectDescriptors(PersistenceDescriptor def);
	public JoinObjectDescriptor createJoinObjDesc(String ownerBeanName, Descriptor ownerTableDesc, String ownerCMPFieldName, Descriptor memberTableDesc, String memberCMPFieldName);	
}
