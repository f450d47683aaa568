/*
 * Exposes one deployed application as a managed object whose start time, module list and state
 * come from the shared HJ2EEApplicationManager rather than from this object. The constructor
 * records the identifiers and mode, then fetches that manager from EJBServer once. Each getter
 * passes the manager a different subset of those values.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.mbean.deploy.HJ2EEApplicationManager;
import com.elbelio.software.ejb.management.mbean.util.J2EEDeployedObjectMBeanAdapter;
import com.elbelio.software.ejb.server.EJBServer;

import javax.management.MBeanException;
import javax.management.ObjectName;

public final class HJ2EEApplication extends J2EEDeployedObjectMBeanAdapter {
    private String mApplicationId;
    private String mDisplayName;
    private String mLookupName;
    private int mModeType;
    private String mMode;
    private HJ2EEApplicationManager mMBeanManager;

    
    /**
     * constructor
     * 
     * @throws MBeanException
     */
    public HJ2EEApplication(String applicationId, String displayName,
            String lookupName, int mode, String modeStr) throws MBeanException {
        super();
        mApplicationId = applicationId;
        mDisplayName = displayName;
        mLookupName = lookupName;
        mModeType = mode;
        mMode = modeStr;

        mMBeanManager = EJBServer.getHJ2EEApplicationManager();
    }

    /**
     * Returns the start time of this application.
     */
    public long getStartTime() {
        // Start time is looked up by application id, while modules and state are looked up by
        // display name.
        return mMBeanManager.getStartTime(mApplicationId);
    }

    /**
     * Returns the ObjectNames of the modules of this application.
     */
    public ObjectName[] getModules() {
        return mMBeanManager.getModules(mDisplayName, mMode);
    }

    /**
     * Returns the state of this application.
     */
    public int getState() {
        // State alone also needs the lookup name, and it takes the numeric mode rather than the
        // mode string.
        return mMBeanManager.getState(mDisplayName, mLookupName, mModeType);
    }
}
