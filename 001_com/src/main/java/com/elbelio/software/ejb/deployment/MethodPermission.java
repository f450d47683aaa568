package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * A method permission: role based, unchecked or excluded.
 */
public interface MethodPermission {

    public Set getDescriptionSet();

    public void addDescription(LangKeeper langKeeper);

    public void removeDescription(LangKeeper langKeeper);

    public String getDescription();

    public void setDescription(String description);

    /**
     * These tell which kind of permission this is; getRoles applies to a role based one.
     */
    public boolean isRoleBased();

    public boolean isUnchecked();

    public boolean isUndefined();

    public boolean isExcluded();

    /**
     * The roles of a role based permission.
     */
    public Set getRoles();
}
