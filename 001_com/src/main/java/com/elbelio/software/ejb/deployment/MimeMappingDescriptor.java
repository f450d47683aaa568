package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.MimeMapping;

/**
 * A mime mapping of a web application, with the descriptor that owns it.
 */
public interface MimeMappingDescriptor extends MimeMapping {

    /**
     * The owner comes on top of MimeMapping and is set from outside.
     */
    public void setOwnerDescriptor(Descriptor owner);

    public Descriptor getOwnerDescriptor();
}
