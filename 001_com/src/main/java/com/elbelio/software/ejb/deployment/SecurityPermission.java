/*
 * Holds a permission spec and its description, given either as one string or as a Set of
 * LangKeeper entries added and removed singly.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * A security-permission of a resource adapter.
 */
public interface SecurityPermission {

    public String getDescription();

    public void setDescription(String description);

    public Set getDescriptionSet();

    public void addDescription(LangKeeper lang);

    public void removeDescription(LangKeeper lang);

    public String getPermission();

    public void setPermission(String permissionSpec);
}
