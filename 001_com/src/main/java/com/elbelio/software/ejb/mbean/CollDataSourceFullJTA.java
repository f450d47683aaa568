/*
 * Publishes management statistics for a transactional JDBC resource: static settings come from a
 * JdbcTargetMBean, and timing and error figures come from four EventRecorders. Connection code
 * feeds the recorders through the record methods, while management reads them through the getters.
 * Nothing is recorded or reported until setCollectStatistics(true) starts the recorders; until
 * then, and again after stopping, the statistic getters return -1. setCollectStatistics,
 * setSamplingTime and reset all change the shared recorders, so callers are expected to switch
 * collection on before reading or resetting.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.JdbcTargetMBean;

/**
 * This class is used to represent the properties of DataSource Resources.
 */
public class CollDataSourceFullJTA extends CollResource implements CollDataSourceFullJTAMBean, MBeanDataSourceFullJTARecorder 
{   	
   private long instanceID; /*interface VM instance ID*/
   private static long counter = 0l;
   private JdbcTargetMBean jdbcXARes = null;

	 /**
	  * eveRecConTime holds get-connection durations and eveRecXAConTime holds create-connection
	  * durations; the two error recorders only count events.
	  */
	 private EventRecorder eveRecConTime;
    private EventRecorder eveRecXAConTime;
    private EventRecorder eveRecErrCount;//for managing failure details
    private EventRecorder eveRecFATALErrCount;//for managing failure details

    //Parameters for statistics collecting manner
    private boolean collectStatistics;
    /**
     * Set on start and reset and cleared to -1 on stop, but getStartTime reports the recorder's
     * own start time instead.
     */
    private long startTime;
    private int samplingTime;
    protected String mbeanName = ":type=DataSourceFullJTA,name=-1";

    //Debug switch
    private static final boolean debug
    = Boolean.getBoolean("ejbserver.jca.mbean.debug") || Boolean.getBoolean("ejbserver.jca.CollDataSourceFullJTA.debug");

    /**
     * Last average read while collecting; the average getters return it unchanged when collection
     * is off.
     */
    private double conAveTime=0;
    private double createConAveTime=0;

    //Valuables for handling invalid valuables
    private final long INVALID_VALUE = -1L;
    private final int INVALID_INT_VALUE = -1;
    private final double INVALID_DOUBLE_VALUE = -1.0;

    //Valuables for set default values
    private final boolean INITIAL_COLLECT_STATISTICS = false;
    private final int DEFAULT_SAMPLING_TIME = 10; //seconds

    /**
     * 2147483 * 1000 = 2,147,483,000, which stays below Integer.MAX_VALUE (2,147,483,647), so the
     * int product in setSamplingTime cannot overflow.
     */
    private final int MAX_SAMPLING_TIME = 2147483; //max existance time of one record = Integer.MAX_VALUE([ms])

    private final int DEFAULT_CYCLE = 10;

    private final int DEFAULT_INT_VALUE = 0;
    private final String DEFAULT_STRING_VALUE = "";


    //error event values
    private long countTime = 0;
    /**
     * Fixed value and label written with each error event, because the error recorders are only
     * read for their event counts.
     */
    private int countValue = 0;
    private String countReqest = "countReqest";

    /**
     * Builds a bean with no backing target: the name is a placeholder, the pool getters fall back
     * to 0 or "", and the averages read 999 until collection first runs.
     */
    public CollDataSourceFullJTA()
	{
		this.name="dummy name";
        this.resourceType = "DataSourceFullJTA";
        this.conAveTime = 999;
        this.createConAveTime = 999;

        //Initialize of collecting settings
        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime         = INVALID_VALUE;
        samplingTime      = DEFAULT_SAMPLING_TIME;

        //creating event recorder according to default sampling time
        long tWindowSize = samplingTime * 1000 / DEFAULT_CYCLE;
        eveRecConTime    = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecXAConTime  = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecErrCount   = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecFATALErrCount   = new EventRecorder(tWindowSize,DEFAULT_CYCLE);

	    // Takes the ID from this class's static counter, so the first instance gets 0.
	    synchronized(CollDataSource.class)
	     {
		  instanceID = counter++;
	    }
	}

 
	 /**
     * Constructor of the CollDataSourceFullJTA.
     * @param aJdbcXARes JDBC target MBean
     */
    public CollDataSourceFullJTA(JdbcTargetMBean aJdbcXARes)
	{
        this.resourceType = "DataSourceFullJTA";
		if(aJdbcXARes != null){
			this.jdbcXARes = aJdbcXARes;
			this.name = jdbcXARes.getMBeanResourceName();
		}
        // -1 marks that no average has been read yet, which matches the value set when collection
        // stops.
        conAveTime=-1;
        createConAveTime=-1;

        //Initialize of collecting settings
        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime         = INVALID_VALUE;
        samplingTime      = DEFAULT_SAMPLING_TIME;

        //creating event recorder according to default sampling time
        long tWindowSize = samplingTime * 1000 / DEFAULT_CYCLE;
        eveRecConTime    = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecXAConTime  = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecErrCount   = new EventRecorder(tWindowSize,DEFAULT_CYCLE);
        eveRecFATALErrCount   = new EventRecorder(tWindowSize,DEFAULT_CYCLE);

	    synchronized(CollDataSource.class)
	     {
		  instanceID = counter++;
	    }
	}

