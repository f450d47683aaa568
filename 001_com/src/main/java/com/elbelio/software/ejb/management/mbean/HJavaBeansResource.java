package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.mbean.deploy.HJavaBeansResourceManager;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.server.EJBServer;

import javax.management.MBeanException;

/**
 *
 * Class for HJavaBeansResource MBean. This class implements HJavaBeansResource
 * MBean.
 */
public final class HJavaBeansResource extends J2EEManagedObjectMBeanAdapter {

    private HJavaBeansResourceManager mMBeanManager;
    private String mJarId;
    private String mDisplayName;

    /**
     * Constructor.
     * @param jarId jar id.
     * @param displayName display name.
     * @throws MBeanException MBeanException
     */
    public HJavaBeansResource(String jarId, String displayName)
        throws MBeanException {
        mJarId = jarId;
        mDisplayName = displayName;
        // The manager is taken once at construction; later changes in the server are not picked
        // up.
        mMBeanManager = EJBServer.getHJavaBeansResourceManager();
    }

    /**
     *
     * call getStartTime at HJavaBeansResourceManager.
     * @return StartTime
     */
    public long getStartTime() {
        return mMBeanManager.getStartTime(mJarId);
    }

    /**
     *
     * call getState at HJavaBeansResourceManager.
     * @return State
     */
    public int getState() {
        // State needs both jar id and display name, while start time needs only the jar id.
        return mMBeanManager.getState(mJarId, mDisplayName);
    }
}
