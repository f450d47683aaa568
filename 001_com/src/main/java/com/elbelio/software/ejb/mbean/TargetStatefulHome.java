/*
 * Stateful flavour of TargetHome; declares nothing beyond it.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatefulHome extends TargetHome
{
}
