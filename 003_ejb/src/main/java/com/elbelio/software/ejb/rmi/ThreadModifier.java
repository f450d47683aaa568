/*
 * Adds per-thread CORBA policy overrides to an ORB's PolicyCurrent, either request-timeout
 * policies or a rebind policy, and later removes or restores them. getInstance hands out one
 * instance per ORB, and each instance resolves PolicyCurrent once in its constructor.
 * setRequestTimeout and setRebindPolicy first save the thread's current overrides in a
 * ThreadLocal. restoreRequestTimeout or restorePolicy then put that saved array back with
 * SET_OVERRIDE, while unsetRequestTimeout filters the timeout types out of the live overrides
 * instead. Failures from the ORB calls are logged and rethrown as IllegalStateException, and the
 * original exception goes only to the logs.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBPropertyChecker;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyCurrent;
import org.omg.CORBA.PolicyCurrentHelper;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;

/**
 * スレッドの特性を変更するクラスです。
 */
public class ThreadModifier
{

    /**
     * Shared by all threads, this maps each ORB to its single ThreadModifier. It is read and
     * written only inside the synchronized getInstance, so the class lock guards it.
     */
    private static java.util.HashMap hashMap = new java.util.HashMap(); 

    /**
     * Holds, per thread, the override array saved by setRequestTimeout or setRebindPolicy. Both
     * write this same slot, so whichever ran last decides what a restore brings back. It is set
     * back to null once restored or once unsetRequestTimeout filters the overrides.
     */
    private ThreadLocal threadLocal = new ThreadLocal();
    private ORB orb = null;
    /**
     * Resolved once in the constructor. Overrides set through a PolicyCurrent apply to the calling
     * thread, which is why the saved state is kept per thread too.
     */
    private PolicyCurrent orbCurrent = null;

    /**
     * リバインドポリシーの設定値を保持します。
     */
    private static final String REBNDPLY = EJBPropertyChecker.rebindpolicy;
    private static final String PROPS_BATCH_SERVICE_ENABLED = "ejbserver.batch.service.enabled";
    /**
     * In batch mode this property is looked up on every setRebindPolicy call. REBNDPLY, by
     * contrast, is fixed when the class initializes.
     */
    private static final String PROPS_REBIND_POLICY = "ejbserver.container.rebindpolicy";
    /**
     * Fixed at class initialization. Only the exact string "true" enables batch mode; a missing
     * property or any other value leaves it false.
     */
    private static final boolean batchServiceEnabled = "true".equals(System.getProperty(PROPS_BATCH_SERVICE_ENABLED));

    private ThreadModifier()
    {
        super();
    }

    /**
     * Requires a non-null ORB. If the ORB has no "PolicyCurrent" initial reference, the
     * InvalidName is logged and construction fails with IllegalStateException, so getInstance
     * stores nothing for that ORB.
     */
    private ThreadModifier(ORB orb)
    {
        super();

        if(orb == null)
        {
            throw new IllegalArgumentException("Illegal ORB value. ORB must not be null.");
        }
        this.orb = orb;

        try
        {
            orbCurrent = PolicyCurrentHelper.narrow(orb.resolve_initial_references("PolicyCurrent"));
        }
        catch(InvalidName e)
        {
            ExceptionLog.putCatchTrace("InvalidName", e,"com.elbelio.software.ejb.rmi.ThreadModifier.ThreadModifier","com/elbelio/software/ejb/rmi/ThreadModifier.java", 58);
            LogOutput.maintenanceLogError("KDJE90502-E", new Object[]{this.orb, e.toString()});
            throw new IllegalStateException("Cannot get PolicyCurent object");
        }

    }

    /**
     * このコンテナのThreadModifierオブジェクトを取得し、返します。
     *
     * @param orb ThreadModifierが属しているコンテナ、つまり、変更されるリクエストを受け取るコンテナのORBオブジェクト（nullは不許可）。
     * @return ThreadModifierオブジェクト。
     * @throws IllegalArgumentException ORBオブジェクトがnullの場合。
     * @throws IllegalStateException PolicyCurrentオブジェクトを取得できない場合。通常は発生しません。
     */
    public static synchronized ThreadModifier getInstance(ORB orb)
    {
        // The ORB's equals and hashCode act as the key. A null orb finds no entry, and the
        // constructor then throws IllegalArgumentException.
        ThreadModifier target = (ThreadModifier) hashMap.get(orb);

        if(target == null)
        {
            // Creation and insertion both happen under the class lock, so concurrent callers for
            // the same ORB receive the same instance.
            target = new ThreadModifier(orb);
            hashMap.put(orb, target);
        }

        return target;
    }

