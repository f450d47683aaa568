/*
 * Marker interface with no members; implementing it only tags a type.
 */
package com.elbelio.software.ejb.cm.spi;

public interface Dependee {
}
