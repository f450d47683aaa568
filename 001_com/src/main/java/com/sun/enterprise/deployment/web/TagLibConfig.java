/*
 * Re-exposes its same-named counterpart interface in this package without adding members.
 */
package com.sun.enterprise.deployment.web;

public interface TagLibConfig extends com.elbelio.software.ejb.deployment.web.TagLibConfig {

}
