/*
 * Exposes an integer state, with STARTED as its one named value.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

public interface RarStateOperator
{
	/** STARTED定数 */
	public static final int STARTED = 2;
    
    /**
     * 状態取得
     * 
     * @return
     */
    public int getState();

}
