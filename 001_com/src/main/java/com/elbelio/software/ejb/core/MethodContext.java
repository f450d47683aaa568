/*
 * Describes one bean method as reached through one interface type: the identity fields are fixed
 * at construction, while the security, transaction and monitoring settings are public and filled
 * in afterwards. Instances sort and print by a signature string built from the method and its
 * declaring class.
 */
package com.elbelio.software.ejb.core;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * メソッド動的情報へのコンテキスト。
 */
public
class MethodContext
    implements Comparable
{
    // Static Fields

    public static final int NOTAUTHORIZED = -1;
    /**
     * Codes for the authorization state of the method.
     */
    public static final int NEEDSAUTHORIZE = 0;
    public static final int NEEDSNOTAUTHORIZE = 1;
    public static final int CANNOTAUTHORIZE = 2;

    public static final int TX_TIMEOUT_NOT_ASSIGNED = -1;

    // Enums

    public static
    enum InterfaceType
    {
        EJB_REMOTE_HOME,
        EJB_REMOTE_COMPONENT,
        EJB_LOCAL_HOME,
        EJB_LOCAL_COMPONENT,
        EJB_LOCAL_BI,
        EJB_LOCAL_BI_HOME,
        EJB_REMOTE_BI,
        EJB_REMOTE_BI_HOME,
        EJB_TIMEDOBJECT,
    }

    public static
    enum MethodAttribute
    {
        NOT_ASSIGNED,
        CREATE,
        FIND,
        REMOVE,
        BI_REMOVE,
        BI_REMOVE_WITH_RETAIN_IF_EXCEPTION,
        HOME,
        OBJECT,
        GET_EJB_METADATA,
        GET_HOME_HANDLE,
        GET_EJB_HOME,
        GET_PRIMARY_KEY,
        GET_HANDLE,
        IS_IDENTICAL,
        GET_EJB_LOCAL_HOME,
        CONTAINER,
        BI_HOME_CREATE,
        EJB_TIMEOUT,
    }

    // Fields (Members)

    public final Method method;
    public final InterfaceType interfaceType;
    public final boolean isLocal;
    public final String signature;

    /**
     * Starts as NOT_ASSIGNED until it is set from outside.
     */
    public MethodAttribute methodAttribute;

    public int securityAttribute;
    public int securityPermission;
    public boolean isAuthorized;
    public String defaultSecurityRole;
    public Set securityPermissions;

    public int transactionAttribute;
    public int transactionTimeout;

    /**
     * J2EEContext.startMonitor() copies this value into monitorTime and cancel into its own cancel
     * field; the default is 0.
     */
    public long methodObsTimeout;
    public boolean cancel;

    // Constructor

    /**
     * コンストラクタ
     * @param method  メソッド静的情報
     * @param interfaceType    インターフェース種別
     */
    public MethodContext(Method method, InterfaceType interfaceType)
    {
        methodAttribute = MethodAttribute.NOT_ASSIGNED;
        securityAttribute = -1;
        securityPermission = 0;
        isAuthorized = false;
        defaultSecurityRole = null;
        securityPermissions = null;
        transactionAttribute = -1;
        transactionTimeout = -1;
        methodObsTimeout = 0L;
        cancel = false;

        this.method = method;
        this.interfaceType = interfaceType;
        // True only for LOCAL_HOME and LOCAL_COMPONENT; the local business-interface types give
        // false.
        isLocal = ((InterfaceType.EJB_LOCAL_HOME == this.interfaceType)
                || (InterfaceType.EJB_LOCAL_COMPONENT == this.interfaceType));

        // メソッドの文字列表記と宣言クラスの文字列表記を連結して署名とする
        signature = this.method.toString() + "+"
            + this.method.getDeclaringClass().toString();
    }

    // Implements Methods

    /**
     * 署名文字列によって、このインスタンスの順序を比較する。
     */
    public int compareTo(Object obj)
    {
        // Compares with String.valueOf(obj): for another MethodContext this is its signature
        // through toString(), a String is compared directly, and null becomes "null".
        return signature.compareTo(String.valueOf(obj));
    }

    // Overrides Methods

    /**
     * このインスタンスの署名文字列を返す。
     */
    public String toString()
    {
        return signature;
    }
}
