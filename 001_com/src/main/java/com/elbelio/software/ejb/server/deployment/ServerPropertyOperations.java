/*
 * Declares the single property lookup that ServerPropertyPOA servants implement.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 *
 * EJBServer のプロパティー情報を取得するインタフェースです。
 *
 */
public interface ServerPropertyOperations {
    public String getPropertyValue(String prop) throws java.rmi.RemoteException;
}
