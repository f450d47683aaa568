/*
 * Brings its same-named counterpart interface into this package and adds no methods.
 */
package com.sun.enterprise.deployment.web;

public interface ServletFilter extends com.elbelio.software.ejb.deployment.web.ServletFilter {

}
