/*
 * Empty marker interface; implementers gain a type but no methods.
 */
package com.elbelio.software.ejb.cm.spi;

public interface NotUsedResourcePool {
}
