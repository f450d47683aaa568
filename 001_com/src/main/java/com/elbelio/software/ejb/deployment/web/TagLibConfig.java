/*
 * Write-only config: a tag library URI and a location can be set but not read back through this
 * interface.
 */
package com.elbelio.software.ejb.deployment.web;

public interface TagLibConfig{

    public void setTagLibURI(String publicId);

    public void setTagLibLocation(String path);

}
