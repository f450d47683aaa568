package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.server.deployment.EJBAppRuntime;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * Wraps each remote EJBAppRuntime call with the stored command information and, for protocol kind
 * 2, request and reply trace logging.
 */
public final class EJBAppRuntimeAdapter {

    /** EJBAppRuntime */
    private EJBAppRuntime ejbAppRuntime = null;

    /** Command information */
    private CommandInfo cmdInfo = null;

    /** Logger */
    private java.util.logging.Logger mRMIClLogger = 
       java.util.logging.Logger.getLogger("sun.rmi.client.call");

    /** Protocol kind */
    private int mProtocolKind = ProductInfo.getProtocolKind();

    /**
     * With the default constructor the runtime is null until setEjbAppRuntime is called, and any
     * command call fails.
     */
    public EJBAppRuntimeAdapter() {
    }

    /** 
     * Constructor
     *
     * @param ejbAppRuntime EJBAppRuntime
     * @param cmdInfo       Command information
     */
    public EJBAppRuntimeAdapter(EJBAppRuntime ejbAppRuntime,
                                CommandInfo cmdInfo) {
        this.ejbAppRuntime = ejbAppRuntime;
        this.cmdInfo = cmdInfo;
    }

    /** 
     * Return the command information.
     *
     * @return Command information.
     */
    public CommandInfo getCmdInfo() {
        return cmdInfo;
    }

    /** 
     * Set the command information.
     *
     * @param cmdInfo Command information.
     */
    public void setCmdInfo(CommandInfo cmdInfo) {
        this.cmdInfo = cmdInfo;
    }

    /** 
     * Return the EJBAppRuntime.
     *
     * @return EJBAppRuntime
     */
    public EJBAppRuntime getEjbAppRuntime() {
        return ejbAppRuntime;
    }

    /** 
     * Set the EJBAppRuntime.
     *
     * @param ejbAppRuntime EJBAppRuntime
     */
    public void setEjbAppRuntime(EJBAppRuntime ejbAppRuntime) {
        this.ejbAppRuntime = ejbAppRuntime;
    }

    /** 
     * Start the specified application for start command.
     *
     * @param monitor        EJBDeployMonitor
     * @exception RemoteException
     */
    public void start(EJBDeployMonitor monitor) throws RemoteException {

        // Log info(Send Request)
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        // The reply line is logged in finally, so it appears even when the remote call throws.
        try {
            ejbAppRuntime.start(monitor, cmdInfo);
        } finally {
            // Log info(Reply)
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /** 
     * Stop the specified application for stop command.
     *
     * @param adminPort      Admin port
     * @param isNoForce      Its a stop no force command or not
     * @exception RemoteException
     */
    public void stop(int adminPort, boolean isNoForce) throws RemoteException {

        // Log info(Send Request)
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            ejbAppRuntime.stop(adminPort, isNoForce, cmdInfo);
        } finally {
            // Log info(Reply)
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /** 
     * Stop the specified application for update -application.
     *
     * @exception RemoteException
     */
    public void stopUpdateApplication() throws RemoteException {

        // Log info(Send Request)
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            ejbAppRuntime.stopUpdateApplication(cmdInfo);
        } finally {
            // Log info(Reply)
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /** 
     * Stop the specified application forcely for stop -force command.
     *
     * @exception RemoteException
     */
    public void stopForce() throws RemoteException {

        // Log info(Send Request)
        if (mProtocolKind == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            ejbAppRuntime.stopForce(cmdInfo);
        } finally {
            // Log info(Reply)
            if (mProtocolKind == 2) {
                mRMIClLogger.finer("Receive Reply");
            }
        }
    }

    /** 
     * Reload the specified application.
     *
     * @return               Status result of the command
     * @exception RemoteException
     */
    public int reload() throws RemoteException {

        // Log info(Send Request)
        if (ProductInfo.getProtocolKind() == 2) {
            mRMIClLogger.finer("Send Request");
        }
        try {
            // Returns the command's status result; the finally block logs the reply before the
            // value reaches the caller.
            return ejbAppRuntime.reload(cmdInfo);
        } finally {
            // Log info(Reply)
            if (ProductInfo.getProtocolKind() == 2) {
            mRMIClLogger.finer("Receive Reply");
            }
        }
    }
}
