/*
 * Memberless marker interface; code can test for it with instanceof.
 */
package com.elbelio.software.ejb.cm.spi;

public interface Depender {
}
