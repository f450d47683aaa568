package com.sun.enterprise.deployment.xml;

/**
 * A descriptor node could not be turned into its descriptor (or back); it tells which node.
 */
public class ContentTransformationException extends Exception {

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
