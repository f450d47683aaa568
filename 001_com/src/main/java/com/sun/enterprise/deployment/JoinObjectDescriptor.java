/*
 * Describes a join object: its class name, its persistence descriptor, the EJB bundle, an optional
 * relationship and a CMR table name. setPersistenceDescriptor also makes this object the parent of
 * that persistence descriptor. classesChanged and toString both delegate to the persistence
 * descriptor, so it must be set before either is called.
 */
package com.sun.enterprise.deployment;

public final class JoinObjectDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.JoinObjectDescriptor
{
	private	String joinClass = null;
	private PersistenceDescriptor pers;
	private EjbBundleDescriptor bundleDescriptor;
	private RelationshipDescriptor relDesc;
	private	String	cmrTableName;

	public JoinObjectDescriptor(String value){
		joinClass = value;
	}

	/**
	 * Copies only the class name, persistence descriptor and bundle; the relationship and CMR
	 * table name start as null. The same persistence descriptor object is passed on, so its parent
	 * becomes this copy. A source with no persistence descriptor makes this constructor fail with
	 * NullPointerException.
	 */
	public JoinObjectDescriptor(JoinObjectDescriptor other)
	{
		super(other);
		setJoinObjectClass(other.joinClass);
		setPersistenceDescriptor(other.pers);
		setEjbBundleDescriptor(other.bundleDescriptor);
	}

	public com.elbelio.software.ejb.deployment.RelationshipDescriptor getRelationshipDesc(){
		return relDesc;
	}

	public void setRelationshipDesc(com.elbelio.software.ejb.deployment.RelationshipDescriptor r){
		relDesc = (RelationshipDescriptor)r;	
	}


	public boolean classesChanged()
	{
		// Throws NullPointerException if no persistence descriptor was set.
		return pers.classesChanged();
	}


	public String getJoinObjectClass(){
		return joinClass;
	}

	public void setJoinObjectClass(String value){
		joinClass = value;
	}

	public void setPersistenceDescriptor(com.elbelio.software.ejb.deployment.PersistenceDescriptor pers){
		this.pers = (PersistenceDescriptor)pers;
		((PersistenceDescriptor)pers).setParentDescriptor(this);
	}

	public com.elbelio.software.ejb.deployment.PersistenceDescriptor getPersistenceDescriptor(){
		return pers;
	}

	public EjbBundleDescriptor getEjbBundleDescriptor(){
		return bundleDescriptor;
	}

	public void setEjbBundleDescriptor(com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundleDescriptor){
		this.bundleDescriptor = (EjbBundleDescriptor)bundleDescriptor;
	}

	public String getCmrTableName(){
		return cmrTableName;
	}

	public void setCmrTableName(String name){
		this.cmrTableName = name;
	}

	/**
	 * Returns a String describing this Join Object Descriptor
	 */
	public String toString()
	{
		String s = super.toString();
		s += "\n Join Object descriptor";
		s += "\n Join Object class " + getJoinObjectClass();
		s += getPersistenceDescriptor().toString();
		return s;
	}
}
