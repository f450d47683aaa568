/*
 * Holds one snapshot of statistics along with the JMX ObjectName it belongs to, the collection
 * timestamp and the MXBean name, so the four values travel together. The constructor is the only
 * place the fields are written, and there are no setters. The class is Serializable, as ObjectName
 * and HStats also are, so a snapshot can be sent or stored whole.
 */
package com.elbelio.software.ejb.management.stats;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * 情報を格納するクラスです。<br>
 * <br>
 */
public class CollectedStats implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4320880578742241379L;

    /**
     * ObjectName
     */
    private ObjectName  m_name;

    /**
     * 統計情報採取時点のタイムスタンプ
     */
    private long        m_timestamp;

    /**
     * 統計情報
     */
    private HStats      m_stats;

    /**
     * MXBean の名称
     */
    private String      m_statsPath;

    /**
     * コンストラクタ
     */
    public CollectedStats(
                          ObjectName name,
                          long timestamp,
                          HStats stats,
                          String statsPath) {
        // Stores the references exactly as given, with no null checks or copies, so the HStats
        // object stays shared with the caller.
        m_name      = name;
        m_timestamp = timestamp;
        m_stats     = stats;
        m_statsPath = statsPath;
    }

    /**
     * ObjectNameを取得します。<br>
     * @return ObjectName
     */
    public ObjectName getObjectName() {
        return m_name;
    }

    /**
     * タイムスタンプを取得します。<br>
     * @return タイムスタンプ
     */
    public long getTimeStamp() {
        return m_timestamp;
    }

    /**
     * 統計情報を取得します。<br>
     * @return 統計情報
     */
    public HStats getHStats() {
        return m_stats;
    }

    /**
     * MXBean の名称を取得します。<br>
     * @return MXBean の名称
     */
    public String getStatsPath() {
        return m_statsPath;
    }
}