    public long getInstanceID()
	  {
		return instanceID;
	}

    public String getDescription()
	{
	  // A missing target or a null description both give "", so management clients never get null.
	  if (jdbcXARes == null)
		    return DEFAULT_STRING_VALUE;
        if(jdbcXARes.getMBeanDescription() == null )
		    return DEFAULT_STRING_VALUE;
        else
		    return jdbcXARes.getMBeanDescription();
	}
	
    /**
     * Like the other pool getters below, this returns 0 when there is no target and otherwise
     * passes the call through.
     */
    public int getLoginTimeout()
	{   	
	  if (jdbcXARes == null)
        return DEFAULT_INT_VALUE;
		else
	      return jdbcXARes.getMBeanLoginTimeout();
	}
    public String getUserId()
	{   	
	  if (jdbcXARes == null)
		  return DEFAULT_STRING_VALUE;
        if (jdbcXARes.getMBeanUserId()==null)
			return DEFAULT_STRING_VALUE;
			else
	  return jdbcXARes.getMBeanUserId();
	}
    public int getPoolUpperBound()
	{	
	if (jdbcXARes == null)
		 return DEFAULT_INT_VALUE;
		else
        return jdbcXARes.getMBeanPoolUpperBound();
	}
    public int getPoolLowerBound()
	{
		if (jdbcXARes == null)
		    return DEFAULT_INT_VALUE;
		else
        return jdbcXARes.getMBeanPoolLowerBound();
	}
    public int getCurrentPoolSize()
	{
		if (jdbcXARes == null)
		    return DEFAULT_INT_VALUE;
		else
        return jdbcXARes.getMBeanCurrentPoolSize();
	}
    public int getActiveConnectionCount()
	{
		if (jdbcXARes == null)
            return DEFAULT_INT_VALUE;
		else
                return jdbcXARes.getMBeanActiveConnectionCount();
	}

    public int getFreeConnectionCount()
	{
            if (jdbcXARes == null)
                return DEFAULT_INT_VALUE;
			else
                return jdbcXARes.getMBeanFreeConnectionCount();
	}

    /**
     * Returns the longest get-connection time in the current window, or -1 when collection is off
     * or the recorder reports a negative time, which is taken to mean no event is held. The double
     * value is truncated to long.
     */
    public long getGetConnectionMaxTime()
    {
        long rVal = INVALID_VALUE;
        if( collectStatistics )
        {
            EventRecorder.Value eVal = eveRecConTime.getMaxValue();

            if( eVal.time >= 0)
            {
                rVal = (long)eVal.value;
            }

            if(debug)
            {
                SysMsgLog.println("DataSourceMBean:ConnecionMaxTime=" + rVal + "(ERecValue:" + eVal.time + ","
                                + eVal.value + "," + eVal.request + ")");
            }
        }

        return rVal;
    }
    /**
     * Same rules as the maximum: -1 unless collecting and the recorder's minimum carries a
     * non-negative time.
     */
    public long getGetConnectionMinTime()
    {
        long rVal = INVALID_VALUE;
        if( collectStatistics )
        {
            EventRecorder.Value eVal = eveRecConTime.getMinValue();

            if( eVal.time >= 0)
            {
                rVal = (long)eVal.value;
            }

            if(debug)
            {
                SysMsgLog.println("DataSourceMBean:ConnecionMinTime=" + rVal + "(ERecValue:" + eVal.time + ","
                                + eVal.value + "," + eVal.request + ")");
            }
        }
        return rVal;
    }
    /**
     * Refreshes the cached average only while collecting; otherwise it returns the last value,
     * which is -1 after a stop or reset.
     */
    public double getGetConnectionAveTime()
    {
        if( collectStatistics )
        {
            conAveTime = eveRecConTime.getTimeBasedAverage();
            if(debug)
            {
                SysMsgLog.println("DataRecourceMBean:ConnectionAveTime=" + conAveTime);
            }
        }
        return conAveTime;
    }

