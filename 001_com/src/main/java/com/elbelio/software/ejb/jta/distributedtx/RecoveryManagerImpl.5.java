package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.resource.ResourceSpec;
import java.util.HashMap;

/**
 * Keeps recovery XA resource factories keyed by ResourceSpec and removes them on unregistration.
 * Removal waits for the recovery manager's undeploy() to allow it, subject to a configurable
 * deletion timeout. Every step that touches factoryHash or the flags below runs while holding this
 * object's monitor.
 */
public class RecoveryManagerImpl
    implements RecoveryManager {
    // Generation factory hash
    //------------------------------------------------------------
    private HashMap factoryHash = new HashMap();
    //XARecoveryManager
    private RecoveryXAResManager xarManager = null;
    /**
     * Deletion timeout in seconds; it is multiplied by 1000 before being compared with elapsed
     * milliseconds. A value of 0 means unregisterResource never waits and fails at once if the
     * resource cannot be removed.
     */
    private long resourceDeleteTimeOut = 0;
    /**
     * When true, the timeout branch never fires, so removal waits until undeploy() allows it or
     * isCalledWaitForCompletion becomes true.
     */
    private boolean isResourceDeleteInfinity = false;
    /**
     * undeploy() is only attempted while both this flag and isInitialize are true. Otherwise the
     * factory is removed without consulting xarManager.
     */
    private boolean openingRecovery = true;
    /**
     * Once true, undeploy() is no longer called, and a waiting unregisterResource removes the
     * factory on its next pass, logging KDJE31808-W.
     */
    private boolean isCalledWaitForCompletion = false;
    /**
     * Together with openingRecovery, this gates every undeploy() call, so xarManager is only used
     * after it is set.
     */
    private boolean isInitialize = false;

    //================================================================================
    /**
     * Unregisters a recovery resource definition.
     *
     * @param resourceInfo  RecoveryResourceInfo object (resource definition)
     * @exception IllegalArgumentException If resourceInfo is null or a resource of an
     *            unknown type is specified
     * @exception IllegalStateException A resource on which resynchronization processing 
     * is now being executed is specified
     */
    public void unregisterResource(RecoveryResourceInfo resourceInfo)
        throws IllegalArgumentException {

        // Entry, request and receive traces are guarded by ON_INFORMATION. The event traces on the
        // error paths are written unconditionally.
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2521);
        }

        // A null argument is logged as KDJE11800-E and rejected before anything else is read, so
        // the map is never consulted for it.
        if (resourceInfo == null) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          "resourceInfo is null",
                                          2527);

            String messages[] = new String[1];
            messages[0] = "RecoveryResourceInfo is null";

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw new IllegalArgumentException(
                RecoveryLog.format(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages));
        }

        //Resource Information
        int resourceType = 0;
        // The same pattern repeats throughout this method. A RuntimeException is logged as
        // KDJE11800-E through putErrorLog, an Error as KDJE31804-E through putMessageLog. Both are
        // rethrown unchanged, never swallowed.
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2544);
            }
            resourceType = resourceInfo.getType();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                "type is " + resourceType,
                                                2552);
            }
        } catch (java.lang.RuntimeException rune) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2556);
            ExceptionLog.putCatchTrace("RuntimeException",
                                       rune,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2557);

            String messages[] = new String[1];
            messages[0] = new String(rune.toString());

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw rune;
        } catch (java.lang.Error ex) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2567);
            ExceptionLog.putCatchTrace("Error",
                                       ex,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2568);

            String messages[] = new String[1];
            messages[0] = new String(ex.toString());

            RecoveryLog.putMessageLog(
                "KDJE31804-E",
                "A fatal error occurred.(error information={0})",
                messages);
            throw ex;
        }

        String resName = null;
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2581);
            }
            resName = resourceInfo.getName();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2587);
            }
        } catch (java.lang.RuntimeException rune) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2592);
            ExceptionLog.putCatchTrace("RuntimeException",
                                       rune,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2593);

            String messages[] = new String[1];
            messages[0] = new String(rune.toString());

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw rune;
        } catch (java.lang.Error ex) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2603);
            ExceptionLog.putCatchTrace("Error",
                                       ex,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2604);

            String messages[] = new String[1];
            messages[0] = new String(ex.toString());

            RecoveryLog.putMessageLog(
                "KDJE31804-E",
                "A fatal error occurred.(error information={0})",
                messages);

            throw ex;
        }

        // A null name cannot form a lookup key, so it is rejected with the same message code as a
        // null argument.
        if (resName == null) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          "name is null",
                                          2617);

            String messages[] = new String[1];
            messages[0] = "RecoveryResourceInfo name is null";

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw new IllegalArgumentException(
                RecoveryLog.format(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages));
        }

        //Factory
        ResourceSpec xaResSpec = null;
        String resourceTypeValue = null;

        // Maps the RecoveryResourceInfo type to the ResourceSpec code used as the map key: 1 maps
        // to 1, 2 maps to 3, and 3 maps to 2. This is not an identity mapping. The key must equal
        // the one stored at registration, or containsKey finds nothing and the call does nothing.
        // resourceTypeValue is used only as the type text in the KDJE31814-W and KDJE31815-E
        // messages.
        switch (resourceType) {
            case 1:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2640);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 1);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2645);
                    }
                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2649);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2650);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2660);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2661);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                // resourceType keeps the original info type (1 here), not the ResourceSpec code.
                // The FAILED_TO_GET and FAILED_TO_RECOVER handling compares against that original
                // value.
                resourceTypeValue = "JDBC";

                break;

            case 2:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2682);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 3);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2687);
                    }

                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2691);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2692);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2702);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2703);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                resourceTypeValue = "JCA";

                break;

            case 3:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2724);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 2);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2729);
                    }

                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2733);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2734);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2744);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2745);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                resourceTypeValue = "JMS";

                break;

            // Any type other than 1, 2 or 3 is rejected before the lock is taken, so factoryHash
            // is left untouched.
            default:
                if (RecoveryMTrace.ON_INFORMATION) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  "type is " + resourceType,
                                                  2762);
                }

                String messages[] = new String[1];
                messages[0] = "RecoveryResourceInfo type is " + resourceType;

                RecoveryLog.putErrorLog(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages);

                throw new IllegalArgumentException(
                    RecoveryLog.format(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages));
        }

        // Resource deleted
        //-------------------------------------------------------------
        synchronized (this) {
            // From here until the end of the block, lookup, reference counting, undeploy and
            // removal all happen under this object's monitor. That makes the check-then-remove
            // atomic with respect to other synchronized callers. The monitor is released only
            // inside the wait() below.
            boolean flag = false;
            try {
                flag = factoryHash.containsKey(xaResSpec);
            } catch (java.lang.RuntimeException rune) {
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              2782);
                ExceptionLog.putCatchTrace("RuntimeException",
                                           rune,
                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                           2783);

                String messages[] = new String[1];
                messages[0] = new String(rune.toString());

                RecoveryLog.putErrorLog(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages);

                throw rune;
            } catch (java.lang.Error ex) {
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              2793);
                ExceptionLog.putCatchTrace("Error",
                                           ex,
                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                           2794);

                String messages[] = new String[1];
                messages[0] = new String(ex.toString());

                RecoveryLog.putMessageLog(
                    "KDJE31804-E",
                    "A fatal error occurred.(error information={0})",
                    messages);

                throw ex;
            }

            // An unregistered spec is not an error. The else branch only writes a trace and the
            // method returns normally.
            if (flag) {
                int refCount = 0;
                RecoveryXAResFactory xaResFact2 = null;
                try {
                    xaResFact2 = (RecoveryXAResFactory)
                                 factoryHash.get(xaResSpec);
                    // The stored factory is assumed to be a RecoveryXAResFactBase. Any other type
                    // raises ClassCastException, which is logged and rethrown like any other
                    // RuntimeException.
                    refCount = ((RecoveryXAResFactBase) xaResFact2).getRefCount();
                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2814);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2815);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2825);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2826);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }

                // One or zero remaining registrations means this call removes the last one, so the
                // factory itself is deleted. With two or more, only the count is decremented and
                // the entry stays.
                if (refCount <= 1) {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      "refCount is " +
                                                      refCount,
                                                      2840);
                    }

                    //Resource delete control start
                    //-----------------------------------------------------
                    long start = 0;
                    try {
                        // The start time is taken once, before the loop. The timeout therefore
                        // covers the whole wait, including the time spent inside undeploy() calls,
                        // not each retry separately. For example, with resourceDeleteTimeOut = 30,
                        // removal is forced once 30000 ms have passed since this point.
                        start = System.currentTimeMillis();
                    } catch (java.lang.RuntimeException rune) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      2848);
                        ExceptionLog.putCatchTrace("RuntimeException",
                                                   rune,
                                                   "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                   "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                   2849);

                        String messages[] = new String[1];
                        messages[0] = new String(rune.toString());

                        RecoveryLog.putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            messages);

                        throw rune;
                    } catch (java.lang.Error ex) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      2859);
                        ExceptionLog.putCatchTrace("Error",
                                                   ex,
                                                   "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                   "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                   2860);

                        String messages[] = new String[1];
                        messages[0] = new String(ex.toString());

                        RecoveryLog.putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            messages);

                        throw ex;
                    }

                    // Starts as true. If the undeploy branch is skipped on the first pass (not
                    // initialized, or waitForCompletion already called), the factory is removed
                    // immediately with the normal KDJE11804-I message.
                    boolean undeployflag = true;
                    //Name of deleted resource
                    String deletedResName = ((RecoveryXAResFactBase) xaResFact2).getName();
                    //Number of deleted resource references
                    int deletedRefCount = ((RecoveryXAResFactBase) xaResFact2).getRefCount();

                    // Each pass does one of four things: removes the entry and breaks, forces
                    // removal and breaks, throws, or sleeps about one second and retries. The loop
                    // has no other exit.
                    while (true) {

                        // undeployflag keeps its value from the previous pass when this branch is
                        // skipped. After a BUSY result has set it to false, a later pass with
                        // isCalledWaitForCompletion true goes to the forced-deletion branch rather
                        // than the normal one.
                        if (openingRecovery && isInitialize) {
                            //Undeploy processing
                            //--------------------------------------------
                            if (!isCalledWaitForCompletion) {
                                int undeployStatus = 0;
                                try {
                                    if (RecoveryMTrace.ON_INFORMATION) {
                                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                        "call undeploy()."
                                                                        +
                                                                        "resource name is " +
                                                                        deletedResName,
                                                                        2893);
                                    }
                                    // Called while the monitor is held, so other synchronized
                                    // calls on this object block for as long as undeploy() runs.
                                    undeployStatus = xarManager.undeploy(xaResFact2);
                                    if (RecoveryMTrace.ON_INFORMATION) {
                                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                        "return undeploy() "
                                                                        +
                                                                        undeployStatus,
                                                                        2900);
                                    }
                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  2905);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               2906);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  2917);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               2918);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }

                                // Status handling is as follows. 0 (BUSY) keeps waiting. 1, and 2
                                // (NOTHING_DONE), allow removal. 4 and 5 log a warning or error
                                // and allow removal only for type 1, so the other types keep
                                // retrying until the timeout or a forced deletion. Any other value
                                // throws.
                                switch (undeployStatus) {

                                    // BUSY
                                    //------------------------------------------------
                                    case 0:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():BUSY",
                                                                      2937);
                                        // With this flag false, the factory stays registered and
                                        // control goes to the forced-deletion and timeout checks
                                        // below.
                                        undeployflag = false;
                                        break;

                                    // NOTHING_DONE
                                    //----------------------------------
                                    case 2:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():NOTHING_DONE",
                                                                      2945);
                                        undeployflag = true;
                                        break;

                                    case 1:
                                        undeployflag = true;
                                        break;

                                    // FAILED TO GET
                                    //----------------------------------------------
                                    case 4:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():FAILED_TO_GET",
                                                                      2954);
                                        String messages[] = new String[2];

                                        messages[0] = resourceTypeValue;
                                        messages[1] = deletedResName;

                                        RecoveryLog.putMessageLog(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            messages);

                                        // For type 1 the entry is dropped despite the failure. For
                                        // other types, the undeploy is retried on every pass, and
                                        // the warning is logged again each time.
                                        if (resourceType == 1) {
                                            undeployflag = true;
                                        } else {
                                            undeployflag = false;
                                        }
                                        break;

                                    // FAILED_TO_RECOVER
                                    //------------------------------
                                    case 5:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():FAILED_TO_RECOVER",
                                                                      2977);

                                        String messages2[] = new String[2];

                                        messages2[0] = resourceTypeValue;
                                        messages2[1] = deletedResName;

                                        RecoveryLog.putMessageLog(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            messages2);

                                        // Same type-based rule as FAILED_TO_GET. Types other than
                                        // 1 are retried, and KDJE31815-E is repeated on each pass.
                                        if (resourceType == 1) {
                                            undeployflag = true;
                                        } else {
                                            undeployflag = false;
                                        }
                                        break;

                                    // Unexpected value
                                    //-------------------------------------------
                                    default:
                                        // An unknown status leaves the loop by exception, which
                                        // also releases the monitor. The factory stays in
                                        // factoryHash with its reference count unchanged.
                                        if (RecoveryMTrace.ON_INFORMATION) {
                                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                          "undeploy()="
                                                                          +
                                                                          undeployStatus,
                                                                          3001);
                                        }

                                        String messages3[] = new String[1];

                                        messages3[0] =
                                            "undeploy()=" + undeployStatus;

                                        RecoveryLog.putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            messages3);

                                        throw new IllegalArgumentException(
                                            RecoveryLog.format(
                                                "KDJE11800-E",
                                                "An internal error occurred.(error information={0})",
                                                messages3));
                                }
                            }
                        } else {
                            if (RecoveryMTrace.ON_INFORMATION) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              "isInitialize is "
                                                              +
                                                              isInitialize,
                                                              3026);
                            }
                        }

                        // The resource can be removed now
                        if (undeployflag) {
                            // This is the normal removal path, taken when undeploy() allowed it or
                            // was not called. It logs KDJE11804-I with the reference count
                            // captured before the loop.
                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                          3035);

                            try {
                                factoryHash.remove(xaResSpec);
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3041);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3042);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3053);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3054);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            String messages4[] = new String[2];
                            messages4[0] = deletedResName;
                            messages4[1] =
                                Integer.toString(deletedRefCount);

                            RecoveryLog.putErrorLog(
                                "KDJE11804-I",
                                "The resource for recovery has been deleted.(resource name={0}, number of registrations={1})",
                                messages4);
                            // The normal exit from the wait loop.
                            break;
                        }

                        // undeploy() did not allow removal on this pass. Next, check the forced
                        // deletion, then a timeout of 0, then elapsed time against the timeout, in
                        // that order.
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      3075);

                        // Check whether the resource is forced to be deleted
                        //-------------------------
                        if (isCalledWaitForCompletion) {

                            try {
                                // Forced deletion: the entry is removed even though undeploy()
                                // reported it as not removable. It is logged as a warning
                                // (KDJE31808-W) rather than the informational deletion message.
                                factoryHash.remove(xaResSpec);
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3087);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3088);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3099);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3100);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            String messages[] = new String[1];
                            messages[0] = deletedResName;

                            RecoveryLog.putMessageLog(
                                "KDJE31808-W",
                                "A resource for which a transaction was running has been deleted.(resource name={0})",
                                messages);
                            break;

                            // End of control for forcible delete
                        } else if (resourceDeleteTimeOut ==
                                   0) {

                            // With a zero timeout the method does not wait at all. It throws
                            // IllegalStateException and leaves the factory and its reference count
                            // in place, so a later call can try again.
                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                          "deleteTimeout is 0",
                                                          3123);

                            // Whether the resource is not forcibly deleted
                            String messages[] = new String[1];
                            messages[0] = deletedResName;

                            RecoveryLog.putMessageLog(
                                "KDJE31809-W",
                                "The resource cannot be deleted because an incomplete transaction exists.(resource name={0})",
                                messages);

                            // IllegalStateException is not declared in the throws clause and is
                            // not caught here. It reaches the caller directly.
                            throw new IllegalStateException(
                                RecoveryLog.format(
                                    "KDJE31809-W",
                                    "The resource cannot be deleted because an incomplete transaction exists.(resource name={0})",
                                    messages));
                        } else {

                            //Difference between the current time and the starting time
                            //---------------------------------------------------------
                            long end = 0;
                            try {
                                end = System.currentTimeMillis();
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3143);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3144);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3155);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3156);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            // The timeout is in seconds and the elapsed time is in milliseconds,
                            // hence the * 1000. With a timeout of 5, elapsed time is compared
                            // against 5000 ms. Because this is checked only once per pass, the
                            // actual wait can overshoot by up to one wait period plus one
                            // undeploy() call.
                            if (!isResourceDeleteInfinity &&
                                (end - start >= resourceDeleteTimeOut * 1000)) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              "timeout",
                                                              3237);

                                try {
                                    // Timeout removal uses the same warning as forced deletion,
                                    // since the resource is dropped while undeploy() still reports
                                    // it as not removable.
                                    factoryHash.remove(xaResSpec);
                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3245);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3246);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3257);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3258);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }

                                String messages[] = new String[1];
                                messages[0] = deletedResName;

                                RecoveryLog.putMessageLog(
                                    "KDJE31808-W",
                                    "A resource for which a transaction was running has been deleted.(resource name={0})",
                                    messages);
                                break;
                            } else {

                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3175);

                                //Waiting period
                                try {
                                    // Waits on this object's monitor for up to 1000 ms. wait()
                                    // releases the lock, so other threads can enter synchronized
                                    // code and change isCalledWaitForCompletion or the other
                                    // flags. A notify() on this object can end the wait early.
                                    // Either way, the loop re-evaluates everything afterwards.
                                    super.wait(1 * 1000);
                                } catch (java.lang.IllegalArgumentException ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3181);
                                    ExceptionLog.putCatchTrace("IllegalArgumentException",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3182);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw ex;

                                } catch (java.lang.IllegalMonitorStateException ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3193);
                                    ExceptionLog.putCatchTrace("IllegalMonitorStateException",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3194);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw ex;

                                } catch (java.lang.InterruptedException ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3205);
                                    // An interrupt is traced and then ignored, and the loop
                                    // continues. wait() has already cleared the interrupt status,
                                    // so the thread carries on waiting as if it had not been
                                    // interrupted.
                                    ExceptionLog.
                                        putCatchTrace("InterruptedException ",
                                                      ex,
                                                      "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                      "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                      3206);

                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3210);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3211);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3222);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3223);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }
                            }
                        }
                    }
                    //Resource delete control end 
                    //--------------------------------------------------------
                } else {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      "refCount is " +
                                                      refCount,
                                                      3286);
                    }

                    //If the reference count exceeds 1, the reference count is
                    // decremented.
                    String messages[] = new String[2];
                    // Logs the count before it is decremented. For example, a count of 3 is
                    // reported as 3, and 2 registrations remain afterwards.
                    messages[0] = ((RecoveryXAResFactBase) xaResFact2).getName();
                    messages[1] = Integer.toString(refCount);

                    RecoveryLog.putErrorLog(
                        "KDJE11804-I",
                        "The resource for recovery has been deleted.(resource name={0}, number of registrations={1})",
                        messages);
                    ((RecoveryXAResFactBase) xaResFact2).downRefCount();
                }
            } else {
                // The spec is not present in factoryHash, so there is nothing to remove. Only the
                // event trace is written.
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              3304);
            }
        } //synchronized
        // This point is reached only after normal removal, forced or timeout removal, a decrement,
        // or an unknown spec. All other outcomes leave by exception.
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.unregisterResource()",
                                           3310);
        }
    }
}
