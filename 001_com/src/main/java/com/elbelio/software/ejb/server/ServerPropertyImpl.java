/*
 * Serves this JVM's system properties to remote callers. The constructor exports the object over
 * the transport chosen by ProductInfo.getProtocolKind, and getPropertyValue returns
 * System.getProperty for the key, with request and reply trace lines around it when the protocol
 * kind is 2.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.ServerProperty;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;
import java.util.logging.Logger;

public final class ServerPropertyImpl implements ServerProperty {
        private Logger mRMISvLogger =
        Logger.getLogger("sun.rmi.server.call");
    private int mProtocolKind = ProductInfo.getProtocolKind();

        public ServerPropertyImpl() throws RemoteException {
            // Protocol kind 1 exports through EJBPortableRemoteObject under the name
            // ServerProperty in the deployment package; every other kind uses
            // DeployPortableRemoteObject.
            if (mProtocolKind == 1) {
                EJBPortableRemoteObject.exportObject(this,
                        "ServerProperty", "com.elbelio.software.ejb.server.deployment");
             } else {
                // default
                DeployPortableRemoteObject.exportObject(this);
             }
        }

        public String getPropertyValue(String key) throws RemoteException {
        if(mProtocolKind == 2)
        { mRMISvLogger.finer("Receive Request"); }

        try {
                // Returns null for an unset key. Any failure, such as a SecurityException or a
                // null key, is logged with its stack trace and reported to the remote caller as
                // EJBServerException with message KDJE30043-E.
                return System.getProperty(key);
                }catch (Throwable t){
                        ExceptionLog.putCatchTrace(
                            "Throwable",
                            t,
                            "com.elbelio.software.ejb.server.ServerPropertyImpl.getPropertyValue",
                            "com/elbelio/software/ejb/server/ServerPropertyImpl.java",
                            75);
                        MessageLogger.logrb(
                                            1L,
                                            "KDJE30043-E",
                                            new String[] {t.toString()});
                    ExceptionLog.putStackTraceLog(t);
                throw new EJBServerException(
                        "KDJE30043-E",
                        MessageLogger.formatrb("KDJE30043-E"),
                        new String[] {t.toString()});
                }finally{
                // The finally block writes the reply trace on both the normal path and the failure
                // path.
                if(mProtocolKind == 2)
                { mRMISvLogger.finer("Send Reply"); }
            }
        }

}
