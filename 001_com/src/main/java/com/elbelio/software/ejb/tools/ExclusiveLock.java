/*
 * Creates, records and releases command locks held by a remote lock service, so that one command
 * cannot run more than once at a time. createLock and createPrivilegeLock get a CommandInfo from
 * the service's LockService and store it, keyed to its EJBService, in a shared static table.
 * releaseLock removes an entry and releases it remotely, and a single instance registered as a JVM
 * shutdown hook releases every entry still in the table. The table's monitor also guards the
 * alreadyShutdown flag, so a lock granted after shutdown began is released at once instead of
 * being recorded. forceReleaseLock finds a named server through JNDI or an RMI registry, depending
 * on the protocol kind, and releases its locks with no command info.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpInformationManager;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;
import com.elbelio.software.ejb.server.deployment.LockService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * コマンドの多重起動を抑制ためのロックを作成/解放/強制解放するクラス<br>
 */
public final class ExclusiveLock extends Thread {

    //
    // 定数
    //

    private static final String KEY_USER_NAME =
        "user.name";

    /**
     * System property read in forceReleaseLock; its value, or an empty string when unset, is
     * passed to getEJBService together with the local host.
     */
    private static final String KEY_RMI_INTERFACE_VERSION =
        "ejbserver.server.rmi.interface.version";

    /**
     * Host name stored in a CommandInfo when the local address cannot be resolved.
     */
    private static final String UNKNOWN_HOST =
        "UnknownHost";

    /**
     * Lookup name prefix; forceReleaseLock appends the server name to it for both JNDI and
     * registry lookups.
     */
    private static final String PUBLISHED_SERVICES_SERVERS =
        "HITACHI_EJB/PUBLISHED_SERVICES/SERVERS/";

    private static final String EMPTY_STRING =
        "";

    //
    // デバッグメッセージ
    //

    private static final String DBGMSG_NO_PERMISSION =
        "No permission.";

    private static final String DBGMSG_SHUTDOWN_IS_STARTED =
        "Now shutdown process is started...";

    private static final String DBGMSG_ALREADY_REGISTERED =
        "Same shutdown hook is already registered.";

    //
    // 例外メッセージ
    //

    private static final String EXMSG_SERVER_NAME_IS_NULL =
        "Server name is null";

    /**
     * Holds only the CommandInfo entries whose lock was granted, each mapped to the service that
     * granted it. It is a plain HashMap, so every read and write goes through
     * synchronized(cmdInfoTbl).
     */
    private static HashMap<CommandInfo, EJBService> cmdInfoTbl =
        new HashMap<CommandInfo, EJBService>();

    /**
     * 解放処理が完了しているかどうか<br>
     * synchronized(cmdInfoTbl) ブロックで使用すること
     */
    private static boolean alreadyShutdown =
        false;

    /**
     * Assigned by initExclusiveLock only when the protocol kind is 1, and read only by
     * forceReleaseLock.
     */
    private static Context context =
        null;

    /**
     * Assigned by initExclusiveLock for any protocol kind other than 1.
     */
    private static Registry mRegistry =
        null;

    /**
     * Building this instance during class initialization runs the private constructor, which is
     * what registers the shutdown hook, once per class load.
     */
    private static ExclusiveLock lock =
        new ExclusiveLock();

    //
    // プロパティ
    //

    /**
     * デバッグのためにコンソールに情報を出力するかどうか(-D で指定)<br>
     *
     */
    private static final boolean DEBUG =
        Boolean.getBoolean("ejbcommon.exclusion.debug");

    /**
     * 多重起動抑制を行うかどうか(-D で指定)<br>
     *
     */
    private static final boolean NO_EXCLUDE =
        Boolean.getBoolean("ejbcommon.exclusion.no_exclude");

    /** RMI CL用ロガー */
    private static Logger mRMIClLogger =
        Logger.getLogger("sun.rmi.client.call");

    //
    // コンストラクタ
    //

    /**
     * シャットダウンフックを登録する(コンストラクタ)
     *
     */
    private ExclusiveLock() {
        // Each failure is caught so class initialization still succeeds; without the hook, locks
        // are released only through explicit releaseLock calls.
        try {
            Runtime.getRuntime().addShutdownHook(this);
        } catch (IllegalArgumentException ex) {
            if (DEBUG) {
                System.out.println(DBGMSG_ALREADY_REGISTERED);
            }
        } catch (IllegalStateException ex) {
            if (DEBUG) {
                System.out.println(DBGMSG_SHUTDOWN_IS_STARTED);
            }
        } catch (SecurityException ex) {
            // シャットダウンフックが登録できない環境でも正しく動作させる
            if (DEBUG) {
                System.out.println(DBGMSG_NO_PERMISSION);
            }
        }
    }

    //
    // privateメソッド
    //

