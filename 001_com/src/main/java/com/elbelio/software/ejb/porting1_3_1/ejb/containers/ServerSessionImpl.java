/*
 * Server session that a pool hands to a JMS connection consumer for a message-driven bean. The
 * first getSession creates a JMS session through the helper and a listener through the container,
 * attaches the listener, marks the object in use and returns the wrapped provider session; later
 * calls reuse both. Delivery hooks called before and after each message, in a form with a message
 * and a form without one, are forwarded to the container along with this session's listener. close
 * marks the object unused and returns it to the pool, while cleanup destroys the listener and
 * closes the session.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.ext.jms1_3_1.mdb.TransactionTimeoutListener;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.jms.SessionWrapper;
import com.sun.jms.spi.ServerSession;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ServerSessionPool;
import javax.jms.Session;

/**
 * ServerSessionImpl.
 *
 * MessageDrivenBean for JMS.
 *
 */
public class ServerSessionImpl
    implements ServerSession, com.elbelio.software.ejb.ext.jms1_3_1.mdb.ServerSession{

    /**
     * Set true by getSession and false by close.
     */
    private boolean                 inUse_          = false;
    /**
     * Created lazily by getSession, which creates it only when this field is null. cleanup resets
     * it to null, so the next getSession builds a new session.
     */
    private Session                 session_        = null;
    /**
     * The listener attached to session_. It is passed to every container delivery hook, so a hook
     * called before getSession passes null.
     */
    private MessageListener         listener_       = null;
    private ServerSessionPool       pool_           = null;
    private MessageBeanHelper       helper_         = null;
    private MessageBeanContainer    container_      = null;


    /**
     *
     * @param helper
     * @param container
     * @param pool
     * @exception Exception 
     */
    public ServerSessionImpl(MessageBeanHelper helper
                           , MessageBeanContainer container
                           , ServerSessionPool pool) throws Exception{

        if(LogMessage.DEBUG_MDB){ 
        LogMessage.debug("KDJE24182-D"
            ,"<MDB>[{0}] in <<constractor>> DEBUG: MessageBeanHelper:{1} MessageBeanContainer:{2} ServerSessionPool:{3}"
            ,new Object[]{toString(),helper,container,pool});
        }

        // Only stores references; no JMS resources exist until getSession.
        helper_     = helper;
        container_  = container;
        pool_       = pool;
    }


    /**
     * @return Session
     * @exception JMSException
     */
    public javax.jms.Session getSession() throws JMSException{

        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24183-D"
                ,"<MDB>[{0}] in getSession() DEBUG: method start."
                ,new Object[]{toString()});
        }

        //create JMS Session and Listener
        if(session_ == null){
            if(LogMessage.DEBUG_MDB){ 
                LogMessage.debug("KDJE24184-D"
                    ,"<MDB>[{0}] in getSession() DEBUG: Create JMS session and listner..."
                    ,new Object[]{toString()});
            }
            // The session and listener are created together. If either step fails, cleanup
            // destroys any listener and closes any session already made, so the next call starts
            // from nothing.
            try{
                //create Session
                session_ = helper_.createSession();
                //create MessageListener
                listener_ = container_.createMessageDrivenEJBListener(session_);
                // The listener is attached before the provider session is returned, so the
                // consumer delivers through it.
                session_.setMessageListener(listener_);

            }catch(Exception e){
                cleanup();
                JMSException je = new JMSException("Error : Failed to create ServerSession Resource" +
                                                   "(Session or MessageBeanListener)");
                // The original failure stays reachable as the linked exception of the JMSException
                // thrown to the caller.
                je.setLinkedException(e);
                ExceptionLog.putCatchTrace("JMSException"
                                          ,je
                                          ,"com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionImpl.getSession"
                                          ,"com/elbelio/software/ejb/porting1_3_1/ejb/containers/ServerSessionImpl.java"
                                          ,108);

                if(LogMessage.LOG_ERROR){
                    LogMessage.error("KDJE24114-E"
                        ,"<MDB>[{0}] in getSession() ERROR: Session:{1} MessageListener:{2} Failed to create ServerSession Resource."
                        ,new Object[]{toString(), session_, listener_});
                }

                throw je;
            }
        }

        // Reached both after first creation and on reuse. The caller gets the delegate inside the
        // SessionWrapper, so helper_.createSession must return a SessionWrapper or the cast throws
        // ClassCastException.
        inUse_ = true;
        return ((SessionWrapper)session_).getDelegate();
    }


    /**
     *
     * @exception JMSException
     */
    public void start() throws JMSException{ throw new JMSException("Not supported");}


    /**
     * Marks the session as unused and returns it to the pool.
     */
    public void close(){
        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24185-D"
                ,"<MDB>[{0}] in close() DEBUG: method start. Critical ERROR when JMS is TP1/MQ"
                ,new Object[]{toString()});
        }

        // The session and listener are kept, so the pool can hand this object out again and
        // getSession will reuse them. pool_ must be a ServerSessionPoolImpl for the cast below to
        // succeed.
        inUse_ = false;
        ((ServerSessionPoolImpl)pool_).release(this);
    }


    /**
     * in Message Delivery
     * @param it Message
     */
    public void beforeMessageDelivery(Message it){
    
        if(LogMessage.DEBUG_MDB){
            LogMessage.debug("KDJE24186-D"
                ,"<MDB>[{0}] in beforeMessageDelivery(args x1) DEBUG: method start. Message:{1} This method called by RDBQ ConnectionConsumer."
                ,new Object[]{toString(),it});
        }
    
        // Passes the listener created in getSession so the container ties this delivery to that
        // bean.
        container_.beforeMessageDelivery(it, listener_);
    }


    /**
     * After Message Delivery
     * @param it Message
     */
    public void afterMessageDelivery(Message it){
    
        if(LogMessage.DEBUG_MDB){ 
            LogMessage.debug("KDJE24188-D"
                ,"<MDB>[{0}] in afterMessageDelivery(args x1) DEBUG: method start. Message:{1} This method called by RDBQ ConnectionConsumer."
                ,new Object[]{toString(),it});
        }
    
        container_.afterMessageDelivery(it, listener_);
    }


    /**
     * in Delivery
     */
    public void beforeDelivery(){
    
        if(LogMessage.DEBUG_MDB){ 
            LogMessage.debug("KDJE24187-D"
                ,"<MDB>[{0}] in beforeMessageDelivery() DEBUG: method start. This method called by TP1/MQ ConnectionConsumer."
                ,new Object[]{toString()});
        }
    
        // The hooks without a message reuse the container's message hooks and pass null as the
        // message.
        container_.beforeMessageDelivery(null, listener_);
    }


    /**
     * After delivery
     */
    public void afterDelivery(){
    
        if(LogMessage.DEBUG_MDB){ 
            LogMessage.debug("KDJE24189-D"
                ,"<MDB>[{0}] in afterMessageDelivery() DEBUG: mothod start. This method called by TP1/MQ ConnectionConsumer."
                ,new Object[]{toString()});
        }
    
        // Pairs with beforeDelivery and uses the same null-message convention.
        container_.afterMessageDelivery(null, listener_);
    }


    /**
     * set TransactionTimeoutListener
     * @param listener TransactionTimeoutListener
     */
    public void registerTransactionTimeoutListener(TransactionTimeoutListener listener) {
        if(LogMessage.LOG_INFORMATION){
            LogMessage.information("KDJE24243-I"
                ,"<MDB>[{0}] in registerTransactionTimeoutListener(args x1) INFORMATION: method start. TransactionTimeoutListener:{1}"
                ,new Object[]{toString(),listener});
        }
        // Only a session already created by getSession can take the listener. Before that, the
        // registration is dropped with a warning and not remembered.
        if(this.session_!=null){
			((SessionWrapper)this.session_).registerTransactionTimeoutListener(listener);
        }else{
            if(LogMessage.LOG_WARNING){
                LogMessage.warning("KDJE24321-W"
                    ,"<MDB>[{0}] in registerTransactionTimeoutListener(args x1) WARNING: ServerSessionPool does not have JMS Session."
                    ,new Object[]{toString()});
            }
        }
        if(LogMessage.LOG_INFORMATION){
            LogMessage.information("KDJE24244-I"
                ,"<MDB>[{0}] in registerTransactionTimeoutListener(args x1) INFORMATION: method end. TransactionTimeoutListener:{1}"
                ,new Object[]{toString(),listener});
        }
    }

    /**
     * Releases the message listener and closes the JMS session.
     */
    void cleanup()
    {
        if(LogMessage.DEBUG_MDB)
        {
            LogMessage.debug("KDJE24190-D"
                ,"<MDB>[{0}] in cleanup() DEBUG: method start."
                ,new Object[]{toString()});
        }

        // The listener and the session are released in separate try blocks, so a failure
        // destroying the listener still lets the session be closed.
        try
        {
            if(listener_!=null)
            {
                if(LogMessage.DEBUG_MDB)
                    LogMessage.debug("KDJE24191-D"
                        , "<MDB>[{0}] in cleanup() DEBUG: Clean up {1}"
                        , new Object[]{toString(),listener_});
                container_.destroyMessageDrivenEJBListener(listener_);
                listener_ = null;
            }
            else
            {
                if(LogMessage.LOG_WARNING){
                    LogMessage.warning("KDJE24108-W"
                        ,"<MDB>[{0}] in cleanup() WARNING: ServerSessionPool does not have MessageListener."
                        ,new Object[]{toString()});
                }
            }
        }
        catch(Exception e)
        {
            // Cleared even when destruction fails, so this object no longer refers to that
            // listener.
            listener_=null;
            ExceptionLog.putCatchTrace("Exception"
                                      ,e
                                      ,"com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionImpl.cleanup"
                                      ,"com/elbelio/software/ejb/porting1_3_1/ejb/containers/ServerSessionImpl.java"
                                      ,275);
            if(LogMessage.LOG_ERROR)
            {
                LogMessage.error("KDJE24112-E"
                    ,"<MDB>[{0}] in cleanup() ERROR: Failed to clean up Listener."
                    ,new Object[]{toString()});
            }
        }

        try
        {
            if(session_!=null)
            {
                if(LogMessage.DEBUG_MDB)
                {
                    LogMessage.debug("KDJE24192-D"
                        , "<MDB>[{0}] in cleanup() DEBUG: Clean up {1}"
                        , new Object[]{toString(),session_});
                }
                // The session is closed after its listener is destroyed, the reverse of the
                // creation order in getSession.
                session_.close();
                session_ = null;
            }
            else
            {
                if(LogMessage.LOG_WARNING){
                    LogMessage.warning("KDJE24109-W"
                        ,"<MDB>[{0}] in cleanup() WARNING: ServerSessionPool does not have JMS's Session."
                        ,new Object[]{toString()});
            }
            }
        }
        catch(Exception e)
        {
            // Cleared even when close fails, so the next getSession creates a fresh session.
            session_ = null;
            ExceptionLog.putCatchTrace("Exception"
                                      ,e
                                      ,"com.elbelio.software.ejb.porting1_3_1.ejb.containers.ServerSessionImpl.cleanup"
                                      ,"com/elbelio/software/ejb/porting1_3_1/ejb/containers/ServerSessionImpl.java"
                                      ,310);
            if(LogMessage.LOG_ERROR)
            {
                LogMessage.error("KDJE24113-E"
                    ,"<MDB>[{0}] in cleanup() ERROR: Failed to clean up Session."
                    ,new Object[]{toString()});
            }
        }
    }
}
