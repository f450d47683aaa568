/*
 * Stateless flavour of TargetComponent; declares nothing beyond it.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatelessComponent extends TargetComponent
{
}
