/*
 * Collects response-time statistics for either the remote or the local component interface of one
 * enterprise bean. Registered TargetComponent objects receive this object as their recorder. They
 * report timings through recordResponseTime and recordEjbMethodTime, which feed two EventRecorder
 * instances: one for overall response time and one for EJB method time. The min and max getters
 * read these recorders only while collection is on and otherwise return -1. setCollectStatistics,
 * setSamplingTime and reset act on both recorders and repeat the same call on every method MBean
 * added through addEnterpriseBeanMethod, keeping those MBeans in step with this component.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class CollEnterpriseBeanComponent implements CollEnterpriseBeanComponentMBean, MBeanComponentRecorder
{
	// mbean data
	private String name                   		= null;
	private long responseMaxTime				= 0;
	private long responseMinTime				= 0;
	/**
	 * Holds the last average read from the recorder. While collection is off, the getter returns
	 * this stored value, which is -1.0 after construction or after collection stops.
	 */
	private double responseAveTime				= 0;
	private long responseEjbMaxTime				= 0;
	private long responseEjbMinTime				= 0;
	private double responseEjbAveTime			= 0;
	private boolean collectStatistics; 
	/**
	 * Set on start and reset, and cleared to -1 on stop. getStartTime reports the recorder's start
	 * time instead of this field.
	 */
	private long startTime;
	/**
	 * Length of the sampling window in seconds. The window is split into DEFAULT_CYCLE recorder
	 * intervals.
	 */
	private int  samplingTime;
	
	// EJBContainer
	private Vector targetComponents = new Vector();
	/**
	 * Fixed at construction. It decides which interface name of the bean becomes name.
	 */
	protected boolean isRemote = false;
	
	// Debug
	boolean debug = System.getProperty("ejbserver.mbean.debug","false").equals("true");

	/**
	 * Shared by all instances. Each constructor takes the current value as instanceId and then
	 * increments it.
	 */
	private static long counter = 0;
	private long instanceId;

	protected String mbeanName = ":type=EnterpriseBeanComponent,name=-1";
	
	
	/**
	 * Holds EJB method times; eveRecRes below holds overall response times.
	 */
	private EventRecorder eveRecEjb;
	private EventRecorder eveRecRes;
	
	private ArrayList methodMBeanList = new ArrayList();
	/**
	 * Built on the first call to getEnterpriseBeanMethods and reused after that, so it reflects
	 * the list as it stood at that call.
	 */
	private String[] methodMBeanNameArray;


	public CollEnterpriseBeanComponent() 
	{
		// just for test
		name           = "dummy name";
		instanceId     = counter++;
		// Placeholder statistics of 999 so the MBean shows visible values without a real bean.
		responseMaxTime    = 999;
		responseMinTime    = 999;
		responseAveTime    = 999;
		responseEjbMaxTime = 999;
		responseEjbMinTime = 999;
		responseEjbAveTime = 999;
		collectStatistics  = false;
		startTime          = -1;
		samplingTime       = DEFAULT_SAMPLING_TIME;
		// Milliseconds per recorder slot. With the default 10 second window and 10 cycles: 10 *
		// 1000 / 10 = 1000 ms.
		long interval      = (samplingTime * 1000) / DEFAULT_CYCLE;

		eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE);
		eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE);
	}
	
	public CollEnterpriseBeanComponent(TargetEnterpriseBean bean, boolean isRemote) 
	{
		this.isRemote = isRemote;
		if(isRemote) {
			name = bean.getComponentInterfaceName();
		}
		else {
			name = bean.getLocalComponentInterfaceName();
		}
		instanceId = counter++;

		// Statistics start as -1, meaning no value yet, and collection starts switched off.
		responseMaxTime    = INVALID_VALUE;
		responseMinTime    = INVALID_VALUE;
		responseAveTime    = INVALID_DOUBLE_VALUE;
		responseEjbMaxTime = INVALID_VALUE;
		responseEjbMinTime = INVALID_VALUE;
		responseEjbAveTime = INVALID_DOUBLE_VALUE;
		collectStatistics  = INITIAL_COLLECT_STATISTICS;
		startTime          = -1;
		samplingTime       = DEFAULT_SAMPLING_TIME;
		long interval      = (samplingTime * 1000) / DEFAULT_CYCLE;

		eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE);
		eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE);
	}



	/**
	 * Adds the component, then makes this object its recorder and copies the current flag, so a
	 * component added while collecting starts reporting at once. Being synchronized, it cannot
	 * interleave with removal or with setCollectStatistics.
	 */
	public synchronized void addTargetComponent(TargetComponent targetComponent)
	{
		if (debug) {
			SysMsgLog.println("EBCMBean:adding "+targetComponent+" exist="+targetComponents.contains(targetComponent));
		}
		targetComponents.add(targetComponent);
		targetComponent.__setComponentRecorder(this);
		targetComponent.__setCollectStatistics(collectStatistics);
	}
	
	
	
	public synchronized void removeTargetComponent(TargetComponent targetComponent)
	{
		if (debug) {
			SysMsgLog.println("EBCMBean:removing "+targetComponent+" exist="+targetComponents.contains(targetComponent));
		}
		// Reporting is switched off and the recorder detached before the component leaves the
		// list. Vector.remove drops only the first matching entry.
		targetComponent.__setCollectStatistics(false);
		targetComponent.__setComponentRecorder(null);
		targetComponents.remove(targetComponent);
	}
	


	// get data 
    public String getName()
	{ 
		return name; 
	}

    public long getResponseMaxTime()
	{
		// Stays -1 unless collection is on and the recorder returns a sample. A negative time in
		// the returned Value means there is no sample. The sample is cast to long.
		long result = INVALID_VALUE;
		if(collectStatistics) {
			EventRecorder.Value value = eveRecRes.getMaxValue();
			if(value.time >= 0) {
				result = (long) value.value;
			}
			if(debug) {
				SysMsgLog.println("EBCMBean:responseMaxTime="+result
				+"(ERecValue:"+value.time+","+value.value+","+value.request+")");
			}
		}
		return result;
	}
	
    public long getResponseMinTime()
	{
		long result = INVALID_VALUE;
		if(collectStatistics) {
			EventRecorder.Value value = eveRecRes.getMinValue();
			if(value.time >= 0) {
				result = (long) value.value;
			}
			if(debug) {
				SysMsgLog.println("EBCMBean:responseMinTime="+result
				+"(ERecValue:"+value.time+","+value.value+","+value.request+")");
			}
		}
		return result;
	}
	
    public double getResponseAveTime()
	{
		if(collectStatistics) {
			// The recorder's time-based average is stored in the field, so it is still returned
			// after later reads with collection off, until a stop or reset sets it to -1.0.
			responseAveTime = eveRecRes.getTimeBasedAverage();
			if(debug) {
				SysMsgLog.println("EBCMBean:responseAveTime="+responseAveTime);
			}
		}
		return responseAveTime;
	}
	
    public long getResponseEjbMaxTime()
	{
		// Same scheme as getResponseMaxTime, but it reads the EJB method recorder.
		long result = INVALID_VALUE;
		if(collectStatistics) {
			EventRecorder.Value value = eveRecEjb.getMaxValue();
			if(value.time >= 0) {
				result = (long) value.value;
			}
			if(debug) {
				SysMsgLog.println("EBCMBean:responseEjbMaxTime="+result
				+"(ERecValue:"+value.time+","+value.value+","+value.request+")");
			}
		}
		return result;
	
	}
	
    public long getResponseEjbMinTime()
	{
		// Same scheme as getResponseMinTime, applied to EJB method times.
		long result = INVALID_VALUE;
		if(collectStatistics) {
			EventRecorder.Value value = eveRecEjb.getMinValue();
			if(value.time >= 0) {
				result = (long) value.value;
			}
			if(debug) {
				SysMsgLog.println("EBCMBean:responseEjbMinTime="+result
				+"(ERecValue:"+value.time+","+value.value+","+value.request+")");
			}
		}
		return result;
	}
	
    public double getResponseEjbAveTime()
	{
		if(collectStatistics) {
			responseEjbAveTime = eveRecEjb.getTimeBasedAverage();
			if(debug) {
				SysMsgLog.println("EBCMBean:responseEjbAveTime="+responseEjbAveTime);
			}
		}
		return responseEjbAveTime;
	}
	
    public boolean getCollectStatistics() 
	{
		return collectStatistics;
	}
	
	public synchronized void setCollectStatistics(boolean collect) 
	{
		// Acts only on a real change. On start, both recorders start before the targets are told
		// to report, so the first reports find a running recorder. On stop, the targets stop
		// first, then the recorders are stopped and cleared, and every stored value returns to -1.
		if(collect && !collectStatistics) {
			this.collectStatistics = collect;
			eveRecRes.start();
			eveRecEjb.start();
			setTargetCollectStatistics(true);
			startTime = System.currentTimeMillis();
		} else if(!collect && collectStatistics) {
			this.collectStatistics = collect;
			setTargetCollectStatistics(false);
			eveRecRes.stop();
			eveRecEjb.stop();
			eveRecRes.clearRecords();
			eveRecEjb.clearRecords();
			responseMaxTime    = INVALID_VALUE;
			responseMinTime    = INVALID_VALUE;
			responseAveTime    = INVALID_DOUBLE_VALUE;
			responseEjbMaxTime = INVALID_VALUE;
			responseEjbMinTime = INVALID_VALUE;
			responseEjbAveTime = INVALID_DOUBLE_VALUE;
			startTime          = INVALID_VALUE;
		}
		// Runs even when the flag did not change, so method MBeans are pushed to the requested
		// value every time.
		for (Iterator i=methodMBeanList.iterator(); i.hasNext(); ) {
			CollEnterpriseBeanMethodMBean methodMBean = (CollEnterpriseBeanMethodMBean)i.next();
			methodMBean.setCollectStatistics(collect);
		}
	}
	
	/**
	 * Called only from the synchronized setCollectStatistics, so the list cannot change during the
	 * loop.
	 */
	private void setTargetCollectStatistics(boolean collect)
	{
		if(debug) {
			SysMsgLog.println("EBCMBean:setting CollectStatistics to TargetComponent size="+targetComponents.size());
		}
		if(!targetComponents.isEmpty()) {
			int size = targetComponents.size();
			for(int i=0; i<size; i++) {
				TargetComponent targetcomponent = (TargetComponent) targetComponents.get(i);
				targetcomponent.__setCollectStatistics(collect);
			}
		}
	}
	
    public long getStartTime() 
	{
		if(collectStatistics) {
			return eveRecRes.getStartedTime();
		}
		return INVALID_VALUE;
	}
	
    public int getSamplingTime() 
	{
		return samplingTime;
	}
	
	/**
	 * Accepts 1 to 2147483 seconds. The upper bound keeps sec * 1000 inside int range: 2147483 *
	 * 1000 = 2147483000. An out-of-range value throws IllegalArgumentException, after a
	 * stack-trace log when debug is on.
	 */
	public synchronized void setSamplingTime(int sec) 
	{
		if ((sec < 1) || (MAX_SAMPLING_TIME < sec)) {
			if(debug) {
				IllegalArgumentException ex = new IllegalArgumentException("SamplingTime value out of range.");
				SysMsgLog.println("EBCMBean:Throwing Exception "+ ex);
				ExceptionLog.putStackTraceLog(ex);
			}
			throw new IllegalArgumentException("SamplingTime value out of range.");
		}
		samplingTime = sec;
		// For example, 30 seconds gives 30 * 1000 / 10 = 3000 ms per slot. Recorded data is kept;
		// only the interval changes.
		int interval = (sec * 1000) / DEFAULT_CYCLE;
		eveRecRes.setInterval(interval);
		eveRecEjb.setInterval(interval);
		for (Iterator i=methodMBeanList.iterator(); i.hasNext(); ) {
			CollEnterpriseBeanMethodMBean methodMBean = (CollEnterpriseBeanMethodMBean)i.next();
			methodMBean.setSamplingTime(sec);
		}
	}
	
	 public void reset() 
	{ 
		// Has no effect while collection is off, and in that case method MBeans are not reset
		// either. Otherwise both recorders are stopped, cleared and restarted, so a new window
		// begins now.
		if(collectStatistics) {
			responseMaxTime    = INVALID_VALUE;
			responseMinTime    = INVALID_VALUE;
			responseAveTime    = INVALID_DOUBLE_VALUE;
			responseEjbMaxTime = INVALID_VALUE;
			responseEjbMinTime = INVALID_VALUE;
			responseEjbAveTime = INVALID_DOUBLE_VALUE;
			eveRecRes.stop();
			eveRecEjb.stop();
			eveRecRes.clearRecords();
			eveRecEjb.clearRecords();
			eveRecRes.start();
			eveRecEjb.start();
			startTime = System.currentTimeMillis();
			for (Iterator i=methodMBeanList.iterator(); i.hasNext(); ) {
				CollEnterpriseBeanMethodMBean methodMBean = (CollEnterpriseBeanMethodMBean)i.next();
				methodMBean.reset();
			}
		}
	}


    public String getMBeanName() 
	{
		return mbeanName;
	}
 	protected long getInstanceId() 
	{
		return instanceId;
	}

	
	public void recordResponseTime(long recordTime, int passedTime, String requestName)
	{
		if(collectStatistics) {
			try {
				// Negative durations are dropped. Any Exception is logged, not thrown back to the
				// reporting component.
				if(passedTime >= 0) {
					eveRecRes.record(recordTime, passedTime, requestName);
				}
				if(debug) {
					SysMsgLog.println("EBCMBean:recordReponseTime:"+recordTime+","+passedTime+","+requestName);
				}
				
			} catch(Exception ex) {
				SysMsgLog.println("Exception in recording Component Response time:"+ex);
				ExceptionLog.putStackTraceLog(ex);
			}
		}
	}
	
	
	public void recordEjbMethodTime(long recordTime, int passedTime, String requestName)
	{
		if(collectStatistics) {
			try {
				// Same rules as recordResponseTime, but this catch takes any Throwable, so errors
				// are logged too.
				if(passedTime >= 0) {
					eveRecEjb.record(recordTime, passedTime, requestName);
				}
				if(debug) {
					SysMsgLog.println("EBCMBean:recordEjbMethodTime:"+recordTime+","+passedTime+","+requestName);
				}
				
			} catch(Throwable ex) {
				SysMsgLog.println("Exception in recording Component EjbMethod time:"+ex);
				ExceptionLog.putStackTraceLog(ex);
			}
		}
	}



	public String[] getEnterpriseBeanMethods()
	{
		if(methodMBeanNameArray == null) {
			int size = methodMBeanList.size();
			methodMBeanNameArray = new String[size];
			for(int i=0; i<size; i++) {
				methodMBeanNameArray[i] = ((CollEnterpriseBeanMethodMBean)methodMBeanList.get(i)).getMBeanName();
			}
		}
		return methodMBeanNameArray;
	}
	
	
	
	public void addEnterpriseBeanMethod(CollEnterpriseBeanMethodMBean methodMBean)
	{
		// Not synchronized. A method MBean added here gets the current collection and sampling
		// settings only on the next call to a setter.
		methodMBeanList.add(methodMBean);
	}



	public void printAll() 
	{
		// Goes through the getters, so the statistics printed are live reads from the recorders.
		SysMsgLog.println(this.getClass()+":\n\t"
					   + "MBeanName="+mbeanName+"\n\t"
					   + "name="+name+"\n\t"
					   + "responseMaxTime="+getResponseMaxTime()+"\n\t"
					   + "responseMinTime="+getResponseMinTime()+"\n\t"
					   + "responseAveTime="+getResponseAveTime()+"\n\t"
					   + "responseEjbMaxTime="+getResponseEjbMaxTime()+"\n\t"
					   + "responseEjbMinTime="+getResponseEjbMinTime()+"\n\t"
					   + "responseEjbAveTime="+getResponseEjbAveTime()+"\n\t"
					   + "collectStatistics="+getCollectStatistics()+"\n\t"
					   + "startTime="+getStartTime()+"\n\t"
					   + "samplingTime="+getSamplingTime());
	}

    public String stringify()
    {
		// Initial capacity only; the buffer grows as it is appended to. Each statistic is read
		// fresh through its getter.
		StringBuffer sb = new StringBuffer(SB_SIZE);
		sb.append(this.getClass());
		sb.append(",MBeanName=");
		sb.append(mbeanName);
		sb.append(",name=");
		sb.append(name);
		sb.append(",responseMaxTime=");
		sb.append(getResponseMaxTime());
		sb.append(",responseMinTime=");
		sb.append(getResponseMinTime());
		sb.append(",responseAveTime=");
		sb.append(getResponseAveTime());
		sb.append(",responseEjbMaxTime=");
		sb.append(getResponseEjbMaxTime());
		sb.append(",responseEjbMinTime=");
		sb.append(getResponseEjbMinTime());
		sb.append(",responseEjbAveTime=");
		sb.append(getResponseEjbAveTime());
		sb.append(",collectStatistics=");
		sb.append(getCollectStatistics());
		sb.append(",startTime=");
		sb.append(getStartTime());
		sb.append(",samplingTime=");
		sb.append(getSamplingTime());
		return sb.toString();
	}



	protected void finalize()
	{
		// Only logs, and only when debug is on.
		if(debug)		// For Debugging
			SysMsgLog.println(this.getClass()+":finalize");
    }

	private final int SB_SIZE = 16;
	private final long INVALID_VALUE = -1;
	private final double INVALID_DOUBLE_VALUE = -1.0;
	private final boolean INITIAL_COLLECT_STATISTICS = false;
	private final int DEFAULT_SAMPLING_TIME = 10;			// 10sec
	/**
	 * Largest value for which seconds * 1000 still fits in an int.
	 */
	private final int MAX_SAMPLING_TIME = 2147483;		// (max int)/1000
	private final int DEFAULT_CYCLE = 10;
}
