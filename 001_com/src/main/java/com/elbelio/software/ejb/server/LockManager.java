/*
 * Serializes command execution through three shared lock managers, one each for the updating,
 * reference and privilege modes, which the static initializer creates and getLockManager picks by
 * mode number. A command calls registExecuter to get a random id that is unique across all three
 * managers. The first registrant becomes the executing id and later ones wait in a first-in,
 * first-out queue. beginOperation and finishOperation bracket each server operation with a
 * counter, pausing and resuming the manager's LockObserver thread, which force-releases the lock
 * when no operation arrives within its interval. A release requested while operations run is
 * deferred until the counter reaches zero, and releaseId then hands the lock to the next queued
 * id.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Random;

/**
 * Instances come only from the private constructors, so the three static managers are the only
 * ones; each owns its own queue, counters and observer thread.
 */
public final class LockManager
{
    //Constants
    public static final int EMPTY = 0;       // Empty (Internal use)
    /**
     * Shares the value 0 with EMPTY; getLockManager maps it to the updating manager.
     */
    public static final int LOCK_UPDATING = 0;  // Operating Updating process   
    public static final int LOCK_REFERENCE = 1; // Referencing process
    public static final int LOCK_PREVILEGE = 2;

    /**
     * Names returned by getName and printed in every debug line to tell the three managers apart.
     */
    private static final String NAME_REFERENCE = "Reference lock manager.";
    private static final String NAME_UPDATING  = "Updating look manager.";
    private static final String NAME_PRIVILEGE = "Privilege lock manager.";
    
    /**
     * Classification returned by checkExclusiveCommand; GUI marks only the manager the command
     * registered with, while SHUTDOWN marks both the updating and reference managers.
     */
    private static final int COMMAND_NORMAL     = 0;
    private static final int COMMAND_GUI        = 1;
    private static final int COMMAND_SHUTDOWN   = 2;
	private static final String EX_MSG_ILLEGAL_MODE = "lockMode = ";

    private final String name;

    //Static Fields
    private static Random random = new Random();
    /**
     * Assigned once in the static initializer and reached by every instance, because
     * registExecuter, releaseId and generateCommandId read or write the other managers' fields.
     */
    private static LockManager referenceLockManager = null;
    private static LockManager updatingLockManager = null;
    private static LockManager privilegeLockManager = null;

    //Fields
    private int opCount = 0;
    /**
     * Read and written only through its accessors; no logic in this class depends on it.
     */
    private boolean lockState = false;
    /**
     * While false, startLockObserver and stopLockObserver do nothing, so neither the id check nor
     * the timeout applies.
     */
    private boolean lockObserve = false;
    /**
     * Set by releaseExecuter when a release arrives while opCount is above zero; finishOperation
     * performs the deferred release once the count returns to zero, and forceRelease decides
     * whether the no-request message is logged then.
     */
    private boolean awaitRelease = false;
    private boolean forceRelease = false;

    /**
     * Id of the command holding the lock, or EMPTY (0) when free; generated ids start at 1, so a
     * real id is never mistaken for a free lock.
     */
    private int executeId = EMPTY;
    /**
     * Supplied through setExecutionCommand and cleared by releaseId; feeds the lock-info arrays in
     * release messages and the package-level finishOperation().
     */
    private CommandInfo executionCommand = null;
    /**
     * Command registered under a GUI or shutdown name; releaseId clears it when the executing id
     * equals this command's id.
     */
    private CommandInfo exclusiveCommand     = null;
    private int exclusiveCommandType = COMMAND_NORMAL;
    /**
     * Integer ids waiting for the lock, in registration order; releaseId takes from the front.
     */
    private LinkedList queue = null;

    //Utilities
    private static final String PROPERTY_DEBUG = "ejbserver.deploy.exclusive.debug";
    /**
     * Read once when the class loads, so changing the system property later has no effect.
     */
    private static final boolean DEBUG = Boolean.getBoolean(PROPERTY_DEBUG);
    private static final String ID_NO_REQUEST           = "KDJE42209-I";
    private static final String ID_I_COMMAND_ADD_QUEUE  = "KDJE42211-I";
    private static final String ID_E_NO_EXEC_PERMISSION = "KDJE42212-E";

