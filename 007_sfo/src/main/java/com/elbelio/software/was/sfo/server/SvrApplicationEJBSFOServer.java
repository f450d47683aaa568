/*
 * Concrete application server the proxy casts lookups to; reflective creation needs its
 * no-argument constructor.
 */
package com.elbelio.software.was.sfo.server;

public class SvrApplicationEJBSFOServer extends SvrApplicationSFOServerBase {
	
	public SvrApplicationEJBSFOServer() {
		
	}
}
