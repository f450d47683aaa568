package com.sun.enterprise.repository;

/**
 * An installed resource adapter (rar); the name is its full connector name.
 *
 */
public class ResourceAdapter extends J2EEResourceBase {

    /**
     * The name is the full connector name, so there is one entry per connector.
     */
    public ResourceAdapter(String name) {
        super(name);
    }

    public int getType() {
        return RESOURCE_ADAPTER;
    }
}