    /**
     * Placeholders are filled from commandInfo2Array, whose order is name, user, host, date.
     */
    private static final String MSG_NO_REQUEST = "The command lock was released because there was no request from the command for a long period. (command name = {0}, user name = {1}, host name = {2}, execution time = {3})";
    private static final String MSG_I_COMMAND_ADD_QUEUE = "The command status has changed to awaiting execution. (command name = {0}, host name = {1}, number of commands awaiting execution = {2})";
    private static final String MSG_E_NO_EXEC_PERMISSION_TEXT = "Execution of a command was refused, either because the user did not have execution permission for the command, or the command was canceled.  Re-execute the command. (command name = {0})";

    //Observe separate thread
    private LockObserver observer = null;
    
    /* static message ID */
    private static final String ID_E_NO_PERMITTED_START  = "KDJE22177-E";
    private static final String ID_E_NO_PERMITTED_STOP   = "KDJE22178-E";
    /* static message text */
    private static final String MSG_E_NO_PERMITTED_START = "An attempt to start lock observer thread has failed, because this command ID dose not match an execution ID. (command id = {0}, execution id = {1})";
    private static final String MSG_E_NOPERMITTED_STOP   = "An attempt to stop lock observer thread has failed, because this command ID dose not match an execution ID. (command id = {0}, execution id = {1})";

    private LockManager(){ this(null);}
    
    /**
     * Constructing each manager also starts its observer thread, so loading this class starts
     * three threads.
     */
    static
    {
        referenceLockManager = new LockManager(NAME_REFERENCE);
        updatingLockManager  = new LockManager(NAME_UPDATING);
        privilegeLockManager = new LockManager(NAME_PRIVILEGE);
    }

    /**
     * The observer is started here, before lockObserve can be set, and it idles in wait until
     * observeStart signals it.
     */
    private LockManager(String name)
    {
        this.name = name;
        queue = new LinkedList();

        observer = new LockObserver(this);
        observer.start();
    }

    /**
     * Returns the shared manager for a mode; for example lockMode 2 gives the privilege manager,
     * while 5 raises IllegalArgumentException, which is logged and converted to
     * LocalDeploymentException for the caller.
     */
    public static LockManager getLockManager(int lockMode) throws LocalDeploymentException {
        try {
            LockManager ret;
            if(lockMode == LOCK_UPDATING) {
                ret = updatingLockManager;
            }
            else if(lockMode == LOCK_REFERENCE) {
                ret = referenceLockManager;
            }
            else if(lockMode == LOCK_PREVILEGE) {
                ret = privilegeLockManager;
            }
            else {
                String msg = EX_MSG_ILLEGAL_MODE + lockMode;
                throw new IllegalArgumentException(msg);
            }
            return ret;
        }
        catch(IllegalArgumentException ex) {
            ExceptionLog.putCatchTrace("IllegalArgumentException", ex,
                "com.elbelio.software.ejb.server.LockManager.getLockManager",
                "com/elbelio/software/ejb/server/LockManager.java", 265);
            throw ExceptionUtil.convertIlligalToLocalDeployment(ex);
        }
    }

    /**
     * The lookup uses a mode that getLockManager accepts, so the empty catch leaves ret null only
     * if that lookup threw.
     */
    public static LockManager getUpdatingLockManager() {
        LockManager ret = null;
        try {
            ret = LockManager.getLockManager(LockManager.LOCK_UPDATING);
        }
        catch(LocalDeploymentException ex){
        }
        return ret;
        
    }

