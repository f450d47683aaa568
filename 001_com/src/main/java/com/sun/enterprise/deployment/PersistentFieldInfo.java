/*
 * A final subclass with no members of its own, exposing the inherited field-info type from this
 * package.
 */
package com.sun.enterprise.deployment;

public final class PersistentFieldInfo 
  extends com.elbelio.software.ejb.deployment.PersistentFieldInfo {
}
