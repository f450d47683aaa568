/*
 * Stateless flavour of TargetHome; declares nothing beyond it.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatelessHome extends TargetHome
{
}
