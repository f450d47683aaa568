/*
 * Marker interface declaring no methods; its only effect is the type tag.
 */
package com.elbelio.software.ejb.cm.spi;

public interface JoinableXAResource {
}
