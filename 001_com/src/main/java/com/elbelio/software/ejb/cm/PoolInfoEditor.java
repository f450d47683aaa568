/*
 * Builds a multi-line text report of one connection pool and returns it in a StringBuffer. A
 * header gives the resource name, connection definition, and minimum, maximum and current size,
 * and optionally the root resource adapter and status. One block follows for each active
 * connection and for each free connection, printing the physical connection hash code, creation
 * time, last use time and connection ID. Elapsed seconds are measured against one timestamp taken
 * at the start of the call. The seven-argument overload passes a null connection definition to the
 * eight-argument one, which does all the work.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.util.CMLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接続プール情報（アクティブ、非アクティブ含む）のための編集を行うクラス。
 */
final public class PoolInfoEditor {

    /**
     * connection definition がない場合
     */
    private static final String NOT_AVAILABLE = "N/A";
    /**
     * Platform line separator, appended to every report line so the text follows the host's
     * convention.
     */
    private static final String LS = System.getProperty("line.separator");

    private PoolInfoEditor() {
    }

    /**
     * Overload without a connection definition, so the header shows N/A in that field.
     */
    public static java.lang.StringBuffer editPoolInfo(String resourceName
            , Object [] activeResources
            , Object [] freeResources
            , int minSize, int maxSize
            , String rootResourceAdapterName, String status) {
        return editPoolInfo(resourceName, null, activeResources, freeResources
                , minSize, maxSize, rootResourceAdapterName, status);
    }
        
