/*
 * Keeps ready entity bean contexts in a two-level map: the outer map is keyed by primary key, and
 * each inner map is keyed by a transaction object that points to one context. Contexts are added
 * by addReadyBeansContext, addReadyBeansContextAlways or resetInstance. The key each one used is
 * stored on the context with setKeyTranObj, so removeReadyBeansContext can find the same inner
 * entry later. mapSizeCnt is a running counter that every add raises by one and every removal
 * lowers. Only removeInstanceForKey, resetInstance and getInstanceCount synchronize themselves;
 * the protected methods expect the caller to hold the parent class lock.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transaction;

/**
 * EJB インスタンスの ACTIVE 状態をプールし
 * メモリ上で永続性を保持するトランザクション単位の実装。<BR>
 * 注意：実装メソッドを呼び出す前に、親クラスのメソッドを使用
 *       して排他ロックを獲得すること。<BR>
 * <p>
 * 
 */
public final class MultiActivePool extends ActivePool {

    /**
     * エラーログ出力ON/OFF
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    /**
     * 警告ログ出力ON/OFF
     */
    private static final boolean WAR = LogOutput.MTLOG_WARNING;

    /**
     * トランザクションマネージャー
     */
    private J2EETransactionManager tranMgr = null;

    /**
     * readyBeans
     * <p>
     * トランザクション毎に EJb インスタンスのマップを作る構造<br>
     * 
     * <pre>
     * &lt;pre&gt;
     * 
     *         key: pollKey
     *              value: Map
     *                      &lt;pre&gt;
     *                            key: TransactionObject or SerializableKey
     *                            value: EntityContextImpl
     *                      &lt;/pre&gt;
     *                            
     * 
     * &lt;/pre&gt;
     * &lt;/pre&gt;
     * </pre>
     */
    private final Map readyBeansForTran;

    /**
     * キャッシュに保持している全データの数
     * <p>
     */
    private int mapSizeCnt = 0;


    /**
     * test用デバッグ表示ON/OFF（排他なし）
     * <p>
     */
    private static final boolean CHKDBG = EJBDbg.NOLOCK_CHKDBG;


    /**
     * コンストラクタ。
     * <p>
     * 
     * @param factory
     *            the factory of entity instances.
     * @param max
     *            the max of instances.
     */
    public MultiActivePool(EntityEJBean factory, int max) {
        // The parent constructor runs first, so readyBeansForTran is still null until the last
        // line of this constructor.
        super(factory, max);
        // The transaction manager is fetched once here, and every later lookup of the current
        // global transaction goes through it.
        tranMgr = Switch.getSwitch().getTransactionManager();
        //Active状態キャッシュ初期化
        this.readyBeansForTran = new HashMap();
    }


    /**
     * キャッシュが保持している全Bean数を取得
     * <p>
     * 
     * @return キャッシュのアクティブデータ数
     */
    protected int getReadyBeansSize() {
        // The counter goes up once per put, even when the put replaces an existing entry, so it is
        // a running tally and not a recount of the inner maps.
        return mapSizeCnt;
    }


    /**
     * ACTIVE状態 から Beanを取得する。<br>
     * 
     * @param key
     *            主キー値
     * @param tranObj
     *            トランザクションオブジェクト
     * @return キャッシュ内に存在するインスタンス ない場合はNULL。
     */
    protected Object getReadyBeansContext(Object key,
        ContainerTransaction tranObj) {

        // Every branch below needs a ContainerTransaction, either for the attribute or as a
        // fallback key, so a missing one is rejected before any map is touched.
        if (tranObj == null)
                throw new IllegalStateException("There is no ContainerTransaction.");

        EntityContextImpl eBean = null;

        Transaction tran = null;
        // トランザクション属性
        try {
            // The attribute decides whether the cache is read at all. For attributes 0, 4 and 6
            // the method returns null without looking, so the caller gets no cached context for
            // them.
            switch (tranObj.getTransactionAttribute()) {
            // 属性 0, 4, 6 はキャッシュを参照しない
            case 0:
            case 4:
            case 6:
                eBean = null;
                break;
            default:
                // A missing inner map means nothing is cached for this primary key under any
                // transaction.
                Map map = (Map) this.readyBeansForTran.get(key);
                if (map == null) {
                    eBean = null;
                } else {
                    // The lookup key matches the one addReadyBeansContextAlways and resetInstance
                    // use: the global transaction when there is one, otherwise the
                    // ContainerTransaction itself.
                    try {
                        // Lookup is keyed by the current transaction; with no transaction it is
                        // keyed by the ContainerTransaction instead.
                        tran = tranMgr.getTransaction();
                        // グローバルトランザクション
                        if (tran != null)
                                eBean = (EntityContextImpl) map.get(tran);
                        else
                                eBean = (EntityContextImpl) map.get(tranObj);
                    } catch (Throwable e) {
                        ExceptionLog.putCatchTrace(
                            "Throwable",
                            e,
                            "com.elbelio.software.ejb.server.MultiActivePool.getReadyBeansContext",
                            "com/elbelio/software/ejb/server/MultiActivePool.java",
                            123);
                        // A failed transaction lookup is logged and treated as a cache miss, so
                        // the caller falls back to whatever it does when nothing is cached.
                        if (ERR) EJBLoggerForOld.KDJE24930(e);
                        eBean = null;
                    }
                }
            }
        } finally {

            if (CHKDBG)
                    EJBDbg.log(
                        this,
                        "[getReadyBeansContext]:",
                        eBean,
                        tran,
                        tranObj,
                        null);

        } // try - finally

        // The debug log in the finally block runs before this return, including on the paths that
        // return null.
        return eBean;
    }


