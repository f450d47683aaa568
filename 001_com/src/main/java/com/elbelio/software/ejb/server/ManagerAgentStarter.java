/*
 * Creates, once per JVM, the set of monitoring agents listed in system properties, and then starts
 * or stops them. Construction reads ejbserver.manager.agent.class.1, .2 and so on, each holding
 * "className,agentName". It keeps an instance only when its ejbserver.manager.agent.<name>.enabled
 * property is true and the class implements InstrumentationAgent. Agents are kept by name in
 * discovery order. execStartMethod starts them in that order, and execStopMethod stops them in
 * reverse. A failure with one agent is logged and the others still run.
 */
package com.elbelio.software.ejb.server;

import com.prirelia.mngsvr.hmx.agent.InstrumentationAgent;
import com.prirelia.mngsvr.hmx.mgmt.MBeanManagerFactory;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

public class ManagerAgentStarter {
    private static ManagerAgentStarter mas;
    
    /**
     * LinkedHashMap keeps discovery order for start and reverse stop. A repeated agent name
     * replaces the earlier instance but keeps its original position.
     */
    private HashMap agents = new LinkedHashMap();
    
    private Logger msglogger = EJBLog.getInstance("Message");
    
    public static ManagerAgentStarter getInstance() {
        // Locking on the class means callers that race on the first call still get a single
        // instance.
        synchronized (ManagerAgentStarter.class) {
            if (mas == null) {
                mas = new ManagerAgentStarter();
            }
        }
        return mas;
    }
    
    /**
     * コンストラクタ。
     * システムプロパティから「Agentの実装クラス名」と「Agentの名称」を取得する。
     * 存在すればAgentを設定する。
     */
    private ManagerAgentStarter() {
        
        int i = 1;
        
        while (true) {
            
            String key = "ejbserver.manager.agent.class." + String.valueOf(i);    
            String value = System.getProperty(key);
            
            // 指定がなければループを抜ける
            if (value == null) {
                // Scanning stops at the first missing index. For example, if .1 and .3 are set but
                // .2 is not, .3 is never read.
                break;
            }
            
            StringTokenizer st = new StringTokenizer(value, ",");
            // Exactly two comma-separated tokens are needed. Because StringTokenizer skips empty
            // tokens, "a,,b" still counts as two.
            if (st.countTokens() != 2) {
                msglogger.log(1L, "KDJE30024-W", "Invalid property value. Property=[{0}]", new Object[] {key});
                // Every skip path increments the index before continue, otherwise the loop would
                // reread the same key forever.
                i++;
                continue;
            }
            String className = st.nextToken();
            String agentName = st.nextToken();
            
            // システムプロパティから各Agnet毎のenable値を取得し、falseの場合は設定しない
            boolean enableAgent = new Boolean(System.getProperty("ejbserver.manager.agent." + agentName + ".enabled", "false")).booleanValue();
            if (!enableAgent) {
                i++;
                continue;
            }
            
            try {
                // Creation needs an accessible no-argument constructor. Any Throwable from loading
                // or construction is logged, and that agent is skipped.
                Object c = Class.forName(className).newInstance();
                if (!(c instanceof InstrumentationAgent)) {
                    msglogger.log(1L, "KDJE30025-W", "Specified class does not implement com.prirelia.mngsvr.hmx.agent.InstrumentationAgent. Class name=[{0}]", new Object[] {className});
                    i++;
                    continue;
                }
                agents.put(agentName, c);
            } catch (Throwable th) {
                // インスタンス化で発生したThrowable（Exception、Error）をすべてcatchし、Agentを設定しない
                msglogger.log(1L, "KDJE30026-W", "Could not instantiate the Agent class. Class name=[{0}], Reason=[{1}]", new Object[] {className, th.toString()});
                i++;
                continue;
            }
            
            i++;
        }
        
        
    }
    
    /**
     * Agentのstartメソッドを実行する。
     *
     */
    public void execStartMethod() {
        
        Iterator iter = agents.keySet().iterator();
        while (iter.hasNext()) {
            String agentName = (String) iter.next();
            
            // The conf property is optional, and when it is unset null is passed to start.
            String conf = System.getProperty("ejbserver.manager.agent." + agentName + ".conf");
            
            InstrumentationAgent agent = (InstrumentationAgent) agents.get(agentName);
            
            try {
                // One agent's start failure is logged and the loop moves on to the remaining
                // agents.
                agent.start(MBeanManagerFactory.getMBeanManager(), conf);
            } catch (Throwable th) {
                msglogger.log(1L, "KDJE30027-W", "Could not start the Agent. Class name=[{0}], Reason=[{1}]", new Object[] {agent.getClass().getName(), th.getMessage()});
                continue;
            }
        }
        
    }
    
    /**
     * Agentのstopメソッドを実行する。
     *
     */
    public void execStopMethod() {
        
        Collection collection = agents.values();
        // The values are copied into a list so it can be walked backward, stopping the
        // last-started agent first.
        List list = new ArrayList(collection);
        
        // stopはstart順とは逆順に実行する。
        ListIterator iter = list.listIterator(list.size());
        
        while (iter.hasPrevious()) {
            InstrumentationAgent agent = (InstrumentationAgent) iter.previous();
            try {
                // A stop failure is logged with its trace and does not keep later agents from
                // stopping.
                agent.stop();
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.ManagerAgentStarter.execStopMethod",
                        "com/elbelio/software/ejb/server/ManagerAgentStarter.java", 99);
                continue;
            }
        }
        
    }

}
