/*
 * Shares temporary log channels and loggers among callers by reference counting around EJBLog.
 * Each add either increments the counter for an existing name or asks EJBLog to create the item
 * and records a counter starting at 1. Each remove decrements the counter and, when it reaches
 * zero, drops the entry and asks EJBLog to remove the item. All four methods are static and
 * synchronized on the class, so one lock guards both maps. Every add needs a matching remove, or
 * the underlying channel or logger is never released.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LogTempChannelInfo;
import com.elbelio.software.ejb.logger.LogTempComponentInfo;
import com.elbelio.software.ejb.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class EJBLogWrapper
{
  /**
   * Pairs a created logger with the number of callers currently holding it.
   */
  private static class LoggerCounter
  {

    private Logger logger;
    private int referenceCount;

    void incrementReferenceCount()
    {
        referenceCount++;
    }

    void decrementReferenceCount()
    {
        referenceCount--;
    }

    int getReferenceCount()
    {
        return referenceCount;
    }

    LoggerCounter(Logger logger)
    {
        // Starts at 1 because a counter is only made for the add that created the logger.
        referenceCount = 1;
        this.logger = logger;
    }

    Logger getLogger()
    {
        return logger;
    }
  }
  private static class ChannelCounter
  {

    private int referenceCount;

    void incrementReferenceCount()
    {
        referenceCount++;
    }

    void decrementReferenceCount()
    {
        referenceCount--;
    }

    int getReferenceCount()
    {
        return referenceCount;
    }

    ChannelCounter()
    {
        referenceCount = 1;
    }
  }


  /**
   * Maps channel name to ChannelCounter. It is a plain HashMap and relies on the synchronized
   * methods for exclusive access.
   */
  private static Map channelCounters = new HashMap();
  private static Map loggerCounters;

  public EJBLogWrapper()
  {
  }

  /**
   * Returns the channel name, or null when EJBLog could not create the channel, in which case no
   * counter is stored. For example, two adds for the same name make one EJBLog call and leave a
   * count of 2.
   */
  public static synchronized String addTempChannel(LogTempChannelInfo channelInfo)
  {
    ChannelCounter channelCounter = null;
    String channelName = channelInfo.getName();
    // Looks up the counter under the name taken from channelInfo.
    channelCounter = (ChannelCounter)channelCounters.get(channelName);
    if(channelCounter != null)
    {
        channelCounter.incrementReferenceCount();
    } else
    {
        channelName = EJBLog.addTempChannel(channelInfo);
        if(channelName != null)
        {
            channelCounter = new ChannelCounter();
            // Stored under the name EJBLog returned, which is also the name this method returns
            // and the one removeTempChannel expects.
            channelCounters.put(channelName, channelCounter);
        }
    }
    return channelName;
  }

  /**
   * Names with no counter are ignored. Continuing the example, the first remove leaves a count of
   * 1 and keeps the channel. The second remove brings the count to 0, removes the map entry and
   * then removes the channel itself.
   */
  public static synchronized void removeTempChannel(String channelName)
  {
    ChannelCounter channelCounter = null;
    channelCounter = (ChannelCounter)channelCounters.get(channelName);
    if(channelCounter != null)
    {
        channelCounter.decrementReferenceCount();
        if(channelCounter.getReferenceCount() < 1)
        {
            channelCounters.remove(channelName);
            EJBLog.removeTempChannel(channelName);
        }
    }
  }

  /**
   * Follows the same pattern for loggers, keyed by componentInfo.getName(). A later add for that
   * name returns the same Logger object instead of creating another.
   */
  public static synchronized Logger addTempLogger(LogTempComponentInfo componentInfo)
  {
    LoggerCounter loggerCounter = null;
    Logger logger = null;
    String loggerName = componentInfo.getName();
    loggerCounter = (LoggerCounter)loggerCounters.get(loggerName);
    if(loggerCounter != null)
    {
        loggerCounter.incrementReferenceCount();
        logger = loggerCounter.getLogger();
    } else
    {
        logger = EJBLog.addTempLogger(componentInfo);
        if(logger != null)
        {
            loggerCounter = new LoggerCounter(logger);
            loggerCounters.put(loggerName, loggerCounter);
        }
    }
    return logger;
  }

  /**
   * Keyed by logger.getName(), so a null logger throws NullPointerException. The logger is
   * released through EJBLog only when its count falls below 1.
   */
  public static synchronized void removeTempLogger(Logger logger)
  {
    LoggerCounter loggerCounter = null;
    String loggerName = logger.getName();
    loggerCounter = (LoggerCounter)loggerCounters.get(loggerName);
    if(loggerCounter != null)
    {
        loggerCounter.decrementReferenceCount();
        if(loggerCounter.getReferenceCount() < 1)
        {
            loggerCounters.remove(loggerName);
            EJBLog.removeTempLogger(logger);
        }
    }
  }

  /**
   * Fills loggerCounters during class initialization, before any static method can run.
   */
  static 
  {
    loggerCounters = new HashMap();
  }
}