    /**
     * Reads the create-connection recorder with the same -1 rules as the get-connection maximum.
     */
    public long getCreateConnectionMaxTime()
    {
        long rVal = INVALID_VALUE;

        if( collectStatistics )
        {
            EventRecorder.Value eVal = eveRecXAConTime.getMaxValue();

            if( eVal.time >= 0)
            {
                rVal = (long)eVal.value;
            }

            if(debug)
            {
                SysMsgLog.println("DataSourceMBean:CreateConnectionMaxTime=" + rVal + "(ERecValue:" + eVal.time + ","
                                + eVal.value + "," + eVal.request + ")");
            }
        }

        return rVal;
    }

    public long getCreateConnectionMinTime()
    {
        long rVal = INVALID_VALUE;
        if( collectStatistics )
        {
            EventRecorder.Value eVal = eveRecXAConTime.getMinValue();

            if( eVal.time >= 0)
            {
                rVal = (long)eVal.value;
            }

            if(debug)
            {
                SysMsgLog.println("DataSourceMBean:ConnecionMinTime=" + rVal + "(ERecValue:" + eVal.time + ","
                                + eVal.value + "," + eVal.request + ")");
            }
        }

        return rVal;
    }

    /**
     * Cached just as the get-connection average is, so after stop or reset it reports -1 until it
     * is read again while collecting.
     */
    public double getCreateConnectionAveTime()
    {
        if( collectStatistics )
        {
            createConAveTime = eveRecXAConTime.getTimeBasedAverage();
            if(debug)
            {
                SysMsgLog.println("DataRecourceMBean:ConnectionAveTime=" + createConAveTime);
            }
        }

        return createConAveTime;
    }

    /**
     * Number of failed get-connection events since the recorder was last reset, or -1 when
     * collection is off.
     */
    public int getGetConnectionFailedCount(){

        int rVal = INVALID_INT_VALUE;

        if( collectStatistics )
        {
            rVal = eveRecErrCount.getEventCountSinceReset();
        }

        return rVal;
    }

    public int getConnectionErrorCount()
    {
        int rVal = INVALID_INT_VALUE;

        if( collectStatistics )
        {
            rVal = eveRecFATALErrCount.getEventCountSinceReset();
        }

        return rVal;
    }

    public boolean getCollectStatistics()
    {
        return collectStatistics;
    }

    /**
     * Only a change of state does anything: setting the current value again leaves the recorders
     * and timestamps untouched. Starting also switches collection on in the target; stopping
     * clears every recorder and sets the averages and start time back to -1, so a later restart
     * begins empty.
     */
    public synchronized void setCollectStatistics(boolean bValue){

        if( bValue == true && collectStatistics == false ){

            collectStatistics = bValue;
            eveRecConTime.start();
            eveRecXAConTime.start();
            eveRecErrCount.start();
            eveRecFATALErrCount.start();
			if (jdbcXARes != null)
            jdbcXARes.setMBeanCollectStatistics(true);
            startTime = System.currentTimeMillis();

        } else if ( bValue == false && collectStatistics == true ){

			
            collectStatistics = bValue;

			if (jdbcXARes != null)
            jdbcXARes.setMBeanCollectStatistics(false);

            eveRecConTime.stop();
            eveRecXAConTime.stop();
            eveRecConTime.clearRecords();
            eveRecXAConTime.clearRecords();

            eveRecErrCount.stop();
            eveRecFATALErrCount.stop();
            eveRecErrCount.clearRecords();
            eveRecFATALErrCount.clearRecords();

	        conAveTime = INVALID_DOUBLE_VALUE ;
	        createConAveTime = INVALID_DOUBLE_VALUE ;
            startTime = INVALID_VALUE;
        }
    }

