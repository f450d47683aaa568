package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;

import javax.ejb.EJBContext;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;

/**
 * Has no instance fields, and every method is static, so callers use the class name directly and
 * no object needs to be created or shared.
 */
public final class EJBLoggerForOld {

    /**
     * The level flags are copied from LogOutput when this class initializes and are final here, so
     * a later change to LogOutput's values does not alter how these methods behave.
     */
    private final static boolean ERR = LogOutput.MTLOG_ERROR;
    private final static boolean WAR = LogOutput.MTLOG_WARNING;
    private final static boolean INF = LogOutput.MTLOG_INFORMATION;
    /**
     * DBG chooses between short and verbose information messages. When it is false, the detail
     * argument stays an empty string, and none of the getters or toString calls inside the DBG
     * blocks run.
     */
    private final static boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * Logs a full description of an entity bean with the remote view. The first argument is the
     * bean class name. In debug mode a second argument, starting with a colon, lists
     * comma-separated name=value pairs: the home and remote interface names, the EJB object, the
     * bean instance and the primary key. For example, with primary key Integer 42 and a null bean
     * instance, the detail ends with EnterpriseBean=null,PrimaryKey=42. impl has no null test, so
     * a null impl in debug mode goes to the KDJE24580-E fallback.
     */
    public final static void KDJE24911 (EJBean bean, EBBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            // msg starts empty so that the second array slot is filled even with DBG off; the
            // message therefore always carries two arguments and the second is never null.
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(bean) + "," +
                    "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(bean) + "," +
                    "EJBObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24911-I", new String[] { type, msg });
        } catch (Throwable t) {
            // Any failure, including one thrown by Util or by a toString override, is logged here
            // with the lost message id as the first argument, so the log still shows which message
            // could not be written.
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24911-I", t.toString() });
        }
    }

    /**
     * Short companion of KDJE24911 with the same first argument. Its debug detail drops the bean
     * type and interface names and keeps only the EJB object, the bean instance and the primary
     * key.
     */
    public final static void KDJE24912 (EJBean bean, EBBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24912-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24912-I", t.toString() });
        }
    }

    /**
     * Error report for a failure tied to one bean and key. Its three arguments are the bean class
     * name, the key text and the throwable text, in that order.
     */
    public final static void KDJE24913 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            // A null key is written as the text null, so the array never holds a null element.
            String key = null == primary ? "null" : primary.toString();
            // t has no null test. Because the call runs inside the try, a null t raises
            // NullPointerException here, and the outcome is KDJE24580-E naming KDJE24913-E rather
            // than KDJE24913-E itself.
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24913-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            // The catch variable is named t2 because Java does not allow it to reuse the name of
            // the parameter t that is still in scope.
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24913-E", t2.toString() });
        }
    }

    /**
     * Same arguments and debug detail as KDJE24911 under its own id; if the detail format changes,
     * keep the two full-detail remote messages in step.
     */
    public final static void KDJE24914 (EJBean bean, EBBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(bean) + "," +
                    "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(bean) + "," +
                    "EJBObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24914-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24914-I", t.toString() });
        }
    }

    /**
     * Same shape as KDJE24912 under its own id, including the unguarded impl in debug mode.
     */
    public final static void KDJE24915 (EJBean bean, EBBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24915-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24915-I", t.toString() });
        }
    }

    /**
     * Same three-argument error layout as KDJE24913, and a null t likewise ends in the fallback.
     */
    public final static void KDJE24916 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String key = null == primary ? "null" : primary.toString();
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24916-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24916-E", t2.toString() });
        }
    }

    /**
     * A third full-detail remote message whose content matches KDJE24911 exactly; only the id
     * differs.
     */
    public final static void KDJE24917 (EJBean bean, EBBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(bean) + "," +
                    "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(bean) + "," +
                    "EJBObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24917-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24917-I", t.toString() });
        }
    }

    /**
     * Logs only the bean class name. There is no debug detail, so the array has one element
     * whatever DBG is.
     */
    public final static void KDJE24918 (EJBean bean) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            LogOutput.maintenanceLogInformation ("KDJE24918-I", new String[] { type });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24918-I", t.toString() });
        }
    }

    /**
     * Error counterpart using the KDJE24913 layout of bean class name, key text and throwable
     * text.
     */
    public final static void KDJE24919 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String key = null == primary ? "null" : primary.toString();
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24919-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24919-E", t2.toString() });
        }
    }

    /**
     * Local-view version of the full description. It takes an EBLocalBaseImpl and reports the
     * local home and local interface names and the EJBLocalObject in place of the remote ones.
     * Null handling is the same as in KDJE24911.
     */
    public final static void KDJE24920 (EJBean bean, EBLocalBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(bean) + "," +
                    "LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(bean) + "," +
                    "EJBLocalObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24920-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24920-I", t.toString() });
        }
    }

    /**
     * Short local message matching KDJE24912, except that impl is labelled EJBLocalObject in the
     * detail.
     */
    public final static void KDJE24921 (EJBean bean, EBLocalBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBLocalObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24921-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24921-I", t.toString() });
        }
    }

    /**
     * KDJE24913 error layout used for the local view; a null t again leads to the fallback.
     */
    public final static void KDJE24922 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String key = null == primary ? "null" : primary.toString();
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24922-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24922-E", t2.toString() });
        }
    }

    /**
     * Full local description. Its debug detail puts the local home interface name under the label
     * HomeInterfaceClassName, so anything that parses this id sees a different key from KDJE24920
     * and KDJE24926.
     */
    public final static void KDJE24923 (EJBean bean, EBLocalBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "HomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(bean) + "," +
                    "LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(bean) + "," +
                    "EJBLocalObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24923-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24923-I", t.toString() });
        }
    }

    /**
     * Short local message with the same detail as KDJE24921 under its own id.
     */
    public final static void KDJE24924 (EJBean bean, EBLocalBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBLocalObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24924-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24924-I", t.toString() });
        }
    }

    /**
     * Local-view error in the bean, key and throwable layout.
     */
    public final static void KDJE24925 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String key = null == primary ? "null" : primary.toString();
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24925-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24925-E", t2.toString() });
        }
    }

    /**
     * Full local description whose content matches KDJE24920 exactly, under its own id.
     */
    public final static void KDJE24926 (EJBean bean, EBLocalBaseImpl impl, EntityBean entid, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "LocalHomeInterfaceClassName=" + Util.getLocalHomeInterfaceClassName(bean) + "," +
                    "LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(bean) + "," +
                    "EJBLocalObject=" + impl.toString() + "," +
                    "EnterpriseBean=" + (null == entid ? "null" : entid.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24926-I", new String[] { type, msg });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24926-I", t.toString() });
        }
    }

    /**
     * Bean-class-only information message, like KDJE24918.
     */
    public final static void KDJE24927 (EJBean bean) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            LogOutput.maintenanceLogInformation ("KDJE24927-I", new String[] { type });
        } catch (Throwable t) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24927-I", t.toString() });
        }
    }

    /**
     * Last of the bean, key and throwable error messages; t is used without a null test, as in the
     * others.
     */
    public final static void KDJE24928 (EJBean bean, Throwable t, Object primary) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String key = null == primary ? "null" : primary.toString();
            String s = t.toString();
            LogOutput.maintenanceLogError ("KDJE24928-E", new String[] { type, key, s });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24928-E", t2.toString() });
        }
    }

    /**
     * Error carrying only the context text. Because the context is null-safe, the fallback is
     * reached only if toString or the logging call fails.
     */
    public final static void KDJE24929 (EJBContextImpl context) {
        try {
            String ctx = null == context ? "null" : context.toString();
            LogOutput.maintenanceLogError ("KDJE24929-E", new String[] { ctx });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24929-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error. The argument is the throwable's toString, so new
     * IllegalStateException("x") is logged as java.lang.IllegalStateException: x, and a null e is
     * logged as null.
     */
    public final static void KDJE24930 (Throwable e) {
        try {
            String t = null == e ? "null" : e.toString();
            LogOutput.maintenanceLogError ("KDJE24930-E", new String[] { t });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24930-E", t2.toString() });
        }
    }

    /**
     * Warning with three arguments in a fixed order: context, key, value. Each is null-safe, so
     * three strings are always passed.
     */
    public final static void KDJE24931 (EJBContextImpl context, Object key, Object value) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String k = null == key ? "null" : key.toString();
            String v = null == value ? "null" : value.toString();
            LogOutput.maintenanceLogWarning ("KDJE24931-W", new String[] { ctx, k, v });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24931-W", t2.toString() });
        }
    }

    /**
     * Single-throwable error, null-safe like KDJE24930.
     */
    public final static void KDJE24932 (Throwable e) {
        try {
            String t = null == e ? "null" : e.toString();
            LogOutput.maintenanceLogError ("KDJE24932-E", new String[] { t });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24932-E", t2.toString() });
        }
    }

    /**
     * Same context, key and value warning layout as KDJE24931 under its own id.
     */
    public final static void KDJE24933 (EJBContextImpl context, Object key, Object value) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String k = null == key ? "null" : key.toString();
            String v = null == value ? "null" : value.toString();
            LogOutput.maintenanceLogWarning ("KDJE24933-W", new String[] { ctx, k, v });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24933-W", t2.toString() });
        }
    }

    /**
     * Error that carries only the key text.
     */
    public final static void KDJE24934 (Object key) {
        try {
            String k = null == key ? "null" : key.toString();
            LogOutput.maintenanceLogError ("KDJE24934-E", new String[] { k });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24934-E", t2.toString() });
        }
    }

    /**
     * Takes the javax.ejb.EJBContext interface instead of EJBContextImpl, so any context
     * implementation can be passed. Both the context and the throwable are null-safe.
     */
    public final static void KDJE24935 (EJBContext context, Throwable t) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24935-E", new String[] { ctx, tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24935-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error; a null argument becomes the text null.
     */
    public final static void KDJE24936 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24936-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24936-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error with the same handling as KDJE24936.
     */
    public final static void KDJE24937 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24937-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24937-E", t2.toString() });
        }
    }

    /**
     * Error pairing a context with a ContainerTransaction. Both are null-safe and are logged in
     * that order.
     */
    public final static void KDJE24938 (EJBContextImpl context, ContainerTransaction xact) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String x = null == xact ? "null" : xact.toString();
            LogOutput.maintenanceLogError ("KDJE24938-E", new String[] { ctx, x });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24938-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24939 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24939-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24939-E", t2.toString() });
        }
    }

    /**
     * Context and transaction error with the same layout as KDJE24938.
     */
    public final static void KDJE24940 (EJBContextImpl context, ContainerTransaction xact) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String x = null == xact ? "null" : xact.toString();
            LogOutput.maintenanceLogError ("KDJE24940-E", new String[] { ctx, x });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24940-E", t2.toString() });
        }
    }

    /**
     * Error pairing the bean class name with the remote EJBObject text. remote is null-safe, but
     * bean goes straight to Util, so any exception from there lands in the fallback.
     */
    public final static void KDJE24941 (EJBean bean, EJBObject remote) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String r = null == remote ? "null" : remote.toString();
            LogOutput.maintenanceLogError ("KDJE24941-E", new String[] { type, r });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24941-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24942 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24942-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24942-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24943 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24943-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24943-E", t2.toString() });
        }
    }

    /**
     * Information message with the bean and remote object layout of KDJE24941.
     */
    public final static void KDJE24944 (EJBean bean, EJBObject remote) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String r = null == remote ? "null" : remote.toString();
            LogOutput.maintenanceLogInformation ("KDJE24944-I", new String[] { type, r });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24944-I", t2.toString() });
        }
    }

    /**
     * Same bean and remote object information layout as KDJE24944 under its own id.
     */
    public final static void KDJE24945 (EJBean bean, EJBObject remote) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String r = null == remote ? "null" : remote.toString();
            LogOutput.maintenanceLogInformation ("KDJE24945-I", new String[] { type, r });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24945-I", t2.toString() });
        }
    }

    /**
     * Error with three arguments: bean class name, remote object text and throwable text. Only
     * bean is passed on without a null test.
     */
    public final static void KDJE24946 (EJBean bean, EJBObject remote, Throwable t) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String r = null == remote ? "null" : remote.toString();
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24946-E", new String[] { type, r, tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24946-E", t2.toString() });
        }
    }

    /**
     * Unlike the earlier entity messages, the first argument here is the remote interface class
     * name, not the bean class name.
     */
    public final static void KDJE24947 (EJBean bean, EJBObject remote, Object primary) {
        try {
            String remoteClassName = Util.getRemoteInterfaceClassName(bean);
            // Derived name used only in the debug detail: the remote interface name plus the
            // suffix EJBImpl, so Account becomes AccountEJBImpl. It is computed even when DBG is
            // off.
            String implClassName = remoteClassName + "EJBImpl";
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "EJBObjectImplClassName=" + implClassName + "," +
                    "EJBObject=" + (null == remote ? "null" : remote.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24947-I", new String[] { remoteClassName, msg });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24947-I", t2.toString() });
        }
    }

    /**
     * Has no bean argument, so the array holds only the detail string; with DBG off the message is
     * logged with a single empty argument.
     */
    public final static void KDJE24948 (EJBObject remote, Object primary) {
        try {
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBObject=" + (null == remote ? "null" : remote.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24948-I", new String[] { msg });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24948-I", t2.toString() });
        }
    }

    /**
     * Same remote object and key layout as KDJE24948 under its own id.
     */
    public final static void KDJE24949 (EJBObject remote, Object primary) {
        try {
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EJBObject=" + (null == remote ? "null" : remote.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24949-I", new String[] { msg });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24949-I", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24950 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24950-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24950-E", t2.toString() });
        }
    }

    /**
     * Information message whose only argument is the null-safe remote object text.
     */
    public final static void KDJE24951 (EJBObject remote) {
        try {
            String r = null == remote ? "null" : remote.toString();
            LogOutput.maintenanceLogInformation ("KDJE24951-I", new String[] { r });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24951-I", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24952 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24952-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24952-E", t2.toString() });
        }
    }

    /**
     * Context and transaction error with the same layout as KDJE24938.
     */
    public final static void KDJE24953 (EJBContextImpl context, ContainerTransaction xact) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String x = null == xact ? "null" : xact.toString();
            LogOutput.maintenanceLogError ("KDJE24953-E", new String[] { ctx, x });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24953-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24954 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24954-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24954-E", t2.toString() });
        }
    }

    /**
     * Context and transaction error; both values are null-safe.
     */
    public final static void KDJE24955 (EJBContextImpl context, ContainerTransaction xact) {
        try {
            String ctx = null == context ? "null" : context.toString();
            String x = null == xact ? "null" : xact.toString();
            LogOutput.maintenanceLogError ("KDJE24955-E", new String[] { ctx, x });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24955-E", t2.toString() });
        }
    }

    /**
     * Local-view version of KDJE24941 that pairs the bean class name with the EJBLocalObject text.
     */
    public final static void KDJE24956 (EJBean bean, EJBLocalObject local) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String l = null == local ? "null" : local.toString();
            LogOutput.maintenanceLogError ("KDJE24956-E", new String[] { type, l });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24956-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24957 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24957-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24957-E", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24958 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24958-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24958-E", t2.toString() });
        }
    }

    /**
     * Local-view information message in the bean and local object layout.
     */
    public final static void KDJE24959 (EJBean bean, EJBLocalObject local) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String l = null == local ? "null" : local.toString();
            LogOutput.maintenanceLogInformation ("KDJE24959-I", new String[] { type, l });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24959-I", t2.toString() });
        }
    }

    /**
     * Same bean and local object information layout as KDJE24959 under its own id.
     */
    public final static void KDJE24960 (EJBean bean, EJBLocalObject local) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String l = null == local ? "null" : local.toString();
            LogOutput.maintenanceLogInformation ("KDJE24960-I", new String[] { type, l });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24960-I", t2.toString() });
        }
    }

    /**
     * Local-view version of KDJE24946: bean class name, local object text and throwable text, with
     * only bean passed on unguarded.
     */
    public final static void KDJE24961 (EJBean bean, EJBLocalObject local, Throwable t) {
        try {
            String type = Util.getEnterpriseBeanClassName(bean);
            String l = null == local ? "null" : local.toString();
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24961-E", new String[] { type, l, tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24961-E", t2.toString() });
        }
    }

    /**
     * Local counterpart of KDJE24947. The first argument and the derived implementation name still
     * come from getRemoteInterfaceClassName with the EJBImpl suffix, while the detail reports the
     * local object and the primary key.
     */
    public final static void KDJE24962 (EJBean bean, EJBLocalObject local, Object primary) {
        try {
            String remoteClassName = Util.getRemoteInterfaceClassName(bean);
            String implClassName = remoteClassName + "EJBImpl";
            String msg = "";
            if(DBG) {
                msg = ":" +
                    "EnterpriseBeanType=" + "Entity Bean" + "," +
                    "EJBLocalObjectImplClassName=" + implClassName + "," +
                    "EJBLocalObject=" + (null == local ? "null" : local.toString()) + "," +
                    "PrimaryKey=" + (null == primary ? "null" : primary.toString());
            }
            LogOutput.maintenanceLogInformation ("KDJE24962-I", new String[] { remoteClassName, msg });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24962-I", t2.toString() });
        }
    }

    /**
     * Single-throwable error in the usual null-safe form.
     */
    public final static void KDJE24963 (Throwable t) {
        try {
            String tt = null == t ? "null" : t.toString();
            LogOutput.maintenanceLogError ("KDJE24963-E", new String[] { tt });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24963-E", t2.toString() });
        }
    }

    /**
     * Information message whose only argument is the null-safe local object text.
     */
    public final static void KDJE24964 (EJBLocalObject local) {
        try {
            String l = null == local ? "null" : local.toString();
            LogOutput.maintenanceLogInformation ("KDJE24964-I", new String[] { l });
        } catch (Throwable t2) {
            LogOutput.maintenanceLogError ("KDJE24580-E", new String[] { "KDJE24964-I", t2.toString() });
        }
    }

}
