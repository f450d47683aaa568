/*
 * Relays the progress of a deployment held in a DeployModel to an EJBDeployMonitor, whose methods
 * can throw RemoteException. The constructor registers a listener on the model and then calls
 * start on the monitor; each later change event is mapped from the model's current value to done,
 * error or update. When the protocol kind is 2, every monitor call is bracketed by finer-level
 * "Send Request" and "Receive Reply" entries on the sun.rmi.client.call logger, the reply entry
 * written in finally so it appears even when the call throws.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.DeployingError;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LocalDeployMonitor {

    private Logger mRMIClLogger = Logger.getLogger("sun.rmi.client.call");
    private int mProtocolKind;

    public LocalDeployMonitor(DeployModel model, EJBDeployMonitor mon) {
        super();
        mProtocolKind = ProductInfo.getProtocolKind();
        model.addChangeListener(new DeployListener(model, mon));
        try {
            // The top two model values are reserved for completion and failure, so a maximum of 10
            // reports 8 tasks.
            int taskCount = model.getMaximum() - 2;
            // Display the deployment monitor. 
            if(mon != null) {
                if (mProtocolKind == 2) {
                    mRMIClLogger.finer("Send Request");
                }
                try {
                    mon.start(taskCount);
                }
                finally {if (mProtocolKind == 2) {
                    mRMIClLogger.finer("Receive Reply");
                }
                }
            }
        }
        catch(RemoteException e) {
            ExceptionLog.putStackTraceLog(e);
        }
    }

    private class DeployListener implements ChangeListener {

        private EJBDeployMonitor rm;
        private DeployModel dm;

        public DeployListener(DeployModel dm, EJBDeployMonitor rm) {
            super();
            this.dm = dm;
            this.rm = rm; 
        }

        public final void stateChanged(final ChangeEvent ce) {
            KeyedMessage note = dm.getNote();
            DeployingError[] err = dm.getDeployingErrors();
            int value = dm.getValue();
            boolean errorsfound = false;

            // Returns early when no monitor was given, or when an earlier call failed and cleared
            // rm, so a failed monitor is not called again.
            if(rm == null) return;
            if(errorsfound) return;

            try {
                // With a maximum of 10, value 9 reports done with the note, value 10 reports the
                // deploying errors, and any other value is sent as progress.
                if(value == dm.getMaximum() -1) {
                    if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Send Request");
                    }
                    try {
                        rm.done(note);
                    }
                    finally {if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Receive Reply");
                    }
                    }
               
                } else if (value == dm.getMaximum()) {
                    if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Send Request");
                    }
                    try {
                        rm.error(err);
                    }
                    finally {if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Receive Reply");
                    }
                    }
                } else {
                    if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Send Request");
                    }
                    try {
                        rm.update(value, note);
                    }
                    finally {if (mProtocolKind == 2) {
                        mRMIClLogger.finer("Receive Reply");
                    }
                    }
                }
            } catch(RemoteException e) {
                ExceptionLog.putStackTraceLog(e);
                // Drops the monitor after logging, so further events stop at the null check above.
                rm = null;
            }
        }
    }  
}