    /**
     * Generates an id, then either takes the lock at once when it is free or appends the id to the
     * queue and logs the new queue length. Callers learn when they may run by checking the
     * returned id with isExecutable. Example: with id 17 executing and one id queued, a new
     * registrant is queued and the message reports 2 waiting.
     */
    public synchronized int registExecuter(CommandInfo exCommand) {
        String method = "registExecuter(CommandInfo)";
        int ret = generateCommandId();
        
        if(executeId == EMPTY) {
            executeId = ret;
        }else {
            // Boxed so isUniqueID can find it with contains, which compares by equals.
            queue.addLast(new Integer(ret));
            String[] array = {
                exCommand.getCmdName(),
                exCommand.getCmdHost(),
                Integer.toString(queue.size())
            };
            if (ContainerMessageText.ERROR_ENABLED) {
                //KDJE42211-I
                ContainerMessageText.error(ID_I_COMMAND_ADD_QUEUE, MSG_I_COMMAND_ADD_QUEUE, array);
            }
        }
        // Only GUI and shutdown commands have the id stamped into their CommandInfo here; for a
        // normal command the id is only returned.
        int type = checkExclusiveCommand(exCommand);
        if(type != COMMAND_NORMAL) {
            exCommand.setCmdId(ret);
            if(type == COMMAND_GUI) {
                exclusiveCommandType = COMMAND_GUI;  
                exclusiveCommand = exCommand;
                if(DEBUG)
                    debugMessage(method, "GUI Command was registed." + "ID=" + ret, exCommand);
            }
            else if(type == COMMAND_SHUTDOWN) {
                // Shutdown marks both the updating and reference managers whichever manager
                // registered it; the privilege manager is left unmarked.
                updatingLockManager.exclusiveCommandType = COMMAND_SHUTDOWN;
                referenceLockManager.exclusiveCommandType = COMMAND_SHUTDOWN;
                
                updatingLockManager.exclusiveCommand = exCommand;
                referenceLockManager.exclusiveCommand = exCommand;
                if(DEBUG)
                    debugMessage(method, "ShutDown Command was registed." + "ID=" + ret, exCommand);
            }
        }else {
            if(DEBUG)
                debugMessage(method, "Normal Command was registed." + "ID=" + ret, exCommand);
        }

        return ret;
    }
    
    /**
     * Does nothing unless taskId is the executing id. With operations in flight it only records
     * the request for finishOperation; otherwise it releases now. The forced path is the one the
     * observer uses on timeout.
     */
    public synchronized void releaseExecuter(int taskId, boolean isForceRelease) {
        if(isReleasable(taskId)) {
            if(opCount > 0) {
                awaitRelease = true;
                forceRelease = isForceRelease;
            }else {
                if(!isForceRelease) {
                    releaseId();
                }else {
	                // Captured before releaseId clears executionCommand, so the message names the
	                // command whose lock timed out.
	                String[] lockInfo = getExecteCmdInfoArray();
	                releaseId();
	                //KDJE42209-I
	                ContainerMessageText.error(ID_NO_REQUEST, MSG_NO_REQUEST, lockInfo);
                }
            }
        }
    }

    /**
     * Releases whatever id holds the lock, without an id check, but while any operation runs it
     * logs a warning and throws instead of releasing.
     */
    public synchronized void forceReleaseExecuter() throws LocalDeploymentException
    {
        if(opCount == 0) {
            releaseId();
        }else {
            String[] lockInfo = getExecteCmdInfoArray();
            //KDJE42355-W
            MessageLogger.logrb(1L, "KDJE42355-W", lockInfo);  
            String messageText = MessageLogger.formatrb("KDJE42355-W", lockInfo);
            throw new LocalDeploymentException("KDJE42355-W", messageText);
        }
    }
    