    /**
     * ACTIVE状態にある(IServer)リストにインスタンスを バインドする。
     * <p>
     * 
     * @param key
     *            主キー値
     * @param ejbContextImpl
     *            設定対象インスタンス
     * @param tranObj
     *            設定するトランザクションオブジェクト
     */
    protected void addReadyBeansContext(Object key,
        EJBContextImpl ejbContextImpl, ContainerTransaction tranObj) {

        // The ContainerTransaction is both the source of the attribute and the inner map key here,
        // so it cannot be null.
        if (tranObj == null)
                throw new IllegalStateException("There is no ContainerTransaction.");

        EJBContextImpl eBean = ejbContextImpl;

        Object oldVal = null;
        // Registration happens only for attributes 0 and 6. Any other attribute leaves the maps
        // and the counter unchanged, and only the debug log runs.
        switch (tranObj.getTransactionAttribute()) {
        // 属性 0, 6 のときのみキャッシュに登録する
        case 0:
        case 6:
            // An inner map is created on first use for a primary key; removeReadyBeansContext
            // deletes it again once it becomes empty.
            Map map = (Map) this.readyBeansForTran.get(key);
            if (map == null) {
                // マップの新規追加
                map = new HashMap();
                this.readyBeansForTran.put(key, map);
            }
            // Unlike the other add paths, this always keys by the ContainerTransaction and never
            // by the global transaction. The previous context under that key is replaced and
            // returned in oldVal.
            oldVal = map.put(tranObj, eBean);

            ((EntityContextImpl) eBean).setKeyTranObj(tranObj);

            // A non-null oldVal means a context for the same primary key and transaction key was
            // already cached; it is only logged as a warning.
            if (WAR && oldVal != null)
                    EJBLoggerForOld.KDJE24931(eBean, oldVal, tranObj);

            // The counter rises even when oldVal was not null, because the put replaced an entry
            // rather than adding one.
            ++mapSizeCnt;
            break;
        default:
            break;
        }

        if (CHKDBG)
                EJBDbg.log(
                    this,
                    "[addReadyBeansContext]:",
                    eBean,
                    tranObj,
                    tranObj,
                    oldVal);
    }


