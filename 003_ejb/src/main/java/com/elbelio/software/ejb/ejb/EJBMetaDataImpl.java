/*
 * Immutable EJBMetaData holder: the constructor stores the home, its interface and key classes,
 * and the two session flags, and each getter returns the stored value. Before returning, every
 * getter logs the value through EJBCommonLogger when LogOutput's information flag is set. The
 * primary-key getter differs from the others: it refuses session beans.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;

import java.io.Serializable;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public final class EJBMetaDataImpl 
    implements EJBMetaData, Serializable {

	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    private final EJBHome ejbHome;
    private final Class ejbHomeClass;
    private final Class ejbObjectClass;
    private final Class primaryKeyClass;
    /**
     * isStatelessSession is stored independently; nothing here checks that it implies isSession.
     */
    private final boolean isSession;
    private final boolean isStatelessSession;

    /**
     * The constructor is protected on a final class, so instances can be created only from within
     * this package.
     */
    protected EJBMetaDataImpl(EJBHome ejbHome
                                , Class ejbHomeClass
                                , Class ejbObjectClass
                                , Class primaryKeyClass
                                , boolean isSession
                                , boolean isStatelessSession) {
        this.ejbHome = ejbHome;
        this.ejbHomeClass = ejbHomeClass;
        this.ejbObjectClass = ejbObjectClass;
        this.primaryKeyClass = primaryKeyClass;
        this.isSession = isSession;
        this.isStatelessSession = isStatelessSession;
    }

    public final EJBHome getEJBHome() {
        if (INF)
			EJBCommonLogger.KDJE24663(ejbHome);
		return ejbHome;
	}

    public final Class getHomeInterfaceClass() {
        if (INF)
			EJBCommonLogger.KDJE24664(ejbHomeClass);
		return ejbHomeClass;
	}

    public final Class getRemoteInterfaceClass() {
        if (INF)
			EJBCommonLogger.KDJE24665(ejbObjectClass);
		return ejbObjectClass;
	}

    public final Class getPrimaryKeyClass() {
        if (INF)
			EJBCommonLogger.KDJE24666(primaryKeyClass);

        // A session bean has no primary key, so this throws IllegalStateException even when a
        // class was stored; the informational log of that stored class still happens first.
        if(isSession){
            if (ERR) 
				EJBCommonLogger.KDJE24667();
				
			throw new IllegalStateException("Session beans do not support primary keys");
		}

		return primaryKeyClass;
	}

    public final boolean isSession() {
        if (INF)
			EJBCommonLogger.KDJE24668(isSession);
		return isSession;
	}

    public final boolean isStatelessSession() {
        if (INF)
			EJBCommonLogger.KDJE24669(isStatelessSession);
		return isStatelessSession;
	}
}
