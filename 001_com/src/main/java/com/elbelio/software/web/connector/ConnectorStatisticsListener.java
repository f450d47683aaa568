package com.elbelio.software.web.connector;

import com.elbelio.software.web.ajp.SemaphoreListener;

/**
 * コネクタの統計情報計測のためのリスナです。
 *
 */
public interface ConnectorStatisticsListener extends SemaphoreListener
{
}

/*-- end of ConnectorStatisticsListener.java --*/
