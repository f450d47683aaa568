/*
 * Message destination reference descriptor holding a type, usage, link, injection targets and an
 * optional owner; its reference name is the inherited descriptor name. Equality follows the name,
 * and also owner identity when both sides have owners. hashCode uses the name alone, so equal
 * references hash alike.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

public class MessageDestinationRef extends Descriptor implements com.elbelio.software.ejb.deployment.MessageDestinationRef {

	private String msg_dest_type = null;
	private String msg_dest_usage = null;
	private String msg_dest_link = null;
	private String msg_dest_ref_name = null;
	/**
	 * Created on first access by getInjectionTargets, including when the add and remove methods
	 * call it.
	 */
	private	Vector	injection_target = null;
	private Descriptor ownerDescriptor = null;

	public MessageDestinationRef(){
	}

	public final com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor(){
		return this.ownerDescriptor;
	}

	public final void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor des){
		this.ownerDescriptor = (Descriptor)des;
	}

	public final String getMsgDestRefName(){
		return this.getName();
	}

	public final void setMsgDestRefName(String name){
		this.setName(name);
	}

	public final String getDestType(){
		return this.msg_dest_type;
	}

	public final void setDestType(String type){
		this.msg_dest_type = type;
	}

	public final String getDestUsage(){
		return this.msg_dest_usage;
	}

	public final void setDestUsage(String usage){
		this.msg_dest_usage = usage;
	}
	
	public final String getDestLink(){
		return this.msg_dest_link;
	}

	public final void setDestLink(String link){
		this.msg_dest_link = link;
	}

	/**
	 * Returns the stored Vector itself, so changes the caller makes to it alter this reference.
	 */
	public final	Vector	getInjectionTargets()
	{
		if(injection_target == null)
		{
			injection_target = new	Vector();
		}

		return	injection_target;
	}

	public final	void	addInjectionTarget(com.elbelio.software.ejb.deployment.InjectionTarget injectableTarget)
	{
		Vector	allTargets = getInjectionTargets();

		// Null targets are ignored, and duplicates are kept.
		if(	injectableTarget != null)
		{
			allTargets.add(injectableTarget);
		}
	}

	public final	void	removeInjectionTarget(com.elbelio.software.ejb.deployment.InjectionTarget injectableTarget)
	{
		Vector	allTargets = getInjectionTargets();

		if(	injectableTarget != null)
		{
			// Removes only the first equal target.
			allTargets.remove(injectableTarget);
		}
	}

	public boolean equals(Object other) {
		boolean result = false;

		if (this == other) {
			result = true;
		} else if ( (other == null) || !(other instanceof MessageDestinationRef)) {
			result = false;
		} else {
			MessageDestinationRef o = (MessageDestinationRef) other;

			// check the reference name
			String mDestRefName = o.getMsgDestRefName();
			String mRName = this.getMsgDestRefName();

			// get the owner descriptors
			Descriptor orDef1 = null;
			Descriptor orDef2 = null;

			orDef1 = (Descriptor) o.getOwnerDescriptor();
			orDef2 = (Descriptor) this.getOwnerDescriptor();
			// Example: references named "r" with distinct owners are unequal; if either owner is
			// null they compare by name only.
			if (orDef1 != null && orDef2 != null) {
				result = (mDestRefName.equals(mRName) && (orDef2 == orDef1));
			} else {
				// the name should be sufficient for primary key
				result = (mDestRefName.equals(mRName));
			}
		}
		return result;
	}

	public int hashCode() {
		// The reference name must be non-null before hashing or comparing, since both call methods
		// on it.
		return getMsgDestRefName().hashCode();
	}

}
