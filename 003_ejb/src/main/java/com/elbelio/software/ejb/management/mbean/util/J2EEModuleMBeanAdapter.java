/*
 * Adds getJavaVMs, which returns the ObjectNames of every JVM MBean in the default domain of the
 * MBean server this object is registered with. It throws IllegalStateException if the object is
 * not registered or no JVM MBean is found.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.J2EEModule;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;

import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;

public abstract class J2EEModuleMBeanAdapter extends
		J2EEDeployedObjectMBeanAdapter implements J2EEModule {
	/**
	 * Logger
	 */
	private final static Logger LOG = LogUtil
			.getLogger();

	public J2EEModuleMBeanAdapter() throws RuntimeOperationsException,
			MBeanException {
		super();
	}

	/**
	 * @see J2EEModule#getJavaVMs()
	 */
	public ObjectName[] getJavaVMs() {
		if (LOG.isMntDbg()) {
			LOG.traceFB("");
		}

		// MBeanサーバが、システム内に存在するJavaVM情報を管理する
		MBeanServer mbs = getMBeanServer();
		if (mbs == null) {
			throwISEx("MBeanServer instance is null.");
		}

		// MBeanサーバから、JVMのObjectNameを取得
		ObjectName jvm = null;
		try {
			jvm = new ObjectName(":j2eeType=JVM,*");
		} catch (Exception e) {
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
		}

		Set jvmSet = mbs.queryNames(jvm, null);
		// JVMは、一つ以上
		if (jvmSet.isEmpty()) {
			// Unlike getServer, which needs exactly one match, any number of matches from one
			// upward is accepted here.
			throwISEx("There is no JVM MBean.");
		}

		// 取得したすべてのMBeanを対象とする
		return LOG.trcFE((ObjectName[]) jvmSet.toArray(new ObjectName[jvmSet.size()]));
	}
}
