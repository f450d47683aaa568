/*
 * Message destination descriptor named by dest_name and optionally tied to an owner descriptor.
 * Equality rests on the name, and also on owner identity when both sides have owners.
 */
package com.sun.enterprise.deployment;

public class MessageDestination extends Descriptor implements com.elbelio.software.ejb.deployment.MessageDestination{

	private String dest_name = "";
	private Descriptor ownerDescriptor = null;

	public MessageDestination(){
	}

	public final com.elbelio.software.ejb.deployment.Descriptor getOwnerDescriptor(){
		return this.ownerDescriptor;
	}

	public final void setOwnerDescriptor(com.elbelio.software.ejb.deployment.Descriptor des){
		this.ownerDescriptor = (Descriptor)des;
	}

	public final String getDestName(){
		return this.dest_name;
	}

	public final void setDestName(String name){
		this.dest_name = name;
	}

	public boolean equals(Object other) {
		boolean result = false;

		if (this == other) {
			result = true;
		} else if ( (other == null) || !(other instanceof MessageDestination)) {
			result = false;
		} else {
			MessageDestination o = (MessageDestination) other;

			// check the destination name
			String mDestName = o.getDestName();
			String dname = this.getDestName();

			// get the owner descriptors
			Descriptor orDef1 = null;
			Descriptor orDef2 = null;

			orDef1 = (Descriptor) o.getOwnerDescriptor();
			orDef2 = (Descriptor) this.getOwnerDescriptor();
			// Example: two destinations named "q" with different owners are unequal, but if either
			// owner is null they are equal.
			if (orDef1 != null && orDef2 != null) {
				result = (mDestName.equals(dname) && (orDef2 == orDef1));
			} else {
				// the name should be sufficient for primary key
				result = (mDestName.equals(dname));
			}
		}
		return result;
	}

	public int hashCode() {
		// Uses the name only, so objects equal under either branch hash alike; a null name throws
		// here.
		return getDestName().hashCode();
	}

}
