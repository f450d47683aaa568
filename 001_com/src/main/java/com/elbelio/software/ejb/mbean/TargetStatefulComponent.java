/*
 * Stateful flavour of TargetComponent, adding a single removal check.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetStatefulComponent extends TargetComponent
{
    public boolean __isRemoved(); // Session Bean削除フラグを返す
}