    /**
     * Clears the exclusive marking when the executing id owns it, then gives the lock to the head
     * of the queue or marks it free; executionCommand is cleared in every case, so the next holder
     * must set its own.
     */
    private synchronized void releaseId() {
        String method = "releaseExecuter()";
        // Shutdown clearing resets both managers, mirroring how registExecuter set them.
        if(exclusiveCommand != null && executeId == exclusiveCommand.getCmdId()) {
            if(exclusiveCommandType == COMMAND_SHUTDOWN) {
                referenceLockManager.exclusiveCommand = null;
                referenceLockManager.exclusiveCommandType = COMMAND_NORMAL;
                updatingLockManager.exclusiveCommand = null;
                updatingLockManager.exclusiveCommandType = COMMAND_NORMAL;
            }else {
                exclusiveCommand = null;
                exclusiveCommandType = COMMAND_NORMAL;
            }
            if(DEBUG) {
                if(referenceLockManager.exclusiveCommand == null)
                    debugMessage(method, "Reference Lock Manager was no exclusion");
                if(updatingLockManager.exclusiveCommand == null)
                    debugMessage(method, "Updating Lock Manager was no exclusion");
            }
         }
        // Example: executing 3 with queue [5, 9] leaves executeId 5 and queue [9]; an empty queue
        // leaves EMPTY.
        if(queue.size() == 0) {
            executeId = EMPTY;
        }else {
            Integer exeve = (Integer)queue.getFirst();
            queue.removeFirst();
            executeId = exeve.intValue();
        }
        executionCommand = null;
    }

