/*
 * Marker extension of EJB that declares no further methods.
 */
package com.elbelio.software.ejb.management;

public interface SessionBean extends EJB{
}
