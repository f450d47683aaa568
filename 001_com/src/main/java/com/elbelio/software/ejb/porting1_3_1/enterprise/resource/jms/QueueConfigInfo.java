/*
 * Holds a queue implementation class name together with a mutable map from queue display name to
 * QueueInfo. The map is a plain unsynchronized HashMap, so callers must coordinate any concurrent
 * use.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import java.util.HashMap;
import java.util.Set;

public final class QueueConfigInfo 
{
    private String queueImplClassName = null;

    /**
     * Maps each display name to one QueueInfo entry.
     */
    private HashMap queueInfo = null;

    public QueueConfigInfo(String queueImplClassName)
    {
        this.queueImplClassName = queueImplClassName;

        this.queueInfo = new HashMap();
    }

    public final String getQueueImplClassName() 
    {
        return this.queueImplClassName;
    }

    /**
     * Registering a display name that is already present replaces its earlier QueueInfo.
     */
    public final void registerQueueInfo(String queueDisplayName,
                                        QueueInfo queueInfo)
    {
        this.queueInfo.put(queueDisplayName, queueInfo);
    }

    public final void unregisterQueueInfo(String queueDisplayName)
    {
        this.queueInfo.remove(queueDisplayName);
    }

    public final QueueInfo getQueueInfo(String queueDisplayName)
    {
        return (QueueInfo)this.queueInfo.get(queueDisplayName);
    }

    /**
     * Returns the map's live key view, not a copy, so later registrations and removals show up in
     * it.
     */
    public final Set getAllQueueDisplayNames()
    {
        return this.queueInfo.keySet();
    }

    public final boolean hasQueueInfos()
    {
        return (!this.queueInfo.isEmpty());
    }

    public String toString()
    {
        String str = "  QueueConfigInfo\n" +
                     "    QueueImplClassName : " + this.queueImplClassName + "\n" +
                     "      QueueInfo : ";

        // Keys are sorted so the output order is stable; for example, keys "B" then "A" print as
        // A=... then B=....
        Object[] key = this.queueInfo.keySet().toArray();
        java.util.Arrays.sort(key);
        for (int i = 0; i < key.length; i++)
        {
            String m_key = (String) key[i];

            QueueInfo m_val = (QueueInfo) this.queueInfo.get(m_key);
            str +=   m_key + "=" + m_val.toString() + "\n" +
                     "                  ";
        }
        
        return str;
    }
}
