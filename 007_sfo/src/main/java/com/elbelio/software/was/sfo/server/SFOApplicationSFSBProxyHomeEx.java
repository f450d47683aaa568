package com.elbelio.software.was.sfo.server;

/**
 * SFOApplicationSFSBProxyExのRMI用EJBホームインタフェースです．
 */
public interface SFOApplicationSFSBProxyHomeEx extends SFOApplicationSFSBProxyHome {
}
