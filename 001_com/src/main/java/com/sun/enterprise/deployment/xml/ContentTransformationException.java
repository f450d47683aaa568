package com.sun.enterprise.deployment.xml;

import com.sun.enterprise.deployment.ArchiveException;

/**
 * A descriptor node could not be turned into its descriptor (or back); it tells which node. An
 * archive whose descriptor cannot be read is a bad archive, so this is an ArchiveException.
 */
public class ContentTransformationException extends ArchiveException {

    /**
     * The node as text, so the exception names it without holding the DOM node.
     */
    private final String node;

    /**
     * @param message what went wrong
     * @param node the node, as text
     */
    public ContentTransformationException(String message, String node) {
        super(message);
        this.node = node;
    }

    public String getNode() {
        return node;
    }
}
