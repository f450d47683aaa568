/*
 * Walks a parsed application descriptor and hands each element it finds to a NewRuntimeDDUpdater,
 * in a fixed order: startUpdate, every EJB jar, every WAR, and last the application environment.
 * Only a null descriptor or a missing root application element stops the walk with a thrown
 * RuntimeDDConverterException. Any other required element that is missing is recorded as an
 * exception in a Vector, and the walk moves on past it. That Vector is shared with the updater, so
 * both sides add to the same list, and getExceptionList returns it after walk.
 */
package com.elbelio.software.ejb.xml.converter;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.elements.ActivePool;
import com.elbelio.software.ejb.xml.application.elements.BeanConfig;
import com.elbelio.software.ejb.xml.application.elements.CacheModel;
import com.elbelio.software.ejb.xml.application.elements.CacheModelNormal;
import com.elbelio.software.ejb.xml.application.elements.CmpMap;
import com.elbelio.software.ejb.xml.application.elements.EjbAppEnv;
import com.elbelio.software.ejb.xml.application.elements.EjbJar;
import com.elbelio.software.ejb.xml.application.elements.EjbRef;
import com.elbelio.software.ejb.xml.application.elements.EnterpriseBeans;
import com.elbelio.software.ejb.xml.application.elements.EntityBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.EntityRunTime;
import com.elbelio.software.ejb.xml.application.elements.FinderImpl;
import com.elbelio.software.ejb.xml.application.elements.HitachiAppDesc;
import com.elbelio.software.ejb.xml.application.elements.InstancePool;
import com.elbelio.software.ejb.xml.application.elements.JdbcCmpField;
import com.elbelio.software.ejb.xml.application.elements.JdbcMap;
import com.elbelio.software.ejb.xml.application.elements.ResourceRef;
import com.elbelio.software.ejb.xml.application.elements.SecurityProps;
import com.elbelio.software.ejb.xml.application.elements.SecurityRole;
import com.elbelio.software.ejb.xml.application.elements.SessionBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.SessionRunTime;
import com.elbelio.software.ejb.xml.application.elements.StatefulRunTime;
import com.elbelio.software.ejb.xml.application.elements.StatelessRunTime;
import com.elbelio.software.ejb.xml.application.elements.War;

import java.util.Vector;

/**
 * Walks over an old format RuntimeDD document and passes its elements to
 * a <code>NewRuntimeDDUpdater</code>.
 *
 */
class OldRuntimeDDWalker
{
    /**
     * The object used when processing is configured
     */
    private NewRuntimeDDUpdater updater;

    /**
     * Exception collection
     */
    private Vector converterExceptionList;