    /**
     * Uses the get-connection recorder's start time as the start for all figures, and -1 when
     * collection is off.
     */
    public long getStartTime(){
        if( collectStatistics ){
            return eveRecConTime.getStartedTime();
        } else {
            return INVALID_VALUE;
        }
    }

    public int getSamplingTime()
    {
        return samplingTime;

    }
    /**
     * Accepts 1 to 2147483 seconds and resizes the windows of the two timing recorders only; the
     * error recorders keep their size. For example, 60 gives 60 * 1000 / 10 = 6000 ms. Any other
     * value throws, and is also logged first when debug is on.
     */
    public synchronized void setSamplingTime( int time )
    {

        if( 1 <= time && MAX_SAMPLING_TIME >= time ){

            samplingTime = time;

            long tWindowSize = samplingTime * 1000 / DEFAULT_CYCLE;
            eveRecConTime.setInterval(tWindowSize);
            eveRecXAConTime.setInterval(tWindowSize);
        }else{
            if(debug){
                IllegalArgumentException e = new IllegalArgumentException("SamplingTime value out of range.");
                SysMsgLog.println("DataSourceMBean:Throwing Exception " + e);
                ExceptionLog.putStackTraceLog(e);
             }
            throw new IllegalArgumentException("SamplingTime value out of range.");
        }
    }

    /**
     * Does nothing unless collecting. Each recorder is stopped, cleared and started again, so all
     * counts and extremes restart from zero, and both averages go back to -1 until they are next
     * read.
     */
    public void reset(){

        if( collectStatistics ){

            conAveTime = INVALID_DOUBLE_VALUE;
            createConAveTime = INVALID_DOUBLE_VALUE;

            eveRecConTime.stop();
            eveRecXAConTime.stop();
            eveRecConTime.clearRecords();
            eveRecXAConTime.clearRecords();
            eveRecConTime.start();
            eveRecXAConTime.start();

            eveRecErrCount.stop();
            eveRecFATALErrCount.stop();
            eveRecErrCount.clearRecords();
            eveRecFATALErrCount.clearRecords();
            eveRecErrCount.start();
            eveRecFATALErrCount.start();

            startTime = System.currentTimeMillis();

       }
    }

    /**
     * Negative active-connection counts are skipped, and every Throwable is logged and swallowed,
     * so a recording failure never reaches the caller that is getting a connection.
     */
    public void recordGetConMethodTime(long sTime ,int actConCount, String optionInfo ){

        if(collectStatistics){

            try{
                if ( actConCount >= 0 ){
                    eveRecConTime.record(sTime, actConCount, optionInfo);
                }
                if(debug)
                {
                    SysMsgLog.println("DataSourceFullJTAMBean:recordGetConMethodTime:" + sTime + "," + actConCount + "," + optionInfo);
                }
            }catch(Throwable t){
                SysMsgLog.println("Exception in recording GetConMethodTime:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }

    }

    public void recordCreateConMethodTime(long sTime ,int actConCount, String optionInfo ){

        if(collectStatistics){

            try{
                if ( actConCount >= 0 ){
                    eveRecXAConTime.record(sTime, actConCount, optionInfo);
                }

                if(debug)
                {
                    SysMsgLog.println("DataSourceFullJTAMBean:recordCreateConMethodTime:" + sTime + "," + actConCount + "," + optionInfo);
                }
            }catch(Throwable t){
                SysMsgLog.println("Exception:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * Records one event at the current time; only the count of these events is reported, through
     * getGetConnectionFailedCount.
     */
    public void recordGetConnectionFailedCount(){

        if(collectStatistics){

            try{
                countTime = System.currentTimeMillis();
                eveRecErrCount.record(countTime, countValue, countReqest);
                if(debug)
                {
                    SysMsgLog.println("DataSourceFullJTAMBean:recordGetConnectionFailedCount");
                }
            }catch(Throwable t){
                SysMsgLog.println("Exception:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * Same as the failed-count recorder, but it feeds the fatal-error count that
     * getConnectionErrorCount reports.
     */
    public void recordConnectionErrorCount(){

        if(collectStatistics){

            try{
                countTime = System.currentTimeMillis();
                eveRecFATALErrCount.record(countTime, countValue, countReqest);
                if(debug)
                {
                    SysMsgLog.println("DataSourceFullJTAMBean:recordConnectionFailedCount");
                }
            }catch(Throwable t){
                SysMsgLog.println("Exception:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }
}
