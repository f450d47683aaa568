package com.elbelio.software.ejb.mbean;

import java.util.Hashtable;

/**
 * JMX management interface for CollResourceAdapter. Attribute names come from the getter and
 * setter names, so renaming a method changes the attribute exposed to clients.
 */
public interface CollResourceAdapterMBean extends CollResourceMBean {

    /*
     * @return Instance ID of the specified MBean
     */
    long getInstanceID();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの description を返します。
     *  @return リソースアダプタの description<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getDescription();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの VendorName を返します。
     *  @return リソースアダプタの VendorName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getVendorName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの SpecVersionを返します。
     *  @return リソースアダプタの SpecVersion<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getSpecVersion();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの EISType を返します。
     *  @return リソースアダプタの EISType<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getEISType();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの Versionを返します。
     *  @return リソースアダプタの Version<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getVersion();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ConnectionFactoryInterfaceNameを返します。
     *  @return リソースアダプタの ConnectionFactoryInterfaceName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionFactoryInterfaceName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ConnectionFactoryImplNameを返します。
     *  @return リソースアダプタの ConnectionFactoryImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionFactoryImplName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ManagedConnectionFactoryImplNameを返します。
     *  @return リソースアダプタの ManagedConnectionFactoryImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getManagedConnectionFactoryImplName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ConnectionInterfaceNameを返します。
     *  @return リソースアダプタの ConnectionInterfaceName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionInterfaceName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ConnectionImplNameを返します。
     *  @return リソースアダプタの ConnectionImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionImplName();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの TransactionSupportを返します。
     *  @return リソースアダプタの TransactionSupport<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getTransactionSupport();

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの ConfigPropertiesを返します。
     *  @return リソースアダプタの ConfigProperties<BR>
     *      <ul>
     *          <li>コンフィグレーション・プロパティの name属性をKey値として、返します</li>
     *          <li>value値に、コンフィグレーション・プロパティのvalue値を保持します</li>
     *      </ul>
     */
    public Hashtable getConfigProperties();

    /*
     *  リソースアダプタがコントロールするManagedConnectionの作成回数を返します。<BR>
     *  @return リソースアダプタの                                               ManagedConnection作成回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。<BR>
     */
    public int getMConCreateCount();

    /*
     *  リソースアダプタがコントロールするConnectionインスタンスの作成回数を返します。<BR>
     *  @return リソースアダプタの                                               Connectionインスタンス生成回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。<BR>
     */
    public int getConCreateCount();

    /**
     *  マネージドコネクションの<BR>
     *  cleanup回数を返します。<BR>
     *  @return マネージドコネクションのcleanup回数<BR>
     *          ただし、統計情報を収集していない場合は-1<BR>
     */
    public int getMConCleanupCount();

    /**
     *  マネージドコネクションの<BR>
     *  destroy回数を返します。<BR>
     *  @return マネージドコネクションのdestroy回数<BR>
     *          ただし、統計情報を収集していない場合は-1<BR>
     */
    public int getMConDestroyCount();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのUserIdを返します。
     *  @return コネクションプールのUserId<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getUserId();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのPoolUpperBoundを返します。
     *  @return コネクションプールのPoolUpperBound<BR>
     *  ただし、取得に失敗した場合は0を返します。
     */
    public int getPoolUpperBound();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのPoolLowerBoundを返します。
     *  @return コネクションプールのPoolLowerBound<BR>
     *  ただし、取得に失敗した場合は0を返します。
     */
    public int getPoolLowerBound();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのCurrentPoolSizeを返します。
     *  @return コネクションプールのCurrentPoolSize<BR>
     *  ただし、取得に失敗した場合は0を返します。
     */
    public int getCurrentPoolSize();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのActiveConnectionCountを返します。
     *  @return コネクションプールのActiveConnectionCount<BR>
     *  ただし、取得に失敗した場合は0を返します。
     */
    public int getActiveConnectionCount();

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのFreeConnectionCountを返します。
     *  @return コネクションプールのFreeConnectionCount<BR>
     *  ただし、取得に失敗した場合は0を返します。
     */
    public int getFreeConnectionCount();

    /**
     * コネクションを取得するのに使用された
     * 最大時間(getConnectionの処理時間の最大値)を返します。
     */
    public long getGetConnectionMaxTime();

    /**
     * コネクションを取得するのに使用された
     * 最小時間(getConnectionの処理時間の最小値)を返します。
     */
    public long getGetConnectionMinTime();

    /**
     * コネクションを取得するのに使用された平均時間
     * (getConnectionの処理時間の平均値)を返します。
     */
    public double getGetConnectionAveTime();

    /**
     * コネクションの新規作成を行う処理時間(createConnectionの処理時間の最大値)を返します。
     */
    public long getCreateConnectionMaxTime();

    /**
     * コネクションの新規作成を行う処理時間(createConnectionの処理時間の最小値)を返します。
     */
    public long getCreateConnectionMinTime();

    /**
     * コネクションの新規作成を行う平均時間
     * (createConnectionの処理時間の平均値)を返します。
     */
    public double getCreateConnectionAveTime();

    /**
     * コネクションエラーの発生回数を返します
     */
    public int getConnectionErrorCount();

    /**
     * getConnectionの取得に失敗した回数を返します。
     */
    public int getGetConnectionFailedCount();

    /**
     * 統計情報を収集するか否かを示す値を返します
     * <ul>
     * <li>統計情報を収集しない場合はfalse</li>
     * <li>統計情報を収集する場合はtrue</li>
     * </ul>
     */
    public boolean getCollectStatistics();

    /**
     * 統計情報を収集するか否かを示す値を設定します
     * <ul>
     * <li>統計情報を収集しない場合はfalse</li>
     * <li>統計情報を収集する場合はtrue</li>
     * </ul>
     */
    public void setCollectStatistics(boolean collectStatistics);

    /**
     * 統計情報の収集を開始した時刻を返します
     * ・統計情報を収集していない場合
     * -> -1
     */
    public long getStartTime();

    /**
     * 統計集計の集計範囲を記録する時間の長さ(秒)を返します
     */
    public int getSamplingTime();

    /**
     * 統計集計の集計範囲を記録する時間の長さ(秒)を設定します
     */
    public void setSamplingTime(int samplingTime);

    /**
     * リソースアダプタの統計情報のリセットを行います
     */
    public void reset();
}