    /**
     * 接続プール（アクティブ、非アクティブを含む）情報の表示文字列を編集する。
     * 
     * @param resourceName
     *        資源プールの名称
     * @param connectionDefinition
     *        Connection Definition。ない場合はnull
     * @param activeResources
     *        接続プールからget済みもしくはput済みの状態のResourceの配列
     * @param freeResources
     *        接続プールで空き状態のResourceの配列
     * @param minSize
     *        接続プールのサイズの最小値
     * @param maxSize
     *        接続プールのサイズの最大値
     * @param rootResourceAdapterName
     *        ルートリソースアダプタ名。nullの場合は表示しない
     * @param status
     *        状態
     * @return
     *        編集された接続プール情報
     */
    public static java.lang.StringBuffer editPoolInfo(String resourceName
            , String connectionDefinition, Object [] activeResources
            , Object [] freeResources, int minSize, int maxSize
            , String rootResourceAdapterName, String status) {
        // Entry trace at level 0, paired with the level-1 exit trace before the return; the arrays
        // appear through their default toString, not element by element.
        if (CMLog.ON_TRACE) 
            CMLog.trace(0, "PoolInfoEditor", "editPoolInfo" 
                    ,"resourceName=" + resourceName + "resourcesToActive="
                    + activeResources + "resourcesToFree="
                    + freeResources);
        
        StringBuffer poolInfo = new StringBuffer();
        // ライフタイム算出のための時刻
        long checkTime = System.currentTimeMillis();
        // Times are printed to the millisecond in the JVM default time zone. SimpleDateFormat is
        // not thread-safe, so each call uses its own instance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

        // A null connection definition is replaced by N/A, while a null resource name is appended
        // as the text null.
        poolInfo.append("Resource Name = ").append(resourceName)
            .append(", Connection Definition = ").append(connectionDefinition !=
                        null ? connectionDefinition : NOT_AVAILABLE).append(LS);
        // Current Size is the sum of both array lengths; for example, 3 active and 2 free print 5.
        poolInfo.append("Minimum Size = ").append(minSize)
            .append(", Maximum Size = ").append(maxSize)
            .append(", Current Size = ").append(activeResources.length +
                        freeResources.length).append(LS);
        // The adapter line appears only for a non-null adapter name; status is printed as given,
        // so a null status shows as null.
        if (rootResourceAdapterName != null) {
            poolInfo.append("Root Resource Adapter Name = ")
                .append(rootResourceAdapterName).append(", Status = ")
                .append(status).append(LS);
        }
        poolInfo.append("-------------------------------------------------------------------------------")
            .append(LS);
        poolInfo.append(LS);
        // An empty active array skips the whole section, heading included.
        if (activeResources.length > 0) {
            String numberOfActive = "Active Connection = " + Integer.toString(
                    activeResources.length);
            poolInfo.append(numberOfActive).append(LS);
            poolInfo.append("------------------------------").append(LS);
            for (int count = 0; count < activeResources.length; ++ count) {
                // Every element must be a Resource, or the cast throws ClassCastException.
                Resource resource = (Resource)activeResources[count];
                /// コネクションIDは設定している人だけ表示
                String conectionId = resource.getConnectionID();
                // An empty ID prints as N/A, so the field is never blank.
                if (conectionId.length() == 0) {
                    conectionId = NOT_AVAILABLE;
                }
                // The physical connection's hash code is printed in hexadecimal, for example 255
                // becomes ff; only active entries carry the root application info.
                poolInfo.append("Hashcode = ")
                        .append(Integer.toHexString(resource.getPhysicalConnection().hashCode()))
                        .append(", rootAP = ").append(resource.getRootApInfo()).append(LS);
                // Elapsed seconds use integer division, so a connection created 2500 ms before
                // checkTime prints 2.
                poolInfo.append("  Create Time   = ")
                        .append(sdf.format(new Date(resource.getCreateConnectionTime()))) 
                        .append(", Lapsed Time(s) = ")
                        .append((checkTime - resource.getCreateConnectionTime()) / 1000).append(LS);
                // Active entries label the last use time Get Time and, unlike free entries, do not
                // test it for zero.
                poolInfo.append("  Get Time      = ").append(sdf.format(new Date(resource.getLastUseTime())))
                        .append(", Lapsed Time(s) = ")
                        .append((checkTime - resource.getLastUseTime()) / 1000).append(LS);
                poolInfo.append("  Connection ID = ").append(conectionId).append(LS);
                poolInfo.append(LS);
            }
        }

        // A null or empty free array leaves out the free section entirely.
        if (freeResources != null) {
            if (freeResources.length > 0) {
                poolInfo.append("Free Connection = ").append(freeResources.length).append(LS);
                poolInfo.append("------------------------------").append(LS);
                for (int count = 0; count < freeResources.length; ++ count) {
                    Resource resource = (Resource)freeResources[count];
                    /// コネクションIDは設定している人だけ表示
                    String conectionId = resource.getConnectionID();
                    if (conectionId.length() == 0) {
                        conectionId = NOT_AVAILABLE;
                    }
                    // Free entries print the hash code without the rootAP field.
                    poolInfo.append("Hashcode = ")
                        .append(Integer.toHexString(resource.getPhysicalConnection().hashCode())).append(LS);
                    poolInfo.append("  Create Time   = ")
                        .append(sdf.format(new Date(resource.getCreateConnectionTime()))) 
                        .append(", Lapsed Time(s) = ")
                        .append((checkTime - resource.getCreateConnectionTime()) / 1000).append(LS);
                    // A last use time of 0, the field's initial value until touchLastUseTime is
                    // called, prints N/A with no elapsed time.
                    if (resource.getLastUseTime() == 0) {
                        poolInfo.append("  Last Use Time = ").append(NOT_AVAILABLE).append(LS); 
                    } else {
                        poolInfo.append("  Last Use Time = ").append(sdf.format(new Date(resource.getLastUseTime())))
                            .append(", Lapsed Time(s) = ")
                            .append((checkTime - resource.getLastUseTime()) / 1000).append(LS);
                    }
                    poolInfo.append("  Connection ID = ").append(conectionId).append(LS);
                    poolInfo.append(LS);
                }
            } 
        }
        // A final blank line separates this report from whatever follows it.
        poolInfo.append(LS);
        if (CMLog.ON_TRACE) 
            CMLog.trace(1, "PoolInfoEditor", "editPoolInfo" 
                    ,"resourceName=" + resourceName + "resourcesToActive="
                    + activeResources + "resourcesToFree="
                    + freeResources);
        return poolInfo;
    }
}
