package com.elbelio.software.ejb.server;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.deployment.EntityDescriptor;

/**
 * Entity Beanの情報をデータベースに格納・取得する抽象インタフェースを与えます。<p>
 */
public interface PersistenceManager extends Serializable {
    /**
     * このPersistence managerが関係するbeanのdescriptorを設定します。<p>
     */
    public void setDescriptor(EntityDescriptor desc);
    /**
     * Beanをロードするときに使用されるクラスローダを設定します。<p>
     */
    public void setClassLoader(ClassLoader ejbClassLoader);
    /**
     * 新たなインスタンスが生成されたことを記録します。<p>
     */
    public void create(EntityBean bean,EntityContext context) throws RemoteException,CreateException;

    /**
     * データベースにインスタンスデータを格納します。<p>
     * @param values bean状態（とPrimaryKeyも）を含むVector。
     */
    public void store(EntityBean bean,EntityContext context,Vector values) throws RemoteException,EJBException;

    /**
     * 関連するデータベースレコードを削除します。<p>
     */
    public void remove(EntityBean bean,EntityContext context) throws RemoteException,RemoveException;
    
    /**
     * データベースからインスタンスデータを読み込みます。<p>
     * @return bean状態を含むVector。
     */
    public Vector load(EntityBean bean,EntityContext context) throws RemoteException,EJBException;
    
    /**
     * 単一の主キーを参照にし、findを便利に行う（実装する）。<p>
     */
    public Object find(Method pk,Object[] values) throws RemoteException,FinderException;
    
    /**
     * 主キーを参照にし、findを便利に行う（実装する）。
     * @return Enumeration。
     */
    public Enumeration findEnumeration(Method pk,Object[] values) throws RemoteException,FinderException;
    
    /**
     * 主キーを参照にし、findを便利に行う（実装する）。<p>
     * @return Collection。
     */
    public Collection findCollection(Method pk,Object[] values) throws RemoteException,FinderException;
    
    /**
     * 主キーを参照にし、findを便利に行う（実装する）。<p>
     * @return Vector。
     */
    public Vector findVector(Method pk,Object[] values) throws RemoteException,FinderException;

    /**
     * finderメソッド用に利用可能なカラム名を記述した配列を生成します。<p>
     */
    public String[] findColumns();

    /**
     * finderメソッド用に利用可能な複数カラムが主キーであるカラム名を記述した配列を生成します。<p>
     */
    public String[] findKeyedColumns();

    /**
     * finderメソッド用に利用可能な非ユニークなカラム名を記述したハッシュテーブルを生成します。<p>
     */
    public Hashtable findIndexedColumns();

    /**
     * 必要なら、何かを再実行します。<p>
     */
    public void start() throws Exception;

    /**
     * 必要なら、何かを停止します。<p>
     */
    public void stop() throws Exception;
}