    /**
     * Starts the idle timeout only for the executing id; a mismatched id is logged and refused
     * with an exception. When lockObserve is false the call returns without checking.
     */
    public void startLockObserver(CommandInfo command) throws LocalDeploymentException {
        String method = "startLockObserver(CommandInfo)";
        if(lockObserve) {
            int id = command.getCmdId();
            if(id == executeId) {
                // Blocks until the observer thread has begun its timed wait.
                observer.observeStart(id);
            }else {
                if(DEBUG) {
                    debugMessage(method, "ERROR: Invarid ID was specified!!"  + " commandId = " + id);
                }
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    //KDJE22177-E
                    ContainerMaintenanceText.error(ID_E_NO_PERMITTED_START, MSG_E_NO_PERMITTED_START, new String[]{
                             Integer.toString(id), Integer.toString(executeId)
                    });
                }
                throw new LocalDeploymentException(ID_E_NO_EXEC_PERMISSION, MSG_E_NO_EXEC_PERMISSION_TEXT,
                        new String[]{command.getCmdName()});
            }
        }
    }

    /**
     * Cancels a running timeout so the lock is not force-released while an operation is in
     * progress; same id rules as startLockObserver.
     */
    public void stopLockObserver(CommandInfo command) throws LocalDeploymentException {
        String method = "stopLockObserver(CommandInfo)";
        if(lockObserve) {
            int id = command.getCmdId();
            if(id == executeId) {
                observer.observeStop(id);
            }else {
                if(DEBUG) {
                    debugMessage(method, "ERROR: Invarid ID was specified!!"  + " commandId = " + id);
                }
                if (ContainerMaintenanceText.ERROR_ENABLED) {
                    //KDJE22178-E
                    ContainerMaintenanceText.error(ID_E_NO_PERMITTED_STOP,  MSG_E_NOPERMITTED_STOP, new String[]{
                             Integer.toString(id), Integer.toString(executeId)
                    });
                }
                throw new LocalDeploymentException(ID_E_NO_EXEC_PERMISSION, MSG_E_NO_EXEC_PERMISSION_TEXT,
                        new String[]{command.getCmdName()})   ;
            }
        }
    }

    /**
     * Plain comparison, without synchronization; a caller holding a registration id polls this to
     * see whether its turn has come.
     */
    public boolean isExecutable(int taskId) {
        return (executeId == taskId);
    }

    /**
     * Counts only waiting ids, not the executing one.
     */
    public int getNumberOfCommands() {
        return queue.size();
    }

    public int getExecuteId() {
        return executeId;
    }

    public CommandInfo getExecutionCommand() {
        return executionCommand;
    }

    public void setExecutionCommand(CommandInfo executionCommand) {
        this.executionCommand = executionCommand;
    }

    public boolean isLockObserve() {
        return lockObserve;
    }

    public void setLockObserve(boolean lockObserve) {
        this.lockObserve = lockObserve;
    }

    public boolean isLockState() {
        return lockState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }

    public CommandInfo getExclusiveCommand() {
        return exclusiveCommand;
    }

    public String getName() {
        return name;
    }

    public boolean isExecuting() {
        return executeId != EMPTY;
    }

    /**
     * Four strings in the order name, user, host, date, or four "Unknown" when no execution
     * command is set.
     */
    public String[] getExecteCmdInfoArray() {
        return commandInfo2Array(executionCommand);
    }

    public String[] getExclusiveCmdInfoArray() {
        return commandInfo2Array(exclusiveCommand);
    }

    /**
     * Stops the observer first so the timeout cannot release the lock mid-operation, then raises
     * opCount only when the command's id holds the lock. LocalDeploymentException from the lookup
     * or the observer check is wrapped, EJBServerException passes through, and any other throwable
     * is logged and converted.
     */
    public static void beginOperation(CommandInfo command) throws EJBServerException
    {
        String method = "beginOperation(CommandInfo)";
        try
        {
            LockManager lM = LockManager.getLockManager(command.getCmdMode());
            if(DEBUG)
                lM.debugMessage(method, "Server Operation will be start.");
            
            lM.stopLockObserver(command);
            
            // Check and increment happen under the manager's monitor so a concurrent release
            // cannot slip between them.
            synchronized(lM)
            {
                if(lM.isExecutable(command.getCmdId())) {
                    lM.opCount++;
                }else {
                    throw new EJBServerException(
                                    ID_E_NO_EXEC_PERMISSION, MSG_E_NO_EXEC_PERMISSION_TEXT, new String[]{command.getCmdName()});
                }    
            }
            if(DEBUG)
                lM.debugMessage(method, "Server Operation was started.");//Invoked in Lock          
        }catch(LocalDeploymentException ex)
        {
            throw new EJBServerException(ex);
        }catch(EJBServerException ex)
        {
            throw ex;
        }catch(Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.server.LockManager.beginOperation",
                "com/elbelio/software/ejb/server/LockManager.java", 809);
            throw ExceptionUtil.convertIlligalToEJBServer(t);
        }
    }
    
    /**
     * Finishes for the recorded execution command and discards any exception; with none recorded,
     * the static method returns at once.
     */
    void finishOperation() {
        try {
            finishOperation(executionCommand);
        } catch (Exception e) {
            
        }
        
    }

    /**
     * Lowers opCount when the command holds the lock; if a release was deferred and this was the
     * last operation, it performs it, otherwise it restarts the observer so the idle timeout
     * begins again. Example: opCount 1, awaitRelease true, forceRelease false gives opCount 0 and
     * releaseId with no restart.
     */
    public static void finishOperation(CommandInfo command) throws EJBServerException
    {
        String method = "finishOperation";
        try
        {
            if(command == null)
                return;

            LockManager lM = LockManager.getLockManager(command.getCmdMode());
            // Stays true unless a deferred release runs, since after a release the command no
            // longer holds the lock and restarting its observer would be refused.
            boolean isLock = true;
            synchronized(lM)
            {
                if(DEBUG)
                    lM.debugMessage(method, "Server Operation will be finish,");
                
                if(lM.isExecutable(command.getCmdId()) && lM.opCount > 0) {
                    lM.opCount--;
                    if(DEBUG)
                        lM.debugMessage(method,"Server Operation was finished,");
                    
                    if(lM.awaitRelease && lM.opCount == 0) {
                        isLock = false;
                        if(DEBUG) {
                            lM.debugMessage(method, "Await operaiton execute [Release ID]");
                        }
                        if(lM.forceRelease) {
                            lM.awaitRelease = false;
                            lM.forceRelease = false;
                            String[] lockInfo = lM.getExecteCmdInfoArray();
                            lM.releaseId();
                            //KDJE42209-I
                            ContainerMessageText.error(ID_NO_REQUEST, MSG_NO_REQUEST, lockInfo);
                        }else {
                            lM.awaitRelease = false;
                            lM.releaseId();
                        }
                    }
                }else {
                    if(DEBUG) {
                        lM.debugMessage(method, "Server Operation was not finished", command);
                        lM.debugMessage(method, "Executing Command ID = " + lM.getExecuteId());
                        lM.debugMessage(method, "Execute State = " + (lM.opCount > 0));
                    }
                }
            }
            
            // Restarted outside the synchronized block; an id mismatch from the restart is
            // ignored.
            if(isLock) {
                try {
                    lM.startLockObserver(command);
                } catch (LocalDeploymentException e) {
                }
            }
        }catch(LocalDeploymentException ex)
        {
            throw new EJBServerException(ex);
        }catch(Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.server.LockManager.finishOperation",
                "com/elbelio/software/ejb/server/LockManager.java", 940);
            throw ExceptionUtil.convertIlligalToEJBServer(t);
        }
    }
    
    /**
     * Same test as isExecutable, made under the monitor and traced when debugging is on.
     */
    public synchronized boolean isReleasable(int taskId) {
        boolean ret = false;
        if(isExecutable(taskId))
            ret = true;
        
        if(DEBUG)
            debugMessage("isReleasable(int)", "Releasable:" + ret);

        return ret;
    }
    
    synchronized boolean isOperating() {
        return opCount > 0;
    }
    
    private String[] commandInfo2Array(CommandInfo info) {
        String[] ret = null;
        if(info != null) {
            ret = new String[]{
                    info.getCmdName(),
                    info.getCmdUser(),
                    info.getCmdHost(),
                    info.getCmdExecDate()
            };
        }else {
            ret = new String[]{
                    "Unknown",
                    "Unknown",
                    "Unknown",
                    "Unknown"
            };
        }
        return ret;
    }

    /**
     * Draws from 0 to Integer.MAX_VALUE - 1 and adds one, giving 1 to Integer.MAX_VALUE without
     * overflow and never EMPTY. It redraws until the id matches no executing or queued id in any
     * of the three managers, so ids stay distinct across modes.
     */
    private synchronized int generateCommandId() {
        boolean reference = false;
        boolean updating  = false;
        boolean privilege = false;
        int newInt = 0;

        while(!reference || !updating || !privilege) {
            newInt = random.nextInt(Integer.MAX_VALUE);
            newInt++;
            reference = isUniqueID(newInt, referenceLockManager);
            updating = isUniqueID(newInt, updatingLockManager);
            privilege = isUniqueID(newInt, privilegeLockManager);
        }
        return newInt;
    }
    
    /**
     * False when the id equals the manager's executing id or is already queued, true otherwise.
     */
    private static boolean isUniqueID(int id, LockManager lM) {
        boolean result = false;
        if(lM.executeId != id) {
            if(lM.queue.size() > 0) {
                if(!lM.queue.contains(new Integer(id))) {
                    result = true;
                }else {
                    result = false;
                }
            }else {
                result= true;
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive name match; a null name yields normal, because equals with a null
     * argument is false.
     */
    private int checkExclusiveCommand(CommandInfo command) {
        String name = command.getCmdName();
        int type = COMMAND_NORMAL;
        if("cjadminsv".equals(name) 
                || "cjadminusr".equals(name)
                || "runsecgui".equals(name)) {    
            type = COMMAND_GUI;
        }else if("cjstopsv".equals(name)) {
            type = COMMAND_SHUTDOWN;
        }
        return type;
    }

    /**
     * Each line shows the executing id, message, class, method and manager name.
     */
    private void debugMessage(String method, String message) {
        SysMsgLog.println(MessageFormat.format("[DEBUG] : [ID = {0}] {1} [{2}#{3}]  <LockManager = {4}> ", new String[]{
           Integer.toString(executeId),
           message,
           this.getClass().getName(),
           method,
           this.getName()
        }));
    }
    
    /**
     * Appends command name, host, user and execution date to the message.
     */
    private void debugMessage(String method, String message, CommandInfo command) {
        debugMessage(method, MessageFormat.format("{0} (CMD:{1} HOST:{2} USER:{3} DATE:{4})", 
                new String[]{message, command.getCmdName(),
                    command.getCmdHost(), command.getCmdUser(), command.getCmdExecDate()}));   
    }
}
