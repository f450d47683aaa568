/*
 * Specializes ResourceReference for resource adapters. matchReference keeps the configured
 * Referenceables whose resource type equals the source reference's type, and determineLinkItem
 * links the match whose resource name equals the current link name. Both rely on the inherited
 * source field and on getLinkName, getMatches and setLink.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

import java.util.Vector;

public class ResourceAdapterReference extends ResourceReference
{	


	/**
	 * Constructor
	 * 
	 */
	public ResourceAdapterReference() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param descriptor
	 * @param reference
	 */
	protected ResourceAdapterReference(
		Descriptor descriptor,
		ResourceReferenceDescriptor reference
	) {
		super(descriptor, reference);
	}

	/**
	 * 
	 * @param configuredData 設定データ
	 * @return 一致リスト
	 */
    protected Vector matchReference(
		Vector configuredData
	) {
        int index;
        Vector matches = new Vector();
        String refType = source.getType();
        
        for (index = 0; index < configuredData.size(); index++) {
			Referenceable resource = (Referenceable)configuredData.elementAt(index);
            // A null or empty reference type matches nothing, so the result is then an empty
            // vector.
            if (
				(refType != null) &&
				(!refType.equals(""))
			) {
                if (refType.equals(resource.getResourceType())) {
                    matches.add(resource);
                }
            }
        }

		return matches;
	}

	public void determineLinkItem() {
		// match the resource name against the link name
		String display_name = getLinkName();
		Vector matches = getMatches();
		int n = 0;
		// n stays 0 when either value is null, which skips the loop.
		if(matches != null && display_name != null)
			n = matches.size();
		for(int i = 0; i < n; i++) {
			Referenceable refable = (Referenceable)matches.elementAt(i);
			// Every equal match calls setLink, so when names repeat the last match wins.
			if(refable.getResourceName().equals(display_name)) {
				setLink(refable);
			}
		}
	}
}
