package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.deployment.ServerProperty;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * The ServerContext provides information about the environment in which the
 * Application Server is running.
 * <p>
 * ServerContext include the following method.<br>
 * isOffline <br>
 * isJ2eeServerMode<br>
 * getState <br>
 * getProperty<br>
 */

public final class ServerContextImpl implements ServerVariableContext,
                                                Serializable {

        /**
         * Eager singleton. The private constructor keeps getInstance the only way to obtain it
         * inside this JVM.
         */
        private static final ServerContextImpl instance =
                           new ServerContextImpl();
        private boolean offline = false;
        private boolean j2eeServerMode = false;
        private String state;
        private ServerProperty serverProperty = null;
        /**
         * The logger is static, so it is shared by every instance and is never part of the
         * serialized form.
         */
        private static transient Logger mRMIClLogger =
            Logger.getLogger("sun.rmi.client.call");

        private ServerContextImpl()
        {}

        /**
         * Returns the instance.
         *
         * @return The instance.
         */
        public static ServerContextImpl getInstance()
        {
            return instance;
        }

        /**
         * Returns the operation mode of Application Server, stand-alone mode,
         * or j2eeServerMode.
         *
         * @return The operation mode. (<code>false</code> means a stand-alone
         * mode.)
         */
        public boolean isOffline()
        {
            return offline;
        }

        public void setOffline(boolean isOffline)
        {
            offline = isOffline;
        }

        /**
         * Returns the operation mode of Application Server, stand-alone or
         * offline or j2eeServerMode.
         *
         * @return The operation mode. (<code>false</code> means a stand-alone
         * or offline mode.)
         */
        public boolean isJ2eeServerMode()
        {
            return j2eeServerMode;
        }

        public void setJ2eeServerMode(boolean isJ2eeServerMode)
        {
            j2eeServerMode = isJ2eeServerMode;
        }

        /**
         * Returns the state of Application Server is started mode, terminated
         * mode, or unknown.
         *
         * @return The state.
         */
        public String getState()
        {
            return state;
        }

        /**
         * Only the three ServerContext state constants are accepted. Anything else throws
         * IllegalArgumentException, and null throws NullPointerException from equals. Until this
         * is called, getState returns null.
         */
        public void setState(String state)
        {
            if (! (state.equals(ServerContext.STARTING) ||
                   state.equals(ServerContext.STARTED) ||
                   state.equals(ServerContext.TERMINATING) ) )
            {
                throw new IllegalArgumentException();
            }
            this.state = state;
        }

    /**
         * Returns the value of the property acquired from the server.
         *
         * @param name The property name.
         * @return The property value.
         * @exception RemoteException A remote interface is retrieved
         *                       with this method.
         */
        public String getProperty(String name) throws RemoteException
        {
            // Protocol kind 2 traces the request and reply at FINER on the RMI client call logger.
            int protocolKind =
                   ProductInfo.getProtocolKind();
            String toReturn = null;
            try {
                if(protocolKind == 2)
                { mRMIClLogger.finer("Send Request"); }
                // setServerProperty must have been called first; otherwise serverProperty is null.
                toReturn = serverProperty.getPropertyValue(name);
            }finally{
                // This runs in finally, so "Receive Reply" is logged even when the lookup throws.
                if(protocolKind == 2)
                { mRMIClLogger.finer("Receive Reply"); }
            }
            return toReturn;
        }

        public void setServerProperty(ServerProperty serverProperty)
        {
            this.serverProperty = serverProperty;
        }



    }