    /**
     * Saves the thread's current overrides, then adds three policies of types 32, 1447645956 and
     * 31, all built from one timeout value. Either restore method undoes this by putting the saved
     * array back, while unsetRequestTimeout drops just those three types.
     */
    public void setRequestTimeout(int seconds)
    {
        Policy policy_block = null;
        Policy policy_utiming = null;

        try
        {
            // Example: seconds = 30 gives 30 * 10,000,000 = 300,000,000 units of 100 nanoseconds.
            // The int is widened to long before the multiply, so the product cannot overflow int.
            Any analystInvocationTimeoutAny = orb.create_any();
            // 秒を100ナノ秒単位に変換
            analystInvocationTimeoutAny.insert_ulonglong(seconds * 10000000L);
            //orbCurrentの現在定義されているポリシーを取得
            Policy[] preinvokerpolicies = orbCurrent.get_policy_overrides(new int[0]);
            // The save happens before the new policies are added, so a restore returns the
            // overrides as they were. It overwrites anything an earlier set call left unrestored
            // on this thread.
            threadLocal.set(preinvokerpolicies);
            // If any of the three create_policy calls throws PolicyError, set_policy_overrides is
            // skipped, but the thread-local already holds the saved array.
            policy_block = orb.create_policy(32, analystInvocationTimeoutAny);
            policy_utiming = orb.create_policy(1447645956, analystInvocationTimeoutAny);
            Policy policy_block1 = orb.create_policy(31, analystInvocationTimeoutAny);

             // The three policies are merged into the thread's existing overrides by ADD_OVERRIDE
             // rather than replacing them.
             Policy[] policies1 = new Policy[] { policy_block, policy_utiming, policy_block1 };

            // add policy overrides
            orbCurrent.set_policy_overrides(policies1, SetOverrideType.ADD_OVERRIDE);
            
            if(LogOutput.onMaintenanceInformation())
            {
                LogOutput.maintenanceLogInformation("KDJE90503-I", new Object[]{Integer.toString(seconds), orbCurrent, orb});
            }
        }
        catch(PolicyError e)
        {
            ExceptionLog.putCatchTrace("PolicyError", e,"com.elbelio.software.ejb.rmi.ThreadModifier.setRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 96);
            LogOutput.maintenanceLogError("KDJE90504-E", new Object[]{e.toString(), orb});
            throw new IllegalStateException("Cannot create policies");
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.setRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 100);
            LogOutput.maintenanceLogError("KDJE90505-E", new Object[]{policy_block, policy_utiming, e.toString()});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            // This catches everything else, including Errors, and rethrows it as
            // IllegalStateException with no cause attached.
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.setRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 104);
            LogOutput.maintenanceLogError("KDJE90506-E", new Object[]{t.toString(), Integer.toString(seconds)});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * Removes the three timeout policy types from the thread's live overrides and keeps every
     * other override in place. It does not reapply the array saved by setRequestTimeout; it
     * discards that array instead.
     */
    public void unsetRequestTimeout()
    {
        Policy[] appinvokerpolicies = null;
        Policy[] policies = null;

        try
        {
            appinvokerpolicies = orbCurrent.get_policy_overrides(new int[0]);
            // When there are no overrides at all, nothing is set and the thread-local is left
            // unchanged. The log then reports policies as null.
            if(appinvokerpolicies != null && appinvokerpolicies.length != 0)
            {
                // The first pass counts the survivors so the array can be sized exactly, and the
                // second pass copies them in order. Example: overrides of types 32, 23 and 31 give
                // count 1, and policies holds only the type-23 override.
                int count = 0;
                for(int i = 0; i < appinvokerpolicies.length; i++)
                {
                    int type = appinvokerpolicies[i].policy_type();
                    if(type != 32
                        && type != 31
                        && type != 1447645956) 
                    {
                        ++count;
                    }
                }
                // When every override is a timeout type, count is 0 and an empty array is passed,
                // which with SET_OVERRIDE removes all of the thread's overrides.
                policies = new Policy[count];
                int index = 0;
                if(count != 0)
                {
                    for(int i = 0; i < appinvokerpolicies.length; i++)
                    {
                        int type = appinvokerpolicies[i].policy_type();
                        if(type != 32
                            && type != 31
                            && type != 1447645956) 
                        {
                            policies[index++] = appinvokerpolicies[i];
                        }
                    }
                }
                // SET_OVERRIDE replaces the thread's whole override list with the filtered array.
                orbCurrent.set_policy_overrides(policies, SetOverrideType.SET_OVERRIDE);
                threadLocal.set(null);
            }

            if(LogOutput.onMaintenanceInformation())
            {
                // Each length is logged as a string, or as null when that array was never built.
                String length1 = (appinvokerpolicies==null) ? null : Integer.toString(appinvokerpolicies.length);
                String length2 = (policies==null) ? null : Integer.toString(policies.length);
                LogOutput.maintenanceLogInformation("KDJE90507-I", new Object[]{length1, length2, orbCurrent});
            }
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.unsetRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 153);
            LogOutput.maintenanceLogError("KDJE90508-E", new Object[]{e.toString(), policies});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.unsetRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 157);
            LogOutput.maintenanceLogError("KDJE90509-E", new Object[]{t.toString()});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * Puts back the array saved by whichever set call ran last on this thread, then clears the
     * slot so a second call does nothing. With nothing saved, it neither changes overrides nor
     * logs.
     */
    public void restoreRequestTimeout()
    {
        Policy[] policies = null;
        Policy[] policies2 = null;

        try
        {
            policies = (Policy[]) threadLocal.get();
            if(policies != null)
            {
                // policies2 refers to the same array; both references go into the logs.
                policies2 = policies;
                // Because SET_OVERRIDE replaces the list, every override added after the save,
                // including the timeout policies, disappears.
                orbCurrent.set_policy_overrides(policies2, SetOverrideType.SET_OVERRIDE);

                threadLocal.set(null);

                if(LogOutput.onMaintenanceInformation())
                {
                    LogOutput.maintenanceLogInformation("KDJE90510-I", new Object[]{policies, policies2, orbCurrent});
                }
            }
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.restoreRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 181);
            LogOutput.maintenanceLogError("KDJE90511-E", new Object[]{e.toString(), policies, policies2});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.restoreRequestTimeout","com/elbelio/software/ejb/rmi/ThreadModifier.java", 185);
            LogOutput.maintenanceLogError("KDJE90512-E", new Object[]{t.toString()});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * 現在のポリシーを保存し、リバインドポリシーを設定します。
     */
    public void setRebindPolicy()
    {
        Policy[] policies;
        Any rebindAny;
        org.omg.CORBA.Policy rebindPolicy;

        // Picks the rebind mode: 2 when the setting equals NO_RECONNECT in any letter case,
        // otherwise -1235. In batch mode the setting is the system property read now; otherwise it
        // is REBNDPLY. A missing setting fails equalsIgnoreCase and so yields -1235.
        int rebindplyInt = 0;

        if (batchServiceEnabled){
            if ("NO_RECONNECT".equalsIgnoreCase(System.getProperty(PROPS_REBIND_POLICY)))
                rebindplyInt = 2;
            else
                rebindplyInt = -1235;
        }else{
        if ("NO_RECONNECT".equalsIgnoreCase(REBNDPLY))
        {
        //不許可モードを指定した場合は不許可を設定します。
           rebindplyInt = 2;
        //それ以外の場合は、許可を設定します。
        }
        else
        {
           rebindplyInt = -1235;
        }
       }
        try
        {
            rebindAny = orb.create_any();

            Policy[] appinvokerpolicies = orbCurrent.get_policy_overrides(new int[0]);
            // Saved before the rebind policy is added, in the same slot setRequestTimeout uses.
            // restorePolicy or restoreRequestTimeout undoes it.
            threadLocal.set(appinvokerpolicies);
            // The int is narrowed to short for the rebind mode; both 2 and -1235 fit in a short
            // unchanged.
            org.omg.Messaging.RebindModeHelper.insert(rebindAny, (short)rebindplyInt);
            // 23: リバインドポリシーのタイプ
            rebindPolicy = orb.create_policy(23, rebindAny);
	        // This single policy is added with ADD_OVERRIDE, so existing overrides stay alongside
	        // it.
	        policies = new Policy[] {rebindPolicy};

            // add policy overrides
            orbCurrent.set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
        }
        catch(PolicyError e)
        {
            ExceptionLog.putCatchTrace("PolicyError", e,"com.elbelio.software.ejb.rmi.ThreadModifier.setRebindPolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 223);
            LogOutput.maintenanceLogError("KDJE90504-E", new Object[]{e.toString(), orb});
            throw new IllegalStateException("Cannot create policies");
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.setRebindPolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 227);
            LogOutput.maintenanceLogError("KDJE90523-E", new Object[]{e.toString(), REBNDPLY});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.setRebindPolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 231);
            LogOutput.maintenanceLogError("KDJE90524-E", new Object[]{t.toString(), REBNDPLY});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * 保存したスレッドのポリシー情報を、スレッドから復元します。
     */
    public void restorePolicy()
    {
       // Performs the same restore as restoreRequestTimeout without the information log. A saved
       // array replaces the thread's overrides through SET_OVERRIDE and the slot is cleared; with
       // nothing saved, it does nothing.
       Policy[] policies = null;

        try
        {
            policies = (Policy[]) threadLocal.get();
            if(policies != null)
            {
                orbCurrent.set_policy_overrides(policies, SetOverrideType.SET_OVERRIDE);
                threadLocal.set(null);
            }
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.restorePolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 247);
            LogOutput.maintenanceLogError("KDJE90519-E", new Object[]{e.toString(), policies});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.restorePolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 251);
            LogOutput.maintenanceLogError("KDJE90520-E", new Object[]{t.toString(), policies});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * スレッドのリバインドポリシーを変更します。
     */
    public void unsetRebindPolicy()
    {
        Policy[] policies;
        Any rebindAny;
        org.omg.CORBA.Policy rebindPolicy;

        // The method is skipped entirely when REBNDPLY is null or empty. This check looks only at
        // REBNDPLY, even in batch mode.
        if(REBNDPLY == null || REBNDPLY.equals("")){
            return;
        }
        try
        {
            rebindAny = orb.create_any();

            // Always adds mode -1235, the value setRebindPolicy uses for any setting other than
            // NO_RECONNECT. The thread-local is not touched, so a pending saved array remains for
            // a later restore.
            int rebindplyInt = -1235;
            org.omg.Messaging.RebindModeHelper.insert(rebindAny, (short)rebindplyInt);
            rebindPolicy = orb.create_policy(23, rebindAny);
	        policies = new Policy[] {rebindPolicy};

            // add policy overrides:
            orbCurrent.set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putCatchTrace("InvalidPolicies", e,"com.elbelio.software.ejb.rmi.ThreadModifier.unsetRebindPolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 269);
            LogOutput.maintenanceLogError("KDJE90521-E", new Object[]{e.toString()});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            // There is no separate PolicyError branch here, so a create_policy failure lands in
            // this branch and is logged as KDJE90522-E.
            ExceptionLog.putCatchTrace("Throwable", t,"com.elbelio.software.ejb.rmi.ThreadModifier.unsetRebindPolicy","com/elbelio/software/ejb/rmi/ThreadModifier.java", 273);
            LogOutput.maintenanceLogError("KDJE90522-E", new Object[]{t.toString()});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }

    /**
     * 現在のポリシーを保存せずに、リクエストタイムアウトを設定します。
     */
    public void setRequestTimeoutForIntervalThread(int seconds)
    {
        // Adds the same three timeout policies as setRequestTimeout but saves nothing. A restore
        // afterwards applies only an array saved by an earlier set call, while unsetRequestTimeout
        // still filters these types out.
        Policy policy_block = null;
        Policy policy_utiming = null;
        Policy policy_block1 = null;
        Policy[] policies;

        try
        {

            // Uses the same conversion as setRequestTimeout: for example, seconds = 5 gives
            // 50,000,000 units of 100 nanoseconds.
            Any analystInvocationTimeoutAny = orb.create_any();
            // 秒を100ナノ秒単位に変換
            analystInvocationTimeoutAny.insert_ulonglong(seconds * 10000000L);
             policy_block= orb.create_policy(32, analystInvocationTimeoutAny);
             policy_utiming = orb.create_policy(1447645956, analystInvocationTimeoutAny);
             policy_block1 = orb.create_policy(31, analystInvocationTimeoutAny);

            policies = new Policy[] { policy_block,policy_utiming,policy_block1};
            // add policy overrides
            orbCurrent.set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
            
            if(LogOutput.onMaintenanceInformation())
            {
                LogOutput.maintenanceLogInformation("KDJE90503-I", new Object[]{Integer.toString(seconds), orbCurrent, orb});
            }
        }
        catch(PolicyError e)
        {
            // Logged through putStackTraceLog rather than putCatchTrace, while the message keys
            // and the rethrown IllegalStateException match setRequestTimeout.
            ExceptionLog.putStackTraceLog(e);
            LogOutput.maintenanceLogError("KDJE90504-E", new Object[]{e.toString(), orb});
            throw new IllegalStateException("Cannot create policies");
        }
        catch(org.omg.CORBA.InvalidPolicies e)
        {
            ExceptionLog.putStackTraceLog(e);
            LogOutput.maintenanceLogError("KDJE90505-E", new Object[]{policy_block, policy_utiming, e.toString()});
            throw new IllegalStateException("Cannot set policies");
        }
        catch(Throwable t)
        {
            ExceptionLog.putStackTraceLog(t);
            LogOutput.maintenanceLogError("KDJE90506-E", new Object[]{t.toString(), Integer.toString(seconds)});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
    }
}