    /**
     * Context か Registry を初期化する
     *
     */
    private static synchronized void initExclusiveLock()
            throws NamingException, RemoteException {
        // Synchronized so two callers do not interleave their assignments; forceReleaseLock calls
        // this every time, so the context or registry is rebuilt on each call.
        if (ProductInfo.getProtocolKind() == 1) {
            ServerEnvironment env = new ServerEnvironment();

            context = new InitialContext(env);
        } else {
            mRegistry = LocateRegistry.getRegistry(RMIJrmpInformationManager.getRMIRegistryHost(),
                                                   RMIJrmpInformationManager.getRMIRegistryPort());
        }
    }

    //
    // publicメソッド
    //

    /**
     * 多重起動を抑止するためのロックを取得する
     *
     * @param service サービスオブジェクト
     * @param command コマンド名
     * @param userName ユーザ名
     * @param mode ロックの排他モード
     * @param waitForLock ロック取得を待つかどうか
     * @param exclusive 排他ロックかどうか
     * @return コマンド情報
     */
    public static CommandInfo createLock(EJBService service,
                                         String     command,
                                         String     userName,
                                         int        mode,
                                         boolean    waitForLock,
                                         boolean    exclusive)
        throws AlreadyLockedException, RemoteException,
               AlreadyShutdownException {
        CommandInfo comInfo = null;

        if (!NO_EXCLUDE) {
            try {
                LockService lockService = service.getLockService();

                // The remote call, which may wait when waitForLock is true, runs outside the
                // cmdInfoTbl monitor so the shutdown hook is not blocked behind it.
                comInfo = lockService.createLock(createCommandInfo(command, userName),
                                                 mode, waitForLock, exclusive);

                // releaseLockAll sets the flag and copies the keys under this same monitor, so a
                // new lock is either in that copy or seen here and released; without this, a lock
                // granted during shutdown would stay held.
                synchronized (cmdInfoTbl) {
                    if (ExclusiveLock.alreadyShutdown) {
                        // ロック処理完了前に JVM を終了しようとした場合は
                        // ロックを解放してから例外を投げる

                        lockService.releaseLock(comInfo);
                        throw new AlreadyShutdownException();
                    } else {
                        cmdInfoTbl.put(comInfo, service);
                    }
                }
            } catch (ServerException se) {
                // Server-side failures arrive as a ServerException wrapping an EJBServerException;
                // with no cause, the original exception is rethrown.
                EJBServerException ese = (EJBServerException) se.getCause();

                if (ese == null) {
                    throw se;
                }

                // Only the message IDs listed in isExclusiveError become AlreadyLockedException;
                // every other server error propagates unchanged.
                if (isExclusiveError(ese)) {
                    throw new AlreadyLockedException(ese);
                } else {
                    throw se;
                }
            }
        }

        // Null when NO_EXCLUDE is set.
        return comInfo;
    }

    /**
     * 特権ロックを取得する.
     * @param service サービスオブジェクト
     * @param command コマンド名
     * @param userName ユーザ名
     * @return コマンド情報
     * @throws RemoteException
     */
    public static CommandInfo createPrivilegeLock(EJBService service, String command, String userName)
                throws RemoteException, AlreadyLockedException, AlreadyShutdownException {
        CommandInfo commandInfo = null;
        if(!NO_EXCLUDE){
            try {
                LockService lockService = service.getLockService();
                // Same registration, shutdown check and error mapping as createLock, but with no
                // mode, wait or exclusive arguments.
                commandInfo = lockService.createPrivilegeLock(createCommandInfo(command, userName));
                synchronized(cmdInfoTbl){
                    if(alreadyShutdown){
                        lockService.releaseLock(commandInfo);
                        throw new AlreadyShutdownException();
                    } else{
                        cmdInfoTbl.put(commandInfo, service);
                    }
                }
            } catch (ServerException se) {
                EJBServerException ese = (EJBServerException)se.getCause();
                if(ese == null){
                    throw se;
                } else {
                    if (isExclusiveError(ese)) {
                        throw new AlreadyLockedException(ese);
                    } else{
                        throw se;
                    }
                }
            }
        }
        return commandInfo;
    }

    /**
     * JVM がシャットダウンするときに呼び出されるコールバックメソッド
     *
     */
    private static void releaseLockAll() {
        ArrayList<CommandInfo> list      = null;
        int                    lastIndex = 0;

        // cmdInfoTbl の監視ロックはキーの複写の間だけかける。
        // 解放処理は LockService 任せで時間が読めないため、ロック外で行う。

        synchronized (cmdInfoTbl) {
            // Set before the copy, so any lock-creating call that enters the monitor afterwards
            // releases its own lock.
            ExclusiveLock.alreadyShutdown = true;

            list = new ArrayList<CommandInfo>(cmdInfoTbl.keySet());
        }

        // Each releaseLock call removes its entry under the monitor again and swallows errors, so
        // one failed release does not stop the rest.
        lastIndex = list.size();

        for (int i = 0; i < lastIndex; i++) {
            releaseLock((CommandInfo) list.get(i));
        }
    }