    /**
     * ACTIVE状態にある(IServer)リストにインスタンスを バインドする。
     * 特定のトランザクション属性でなくてもその場しのぎ で登録する メソッドタイプはデフォルトメソッド or メインメソッドのみ
     * <p>
     * これは、setEJBObject などのデフォルトメソッドのために
     * ネスト可能性がなくなるイニシャルInvoke以外のときに使う
     * 
     * @param key
     *            主キー値
     * @param ejbContextImpl
     *            設定対象インスタンス
     * @param tranObj
     *            設定するトランザクションオブジェクト
     */
    protected void addReadyBeansContextAlways(Object key,
        EJBContextImpl ejbContextImpl, ContainerTransaction tranObj) {

        if (tranObj == null)
                throw new IllegalStateException("There is no ContainerTransaction.");

        EJBContextImpl eBean = ejbContextImpl;

        Object oldVal = null;

        Object tran = null;
        // The global transaction is used as the key when present. A failed lookup is logged, tran
        // stays null, and the fallback below applies.
        try {
            tran = tranMgr.getTransaction();
            // トランザクションが NULL の場合は tranObj で代替する
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace(
                "Throwable",
                e,
                "com.elbelio.software.ejb.server.MultiActivePool.addReadyBeansContextAlways",
                "com/elbelio/software/ejb/server/MultiActivePool.java",
                202);
            if (ERR) EJBLoggerForOld.KDJE24932(e);
        }
        // Example: with no global transaction, the context is filed under tranObj itself, matching
        // the key getReadyBeansContext uses when getTransaction returns null.
        if (tran == null)
                tran = tranObj;

        Map map = (Map) this.readyBeansForTran.get(key);

        if (map == null) {
            // マップの新規追加
            map = new HashMap();
            this.readyBeansForTran.put(key, map);
        }
        // マップにインスタンスを追加
        oldVal = map.put(tran, eBean);

        ((EntityContextImpl) eBean).setKeyTranObj(tran);

        if (WAR && oldVal != null)
                EJBLoggerForOld.KDJE24933(eBean, oldVal, tran);

        // This method registers regardless of the transaction attribute, so the counter rises on
        // every call.
        ++mapSizeCnt;

        if (CHKDBG)
                EJBDbg.log(
                    this,
                    "[addReadyBeansContextAlways]:",
                    eBean,
                    tran,
                    tranObj,
                    oldVal);

    }


    /**
     * 引き数に対するインスタンスを削除する。
     * <p>
     * 
     * @param key
     *            主キー値
     * @param bean
     *            削除対象インスタンス
     * @return 削除したインスタンス。
     */
    protected Object removeReadyBeansContext(Object key, EJBContextImpl bean) {

        Object ret = null;
        Object tranObj = null;

        // With no inner map for the key, nothing is removed, the counter is left alone and the
        // method returns without the debug log.
        Map map = (Map) this.readyBeansForTran.get(key);

        if (map == null) {
            //ERR出力
            if (ERR) EJBLoggerForOld.KDJE24934(key);
            return null;

        } else {

            // The inner map key is taken from the context itself, not from the current
            // transaction. This finds the entry even after the transaction has ended, provided the
            // context was stored by one of the add methods.
            tranObj = ((EntityContextImpl)bean).removeKeyTranObj();

            EntityContextImpl e = (EntityContextImpl) map.remove(tranObj);
            // The counter drops even if map.remove found no entry for that transaction key.
            --mapSizeCnt;
            // 中身がなくなれば key に対するマップを削除
            if (map.isEmpty())
                    this.readyBeansForTran.remove(key);

            ret = e;
        }

        if (CHKDBG)
                EJBDbg.log(
                    this,
                    "[removeReadyBeansContext]:",
                    (EJBContextImpl) ret,
                    tranObj,
                    null,
                    null);

        return ret;
    }


    /**
     * このキャッシュが保持しているインスタンスの
     * 全てを Collection にまとめて取得します。
     * <p>
     * 
     * @return このキャッシュ内にある IServer の Collection
     */
    protected List getReadyBeansCollections() {

        ArrayList ret = new ArrayList();
        // The outer values are copied into a list first so the loop walks a snapshot. The result
        // joins the contexts of all primary keys, with no particular order.
        ArrayList temp = new ArrayList(this.readyBeansForTran.values());
        // 現在のMapデータをコレクションに変換する
        for (int i = 0; i < temp.size(); i++) {
            ret.addAll(((Map) temp.get(i)).values());
        }

        return ret;
    }


    /**
     * 引き数のキーに対する active なインスタンス一覧を返す。
     * <p>
     * 
     * @param key
     *            取得対象主キー値
     * @return 取得対象コレクション
     */
    protected List getReadydBeansForKey(Object key) {

        ArrayList cnt = new ArrayList();
        // The result is a new list, so it is empty rather than null when the key is unknown.
        Map map = (Map) this.readyBeansForTran.get(key);
        if (map != null)
                cnt.addAll(map.values());

        return cnt;
    }


