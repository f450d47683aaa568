/*
 * Plain holder pairing a role name with a secAclName; both start null, and the setters store
 * whatever they are given, null included.
 */
package com.sun.enterprise.deployment;

/**
 * ロールの情報を持つクラスです。
 */
public class SecRole implements com.elbelio.software.ejb.deployment.SecRole
{
    private String roleName;
    private String secAclName;

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSecAclName() {
        return this.secAclName;
    }

    public void setSecAclName(String secAclName) {
        this.secAclName = secAclName;
    }
}