    /**
     * createLock( ) メソッドで取得したロックを解放する<br>
     *
     * @param comInfo 保存しておいたコマンドの情報
     */
    public static void releaseLock(CommandInfo comInfo) {
        EJBService service;

        // Accepting null lets the result of a lock-creating call made with NO_EXCLUDE be passed
        // straight in.
        if (comInfo == null) {
            return;
        }

        synchronized (cmdInfoTbl) {
            // ロックに成功したコマンド情報だけが cmdInfoTbl に登録されて
            // いるため、登録がなければ何もしない。
            service = (EJBService) cmdInfoTbl.get(comInfo);

            if (service == null) {
                return;
            }
            // Removing the entry before the remote call means that, when two threads (for example
            // a caller and the shutdown hook) release the same info, only the one that finds the
            // entry makes the remote release.
            cmdInfoTbl.remove(comInfo);
        }

        // Errors are dropped after the entry is already gone, so a failed remote release is not
        // retried.
        try {
            LockService lock = service.getLockService();

            lock.releaseLock(comInfo);
        } catch (Exception e) {
            // 解放時の例外は無視する
        }
    }

    /**
     * 指定サーバのロックを無条件に解除する
     * @param serverName 強制解除対象サーバ
     * @throws NamingException
     * @throws RemoteException
     * @throws UnknownHostException
     * @throws NotBoundException
     */
    public static void forceReleaseLock(String serverName) throws NamingException, RemoteException, UnknownHostException, NotBoundException {
        if (serverName == null) {
            throw new IllegalArgumentException(EXMSG_SERVER_NAME_IS_NULL);
        }

        Remote serverObj;

        initExclusiveLock();

        // The local host and the version property identify the caller to the factory.
        InetAddress host = InetAddress.getLocalHost();
        String ver =
            System.getProperty(KEY_RMI_INTERFACE_VERSION, EMPTY_STRING);

        serverObj = null;

        EJBService service = null;

        if (ProductInfo.getProtocolKind() == 1) {
            // The JNDI result goes through PortableRemoteObject.narrow in connectEJBService, while
            // the registry result is cast directly.
            service = connectEJBService(context.lookup(PUBLISHED_SERVICES_SERVERS + serverName), host, ver);
        } else {
            mRMIClLogger.finer("Before lookup");
            try {
                serverObj = mRegistry.lookup(PUBLISHED_SERVICES_SERVERS + serverName);
            } finally {
                mRMIClLogger.finer("After lookup");
            }
            service = ((EJBServiceFactory) serverObj).getEJBService(host, ver);
        }

        LockService lock = service.getLockService();

        // Calls the service's two-argument releaseLock with no command info, first with 1 and then
        // with 0; cmdInfoTbl is not touched, so entries recorded in this JVM stay.
        lock.releaseLock(null, 1);
        lock.releaseLock(null, 0);
    }

    private static EJBService connectEJBService(Object obj, InetAddress host, String ver)
        throws RemoteException {
        EJBServiceFactory factory =
            (EJBServiceFactory) PortableRemoteObject.narrow(obj, EJBServiceFactory.class);
        EJBService service = factory.getEJBService(host, ver);
        return service;
    }

    /**
     * コマンド情報を生成する
     * @return コマンド情報
     */
    public static CommandInfo createCommandInfo() {
        // Builds an info with a fixed command name and the JVM's user.name property as the user.
        String command = "cjstopsv";
        String userName = System.getProperty(KEY_USER_NAME);

        return createCommandInfo(command, userName);
    }

    /**
     * 指定されたコマンド名でコマンド情報を生成する
     * @param command コマンド名
     * @param userName ユーザ名
     * @return コマンド情報
     */
    private static CommandInfo createCommandInfo(String command, String userName) {
        InetAddress host = null;

        // Current time in Date.toString() form, taken from the default time zone.
        String date = new Date().toString();
        String hostName;

        try {
            host = InetAddress.getLocalHost();
            // Stores the textual IP address, not the host name.
            hostName = host.getHostAddress();
        } catch (UnknownHostException e) {
            hostName = UNKNOWN_HOST;
        }

        CommandInfo comInfo =
            new CommandInfo(command, userName, hostName, date);

        return comInfo;
    }

    /**
     * 多重起動抑制が原因で発生した例外なら true を返す
     * @param th 例外オブジェクト
     * @return 多重起動抑制が原因による例外かどうか
     */
    public static boolean isExclusiveError(Throwable th) {
        // Any other type, including null, gives false.
        if (th instanceof EJBServerException) {
            String messageID =
                ((EJBServerException) th).getID();

            // Calling equals on the literals means a null message ID yields false instead of
            // throwing.
            return ("KDJE42214-E".equals(messageID)
                    || "KDJE42213-E".equals(messageID)
                    || "KDJE42229-E".equals(messageID)
                    || "KDJE42230-E".equals(messageID)
                    );
        } else {
            return false;
        }
    }

    /**
     * シャットダウンフックが呼び出すコールバックメソッド
     *
     * @see #releaseLockAll()
     */
    @Override
    public void run() {
        // Runs on the hook thread when the JVM exits; calling run directly would release every
        // recorded lock as well.
        releaseLockAll();
    }

}