    /**
     * Walk over the old format RuntimeDD and process it.
     *
     * NOTE: Calling this method more than once on the same object instance
     * resets the collected exception list.
     *
     * @param ad The deployment descriptor model for the XML to process
     * @param updater the <code>NewRuntimeDDUpdater</code> instance to invoke
     *        when processing the XML.
     * @throws RuntimeDDConverterException if severe errors happened.
     */
    void walk(ApplicationDescriptor ad, NewRuntimeDDUpdater updater)
    throws RuntimeDDConverterException
    {
        // initialize exception list
        converterExceptionList = new Vector();
        // initialize updater
        this.updater = updater;
        // The updater gets this exact Vector instance, so errors it records and errors recorded
        // here end up in one list. The list is replaced before the null checks below, so even a
        // call that throws leaves a new, empty list behind.
        this.updater.setExceptionList(converterExceptionList);

        // Only this check and the next one throw; every later missing node is added to the list
        // instead, and processing of the other elements goes on.
        if (ad == null) {
            throw new RuntimeDDConverterException("a The reference to ApplicationDescriptor is null.");
        }

        HitachiAppDesc hitachiAppDesc = ad.getHitachiAppDesc();
        if (hitachiAppDesc == null) {
            throw new RuntimeDDConverterException("b HitachiAppDesc is not found under ApplicationDescriptor.");
        }

        // startUpdate runs only after both required roots are known to exist, and before any
        // per-element update call.
        this.updater.startUpdate();

        Vector ejbJars = hitachiAppDesc.getEjbJars();
        // The loop bound comes from getEjbJarCount, while the elements are read from the
        // getEjbJars vector.
        int ejbJarCount = hitachiAppDesc.getEjbJarCount();
        for (int i = 0; i < ejbJarCount; i++)
            processEjbJar((EjbJar)ejbJars.elementAt(i));

        Vector wars = hitachiAppDesc.getWars();
        for (int i = 0, count = wars.size(); i < count; i++)
            processWar((War)wars.elementAt(i));

        // The application environment is handled after all jars and WARs. If it is absent, an
        // error is recorded and nothing is thrown.
        EjbAppEnv ejbAppEnv = hitachiAppDesc.getAppEnv();
        if (ejbAppEnv == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("EjbAppEnv is not found under HitachiAppDesc.")
            );
        } else {
            processEjbAppEnv(ejbAppEnv);
        }
    }


    /**
     * Read the EnterpriseBeans object to glean EJB information.
     *
     */
    private void processEjbJar(EjbJar ejbJar) throws RuntimeDDConverterException
    {
        EnterpriseBeans enterpriseBeans = ejbJar.getEnterpriseBeans();

        // Returning here skips the whole jar, including its security roles at the end of this
        // method.
        if (enterpriseBeans == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("EnterpriseBeans is not found under EjbJar.")
            );
            return;
        }

        Vector beanConfigs = enterpriseBeans.getBeanConfigs();
        int beanCount = beanConfigs.size();
        // An empty bean list is only recorded. The method still goes on to forward the jar's
        // security roles.
        if (beanConfigs == null || beanCount == 0)
            converterExceptionList.add(
                new RuntimeDDConverterException("BeanConfig is not found under EnterpriseBeans.")
            );

        for (int i = 0; i < beanCount; i++) {
            BeanConfig beanConfig = (BeanConfig)beanConfigs.elementAt(i);
            // For each bean, the name is forwarded first. The runtime name is forwarded only when
            // a JNDI name is set. The type-specific runtime data follows.
            this.updater.updateEjbName(beanConfig);

            //get BeanConfig_JNDIName string
            if (beanConfig.getJndiName() != null)
                this.updater.updateEjbRuntimeName(beanConfig);

            // A bean that is neither a session nor an entity config gets an error recorded. The
            // continue also skips forwarding its EJB refs and resource refs, although its name was
            // already sent.
            if (beanConfig instanceof SessionBeanConfig)
                processSessionBeanConfig((SessionBeanConfig)beanConfig);
            else if (beanConfig instanceof EntityBeanConfig)
                processEntityBeanConfig((EntityBeanConfig)beanConfig);
            else {
                converterExceptionList.add(
                    new RuntimeDDConverterException("BeanConfig is not instance of SessionBeanConfig or EntityBeanConfig.")
                );
                continue;
            }

            // References are forwarded only after the type-specific processing. A session or
            // entity bean with a missing runtime still reaches here, because those methods return
            // without throwing.
            Vector ejbRefs = beanConfig.getEjbRefs();
            for (int j = 0; j < ejbRefs.size(); j++) {
                EjbRef ejbRef = (EjbRef)ejbRefs.elementAt(j);
                this.updater.updateEjbEjbRef(ejbRef);
            }

            Vector resourceRefs = beanConfig.getResourceRefs();
            for (int j = 0; j < resourceRefs.size(); j++) {
                ResourceRef resourceRef = (ResourceRef)resourceRefs.elementAt(j);
                this.updater.updateEjbResourceRef(resourceRef);
            }
        }

        // Security roles are forwarded once per jar, after all of its beans.
        Vector secRoles = ejbJar.getSecRoles();
        for (int i = 0; i < secRoles.size(); i++) {
            SecurityRole secRole = (SecurityRole)secRoles.elementAt(i);
            this.updater.updateEjbSecurityRole(secRole);
        }
    }

    /**
     * Read the <code>SessionBeanConfig</code> object to glean session bean information.
     *
     */
    private void processSessionBeanConfig(SessionBeanConfig sessionBeanConfig)
    throws RuntimeDDConverterException
    {
        SessionRunTime sessionRunTime = sessionBeanConfig.getRunTime();

        // With no session runtime, an error is recorded and no runtime data is sent for this bean.
        // The caller still forwards the bean's references.
        if (sessionRunTime == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("SessionRunTime is not found under SessionBeanConfig.")
            );
            return;
        }

        if (sessionRunTime != null)
            this.updater.updateEjbRuntimeClientMax(sessionRunTime);

        StatelessRunTime statelessRunTime = sessionRunTime.getStateless();
        StatefulRunTime statefulRunTime   = sessionRunTime.getStateful();

        // Exactly one of stateless or stateful must be present. Stateless only sends the instance
        // pool, and stateful only sends the misc data. Both present or both absent records one
        // error and forwards neither.
        if (statelessRunTime != null && statefulRunTime == null) {
            InstancePool instancePool = statelessRunTime.getInstancePool();
            // A stateless runtime without an instance pool is recorded as an error. The client max
            // value was already forwarded above.
            if (instancePool == null) {
                converterExceptionList.add(
                    new RuntimeDDConverterException("InstancePool is not found under StatelessRunTime.")
                );
            }

            if (instancePool != null)
                this.updater.updateEjbRuntimePool(instancePool);
        }
        else if (statelessRunTime == null  && statefulRunTime != null )
            this.updater.updateEjbRuntimeMisc(statefulRunTime);
        else
            converterExceptionList.add(
                new RuntimeDDConverterException("StatelessRunTime or StatefulRunTime is not found under SessionRunTime.")
            );

    }

    /**
     * Walk the tree to extract entity bean information
     *
     */
    private void processEntityBeanConfig(EntityBeanConfig entityBeanConfig)
        throws RuntimeDDConverterException
    {
        EntityRunTime entityRunTime = entityBeanConfig.getRunTime();

        // With no entity runtime, an error is recorded and the bean's pool, cache and CMP map are
        // all skipped.
        if (entityRunTime == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("EntityBeanConfig not have a EntityRunTime node.")
            );
            return;
        }

        if (entityRunTime != null)
            this.updater.updateEjbRuntimeClientMax(entityRunTime);

        // The instance pool is optional for entity beans, so its absence is not recorded. A
        // missing active pool or cache model, by contrast, adds an error.
        InstancePool instancePool = entityRunTime.getInstancePool();
        if (instancePool != null)
            this.updater.updateEjbRuntimePool(instancePool);

        ActivePool activePool = entityRunTime.getActivePool();
        if (activePool == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("EntityRunTime not have a ActivePool node.")
            );
        }

        if (activePool != null)
            this.updater.updateEjbRuntimePassivation(activePool);

        CacheModel cacheModel = entityRunTime.getCache();
        if (cacheModel == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("EntityRunTime not have a CacheModel node.")
            );
        }

        // The commit update is sent only when both the cache model and its normal sub-model exist.
        // A cache model that has no normal model is passed over without any error.
        CacheModelNormal cacheModelNormal = null;
        if (cacheModel != null)
            cacheModelNormal = cacheModel.getCacheNormal();

        if (cacheModelNormal != null)
            this.updater.updateEjbRuntimeCommit(cacheModelNormal);

        // The CMP map is optional. When it is absent, the entity bean simply has no mapping
        // updates.
        CmpMap cmpMap = entityBeanConfig.getCmpMap();
        if (cmpMap != null)
            processCmpMap(cmpMap);
    }


    /**
     * Process the CmpMap element.
     *
     */
    private void processCmpMap(CmpMap cmpMap) throws RuntimeDDConverterException
    {
        if (cmpMap == null)
            return;

        // The map name is forwarded before the JDBC map check. A map that lacks a JdbcMap
        // therefore still produces a name update, as well as a recorded error.
        this.updater.updateEjbCmpMapName(cmpMap);

        JdbcMap jdbcMap = cmpMap.getJdbcMap();

        if (jdbcMap == null) {
            converterExceptionList.add(
                new RuntimeDDConverterException("067 CmpMap not hava a JdbcMap node.")
            );
            return;
        }

        if (jdbcMap != null)
            this.updater.updateEjbCmpMapJdbcName(jdbcMap);

        // CMP fields are forwarded in document order, and then the finder implementations follow.
        Vector jdbcCmpFields = jdbcMap.getCmpFields();
        for (int i = 0, count = jdbcCmpFields.size(); i < count; i++) {
            JdbcCmpField jdbcCmpField = (JdbcCmpField)jdbcCmpFields.elementAt(i);
            this.updater.updateEjbCmpMapJdbcCmpField(jdbcCmpField);
        }

        Vector finderImpls = jdbcMap.getFinderImpls();
        int finderImplCount = finderImpls.size();

        for (int i = 0; i < finderImplCount; i++) {
            FinderImpl finderImpl = (FinderImpl)finderImpls.elementAt(i);
            this.updater.updateEjbCmpMapFinderImpl(finderImpl);
        }

    }

    private void processWar(War war) throws RuntimeDDConverterException
    {
        // Each WAR is handled in this order: context root, EJB refs, resource refs, security
        // roles.
        this.updater.updateWebContextRoot(war);

        Vector ejbRefs = war.getEjbRefs();
        for (int i = 0, count = ejbRefs.size(); i < count; i++) {
            EjbRef ejbRef = (EjbRef)ejbRefs.elementAt(i);
            this.updater.updateWebEjbRef(ejbRef);
        }

        Vector resourceRefs = war.getResourceRefs();
        for (int i = 0, count = resourceRefs.size(); i < count; i++) {
            ResourceRef resourceRef = (ResourceRef)resourceRefs.elementAt(i);
            this.updater.updateWebResourceRef(resourceRef);
        }
        Vector secRoles = war.getSecRoles();
        // The role loop's bound comes from getSecRolesCount, not from the size of the roles
        // vector.
        for (int i = 0, count = war.getSecRolesCount(); i < count; i++) {
            SecurityRole secRole = (SecurityRole)secRoles.elementAt(i);
            this.updater.updateWebSecurityRole(secRole);
        }
        // This call is made once per WAR, after all of that WAR's elements have been forwarded.
        this.updater.updateWebNotifyError();
    }

    private void processEjbAppEnv(EjbAppEnv ejbAppEnv) throws RuntimeDDConverterException
    {
        // Security properties are optional. When they are absent, no runtime update is sent and no
        // error is recorded.
        SecurityProps securityProps = ejbAppEnv.getSecurityProps();
        if (securityProps != null)
            this.updater.updateAppRuntime(securityProps);
    }

    /**
     * This returns the list from the most recent walk, or null if walk has never been called.
     */
    Vector getExceptionList() {
        return converterExceptionList;
    }
}