    /**
     * 引き数のキーに対する active なインスタンスを削除する。
     * <p>
     * 
     * @param key
     *            削除対象主キー値
     * @return 取得対象コレクション
     */
    protected List removeReadyBeansForKey(Object key) {

        List ret = null;

        //該当データを取得する
        Map map = (Map) this.readyBeansForTran.remove(key);

        // Null here means no contexts were cached for the key; removeInstanceForKey checks for
        // this before looping.
        if (map == null) {
            //取得できなかったので、NULLを返す
            ret = null;
        } else {
            //取得できたので、そのデータを返す
            if (CHKDBG)
                    EJBDbg.log(
                        this,
                        "[removeReadyBeansForKey]:"
                            + "remove count : "
                            + map.size());
            // The whole inner map is dropped at once, so the counter falls by its size. Example:
            // three contexts cached for the key lower it by three.
            mapSizeCnt -= map.size();

            // 該当プライマリキーに対するリスト作成
            ret = new ArrayList(map.values());
        }

        return ret;
    }


    /**
     * 引き数の主キーに関連する
     * インスタンスを全て削除する。
     * <p>
     * 
     * @param key
     *            主キー値
     */
    public synchronized void removeInstanceForKey(Object key) {

        // The entries are detached from the cache first, and only then is each instance removed
        // without returning it to the pool.
        List contextList = removeReadyBeansForKey(key);
        int end = 0;
        if (contextList != null && ((end = contextList.size()) != 0)) {
            EntityContextImpl vContext = null;
            for (int i = 0; i < end; ++i) {
                vContext = (EntityContextImpl) contextList.get(i);
                // A failure on one context is logged and the loop moves on, so the remaining
                // contexts for the key are still removed.
                try {
                    removeInstanceNotPool(vContext);
                } catch (Throwable e) {
                    ExceptionLog
                        .putCatchTrace(
                            "Throwable",
                            e,
                            "com.elbelio.software.ejb.server.MultiActivePool.removeInstanceForKey",
                            "com/elbelio/software/ejb/server/MultiActivePool.java",
                            329);
                    if (ERR) EJBLoggerForOld.KDJE24935(vContext, e);
                }
            }
            // Only the last context of the loop is passed to the status log.
            logStatus("RemoveEntityForKey", vContext);
        }
        if (CHKDBG)
                EJBDbg
                    .log(this, "[removeInstanceForKey]:Collection size is "
                        + getReadyBeansSize());
    }


    /**
     * 　リセットされたインスタンスを読み込みます。
     * 再利用できるようにActive状態にしておくメソッドです。
     * <p>
     */
    public synchronized void resetInstance(Object key,
        EntityContextImpl eBean, ContainerTransaction tranObj) {

        if (tranObj == null)
                throw new IllegalStateException("There is no ContainerTransaction.");

        //コンテナトランザクションを設定する
        Object tran = null;
        Object oldVal = null;

        //現在のキャッシュデータを取得する
        Map map = (Map) this.readyBeansForTran.get(key);
        // 初回（とりあえず作っておく）
        if (map == null) {
            // The inner map is created before the transaction lookup, so it exists even if that
            // lookup fails.
            map = new HashMap();
            this.readyBeansForTran.put(key, map);
        }

        //トランザクションを取得する
        try {
            // On failure this logs and leaves tran null, so the reset context is keyed by tranObj
            // instead.
            tran = tranMgr.getTransaction();
            // トランザクションが NULL の場合は tranObj で代替する
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace(
                "Throwable",
                e,
                "com.elbelio.software.ejb.server.MultiActivePool.resetInstance",
                "com/elbelio/software/ejb/server/MultiActivePool.java",
                371);
            if (ERR) EJBLoggerForOld.KDJE24936(e);
        }
        if (tran == null)
                tran = tranObj;

        //リセットするインスタンスをACTIVE状態のリストに載せなおす
        oldVal = map.put(tran, eBean);

        // Storing the key on the context lets removeReadyBeansContext remove this exact entry
        // later.
        eBean.setKeyTranObj(tran);

        // The counter rises even when the put replaced an earlier context under the same key.
        ++mapSizeCnt;

        //Active時のキャッシュ状態をログ出力
        logStatus("ResetEntity", eBean);

        if (CHKDBG)
                EJBDbg.log(
                    this,
                    "[resetInstance]:",
                    eBean,
                    tran,
                    tranObj,
                    oldVal);

    }


    /**
     * インスタンス数を取得します。(ここをオーバーライドしたの)
     * <p>
     * 
     * @return インスタンス数
     */
    public synchronized int getInstanceCount(Object key) {
        // The count covers every transaction's context for this primary key, and is zero when none
        // are cached.
        return getReadydBeansForKey(key).size();
    }
}
