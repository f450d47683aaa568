/*
 * Registers and unregisters the two queue connection factories for one JMS service name: a
 * placeholder factory and an XA queue connection factory that is built from the provider name and
 * URL. Both factory names come from JmsUtil, using the same service name in create and delete, so
 * that delete removes exactly what create bound. The target is the container namespace when one is
 * given, and otherwise the application namespace. Each bind or unbind runs in its own try block. A
 * failure is traced and reported as a warning, but it does not stop the other factory or reach the
 * caller.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.jms.JmsUtil;

/**
 * The class holds no state; each call works only on the namespaces passed to it.
 */
public class EndpointManager
{

    /**
     * Used as the class label in log text built by this class.
     */
    public static final String TERM_CLASS_NAME = "EndpointManager";

    /**
     * Binds both factories for jmsServiceName into cns, or into ans when cns is null. If both are
     * null, nothing is bound and nothing is logged. No exception from a namespace call escapes, so
     * the caller can't tell from the return that a bind failed; only the warnings show it.
     */
    public void createQueueConnectionFactory(String jmsServiceName,
                                             String providerName,
                                             String providerURL,
                                             ContainerNamespace cns,
                                             ApplicationNamespace ans)
    {
        // Both factory objects are built before the namespace checks, so they are created even
        // when neither namespace is given.
        EndpointConnectionFactoryDummy dummycf = 
                                        new EndpointConnectionFactoryDummy();
        EndpointJMSXAQueueConnectionFactory xaqcf = 
                                new EndpointJMSXAQueueConnectionFactory(providerName,providerURL);
        // Derived by the same helpers as in deleteQueueConnectionFactory; changing one derivation
        // without the other would leave stale bindings behind.
        String cfName = this.getDummyCFName(jmsServiceName);
        String xacfName = this.getXACFName(jmsServiceName); 
        // The container namespace takes precedence; the application namespace is used only when
        // the container namespace is null.
        if(cns != null){
            // A separate try per factory means that a failure binding the placeholder factory
            // still lets the XA factory be bound below.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28533-I",
                                         new Object [] {cfName});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "dummycfName = " + cfName + ", "
                                      + "dummycf = " + dummycf
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D", 
                                   new Object[] {compString});
                }
                // The bind comes first; if it throws, setResourceAdapterTest is skipped and
                // control goes straight to the catch.
                cns.setResourceAdapter(cfName, dummycf);
                cns.setResourceAdapterTest(cfName,dummycf);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "void"
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D", 
                                   new Object[] {compString});
                }

            }catch (Throwable e) {
                //Porting1.3.1モジュールが例外を送出してもエンドポイント作成を行えるようにします。
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.createQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 68);
                // The detailed error is written only when error logging is on, but the warning
                // below is written at every log level, so a failed bind is always reported.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28588-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to register cf KDJE48204-W
                LogUtil.message("KDJE48204-W", 
                        new Object [] {cfName});
            }
            
            // Runs whatever the outcome of the placeholder bind above.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28535-I",
                            new Object [] {xacfName});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.setResourceAdapter"
                        + "(" + "String" + ", " + "Object" + ")" + " : "
                        + "xacfName = " + xacfName + ", "
                        + "xaqcf = " + xaqcf
                        + " (at "
                        + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D",
                            new Object[] {compString});
                }
                // The container path calls both setResourceAdapter and setResourceAdapterTest for
                // each factory, as it does for the placeholder factory.
                cns.setResourceAdapter(xacfName, xaqcf);
                cns.setResourceAdapterTest(xacfName,xaqcf);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.setResourceAdapter"
                        + "(" + "String" + ", " + "Object" + ")" + " : "
                        + "void"
                        + " (at "
                        + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D",
                            new Object[] {compString});
                }

            }catch (Throwable e) {
                //Porting1.3.1モジュールが例外を送出してもエンドポイント作成を行えるようにします。
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.createQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 104);
                // Same failure handling as the placeholder bind, with a warning id of its own so
                // the two failures can be told apart.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28588-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to register xacf KDJE48206-W
                LogUtil.message("KDJE48206-W", 
                        new Object [] {xacfName});
            }
        }else if(ans != null){
            // Called outside the try blocks, so an exception from getApplicationName propagates to
            // the caller and neither factory is bound.
            String application = ans.getApplicationName();
            // Application-scoped bind of the placeholder factory. Its log and warning messages
            // also name the application.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28534-I",
                                        new Object [] {cfName,
                                                       application});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "dummycfName = " + cfName + ", "
                                      + "dummycf = " + dummycf
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D", 
                                   new Object[] {compString});
                }
                // The application namespace path calls only setResourceAdapter; there is no Test
                // counterpart on this path.
                ans.setResourceAdapter(cfName, dummycf);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "void"
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D", 
                                   new Object[] {compString});
                }

            }catch (Throwable e) {
                //Porting1.3.1モジュールが例外を送出してもエンドポイント作成を行えるようにします。
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.createQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 141);
                // A failure here is swallowed, and the XA bind below is still attempted.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28588-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to register ncf KDJE48205-W
                LogUtil.message("KDJE48205-W", 
                        new Object [] {cfName,
                        application});
            }
            
            // Application-scoped bind of the XA factory, independent of the placeholder bind's
            // result.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28536-I",
                                        new Object [] {xacfName,
                                                       application});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "xacfName = " + xacfName + ", "
                                      + "xaqcf = " + xaqcf
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D", 
                                   new Object[] {compString});
                }
                // Binds the XA factory under the XA name derived from the service name.
                ans.setResourceAdapter(xacfName, xaqcf);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.setResourceAdapter"
                                      + "(" + "String" + ", " + "Object" + ")" + " : "
                                      + "void"
                                      + " (at "
                                      + TERM_CLASS_NAME + ".createQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D", 
                                   new Object[] {compString});
                }

            }catch (Throwable e) {
                //Porting1.3.1モジュールが例外を送出してもエンドポイント作成を行えるようにします。
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.createQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 175);
                // The warning carries both the factory name and the application name.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28588-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to register xancf KDJE48207-W
                LogUtil.message("KDJE48207-W", 
                        new Object [] {xacfName,
                                        application});
            }
        }
    }
    
    
    /**
     * Reverses createQueueConnectionFactory for the same service name and namespace choice. Each
     * of the two removals is tried on its own, and every failure is traced and reported as a
     * warning without being thrown. With both namespaces null it does nothing.
     */
    public void deleteQueueConnectionFactory(String jmsServiceName,
                                             String providerName,
                                             ContainerNamespace cns,
                                             ApplicationNamespace ans)
    {
        // These must resolve to the names used at registration, which holds as long as both
        // methods keep using the same helpers.
        String cfName = this.getDummyCFName(jmsServiceName);
        String xacfName = this.getXACFName(jmsServiceName); 
        // The selection order matches create: container first, then application.
        if(cns != null){
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28537-I",
                            new Object [] {cfName});
                }
    
                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.removeResourceAdapter"
                        + "(" + "String" + ")" + " : "
                        + "dummycfName = " + cfName
                        + " (at "
                        + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D",
                            new Object[] {compString});
                }
    
                // If this throws, the removal of the XA factory below is still attempted.
                cns.removeResourceAdapter(cfName);
    
                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.removeResourceAdapter"
                        + "(" + "String" + ")" + " : "
                        + "void"
                        + " (at "
                        + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D",
                            new Object[] {compString});
                }
    
            }catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.deleteQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 229);
                // Error details depend on the log level; the warning that follows is written every
                // time.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28589-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to unregister cf KDJE48208-W
                LogUtil.message("KDJE48208-W", 
                        new Object [] {cfName});
            }

            // Runs regardless of whether the placeholder removal succeeded.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28539-I",
                            new Object [] {xacfName});
                }
        
                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.removeResourceAdapter"
                        + "(" + "String" + ")" + " : "
                        + "xacfName = " + xacfName
                        + " (at "
                        + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D",
                            new Object[] {compString});
                }
        
                // Removes the XA factory bound by create under the same derived name.
                cns.removeResourceAdapter(xacfName);
        
                if (LogUtil.LOG_DEBUG) {
                    String compString = "ContainerNamespace.removeResourceAdapter"
                        + "(" + "String" + ")" + " : "
                        + "void"
                        + " (at "
                        + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D",
                            new Object[] {compString});
                }
        
            }catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.deleteQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 264);
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28589-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to unregister xacf KDJE48210-W
                LogUtil.message("KDJE48210-W", 
                        new Object [] {xacfName});
            }
        }else if(ans != null){
            // As in create, this is outside the try blocks, so its exceptions reach the caller
            // before anything is removed.
            String application = ans.getApplicationName();
            // Application-scoped removal of the placeholder factory. Its log and warning messages
            // include the application name.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28538-I",
                                        new Object [] {cfName,
                                                       application});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.removeResourceAdapter"
                                      + "(" + "String" + ")" + " : "
                                      + "dummycfName = " + cfName
                                      + " (at "
                                      + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D", 
                                   new Object[] {compString});
                }

                // Only removeResourceAdapter is called on the application namespace, matching the
                // single bind call made in create.
                ans.removeResourceAdapter(cfName);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.removeResourceAdapter"
                                      + "(" + "String" + ")" + " : "
                                      + "void"
                                      + " (at "
                                      + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D", 
                                   new Object[] {compString});
                }

            }catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.deleteQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 301);
                // A failure is logged and swallowed, and the XA removal still follows.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28589-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to unregister ncf KDJE48209-W
                LogUtil.message("KDJE48209-W", 
                        new Object [] {cfName,
                        application});
            }
            
            // Application-scoped removal of the XA factory, attempted whatever happened above.
            try{
                if (LogUtil.LOG_INFORMATION){
                    LogUtil.information("KDJE28540-I",
                                        new Object [] {xacfName,
                                                       application});
                }

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.removeResourceAdapter"
                                      + "(" + "String" + ")" + " : "
                                      + "xacfName = " + xacfName
                                      + " (at "
                                      + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28506-D", 
                                   new Object [] {compString});
                }

                // Unbinds the XA factory name from the application namespace.
                ans.removeResourceAdapter(xacfName);

                if (LogUtil.LOG_DEBUG) {
                    String compString = "ApplicationNamespace.removeResourceAdapter"
                                      + "(" + "String" + ")" + " : "
                                      + "void"
                                      + " (at "
                                      + TERM_CLASS_NAME + ".deleteQueueConnectionFactory)";
                    LogUtil.debug("KDJE28507-D", 
                                   new Object[] {compString});
                }

            }catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.EndpointManager.deleteQueueConnectionFactory",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/EndpointManager.java", 335);
                // The warning names both the XA factory and the application.
                if(LogUtil.LOG_ERROR){
                    LogUtil.error("KDJE28589-E",
                            new Object [] {TERM_CLASS_NAME,
                                    String.valueOf(e),
                                    providerName});
                }
                //Failed to unregister xancf KDJE48211-W
                LogUtil.message("KDJE48211-W", 
                        new Object [] {xacfName,
                        application});
            }
        }
    }

    /**
     * Resolves the XA factory name; create and delete both use it, so the names stay in step.
     */
    private String getXACFName(String jmsServiceName){
        return JmsUtil.getXAConnectionFactoryName(jmsServiceName); 
    }
    
    /**
     * Resolves the placeholder factory name through the same JmsUtil mapping in both create and
     * delete.
     */
    private String getDummyCFName(String jmsServiceName){
        return JmsUtil.getConnectionFactoryName(jmsServiceName);
    }
}
