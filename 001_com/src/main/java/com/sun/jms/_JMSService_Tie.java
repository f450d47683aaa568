/*
 * Serves a JMSService over CORBA. As a POA servant and javax.rmi.CORBA.Tie, it takes each remote
 * call and passes it to the JMSService held in _delegate, with the same arguments, return value
 * and exceptions. Two setup calls must come first: setTarget binds the delegate, and orb(ORB)
 * records the ORB that deactivate and thisObject use to reach the root POA. The business methods
 * keep no state of their own, and every result comes from the delegate.
 */
package com.sun.jms;

import java.util.Set;

public class _JMSService_Tie extends JMSServicePOA implements javax.rmi.CORBA.Tie {
  
  /**
   * Receives every forwarded call. It is null until setTarget runs, so a business method called
   * earlier throws NullPointerException.
   */
  private JMSService _delegate ;
  /**
   * Set only through orb(ORB). deactivate and thisObject resolve "RootPOA" through it.
   */
  private org.omg.CORBA.ORB _orb ;
  /**
   * Leaves both fields null, so a new tie cannot serve calls until setTarget and orb(ORB) have
   * been called.
   */
  public _JMSService_Tie() {}
  
  /**
   * This method and the JMS calls below hand their arguments on untouched. What the String and int
   * parameters mean is settled by JMSService, not here.
   */
  public void acknowledgeMessage(String s, int i, int j, Acknowledgement acknowledgement) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.acknowledgeMessage(s, i, j, acknowledgement);
  }
  
  public void acknowledgeMessages(String s, int i, int j, Acknowledgement[] acknowledgements) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.acknowledgeMessages(s, i, j, acknowledgements);
  }
  
  public void close(String s, int i, int j, int k, int l) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.close(s, i, j, k, l);
  }
  
  public void commit(String s, int i, int j, Acknowledgement[] acknowledgements) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.commit(s, i, j, acknowledgements);
  }
  
  public void createConnection(String s, int i, String s1, String s2, int j, javax.jms.ConnectionMetaData connectionMetaData, String s3) throws java.rmi.RemoteException, javax.jms.JMSSecurityException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createConnection(s, i, s1, s2, j, connectionMetaData, s3);
  }
  
  public void createConnectionConsumer(String s, int i, int j, String s1, String s2, int k, String s3) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.createConnectionConsumer(s, i, j, s1, s2, k, s3);
  }
  
  public void createMessageConsumer(String s, int i, int j, int k, String s1, String s2, String s3, boolean b) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createMessageConsumer(s, i, j, k, s1, s2, s3, b);
  }
  
  public void createMessageProducer(String s, int i, int j, int k, String s1) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createMessageProducer(s, i, j, k, s1);
  }
  
  public void createQueue(String s, int i, String s1, boolean b, boolean b1) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createQueue(s, i, s1, b, b1);
  }
  
  public void createSession(String s, int i, int j, boolean b, int k) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createSession(s, i, j, b, k);
  }
  
  public void createTopic(String s, int i, String s1, boolean b, boolean b1) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.createTopic(s, i, s1, b, b1);
  }
  
  /**
   * Removes this servant from its POA so it stops taking requests, taking the object id from
   * _default_POA().servant_to_id(this). Any exception is caught, including the
   * NullPointerException from an unset _orb, and the method then returns normally, so callers get
   * no sign of whether deactivation happened.
   */
  public void deactivate() {    try {
      org.omg.PortableServer.POA poa = org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
      poa.deactivate_object(_default_POA().servant_to_id(this));
    } catch (Exception ex) {
    }
  }
  
  public void deleteDestination(String s, int i, String s1) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.deleteDestination(s, i, s1);
  }
  
  public void deleteDurableSubscription(String s, String s1) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.deleteDurableSubscription(s, s1);
  }
  
  public void deregisterClient(String s) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.deregisterClient(s);
  }
  
  public Object[] getDestinations() throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getDestinations();
  }
  
  public com.sun.jms.DurableSubscriptionDescriptor getDurableSubscription(String s, String s1) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getDurableSubscription(s, s1);
  }
  
  /**
   * Unlike the String-keyed lookup above, this takes a Topic and a TopicConnectionFactory directly
   * and returns the delegate's Set as it is.
   */
  public Set getDurableSubscriptions(javax.jms.Topic s, javax.jms.TopicConnectionFactory con)
      throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getDurableSubscriptions(s, con);
  }
  
  public MessageImpl getMessage(String s) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getMessage(s);
  }
  
  public String[] getMessageIds(String s, String s1) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getMessageIds(s, s1);
  }
  
  /**
   * Returns the object bound by setTarget, or null before that call. Because a JMSService is
   * returned here as java.rmi.Remote, JMSService must extend that interface.
   */
  public java.rmi.Remote getTarget() {
    return _delegate;
  }
  
  public String getXaResourceMgrId() throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.getXaResourceMgrId();
  }
  
  /**
   * Returns whatever the last orb(ORB) call stored, or null if it has not been called.
   */
  public org.omg.CORBA.ORB orb() {
    return _orb;
  }
  
  /**
   * Must be called before deactivate or thisObject. It only stores the reference.
   */
  public void orb(org.omg.CORBA.ORB orb) {
    _orb = orb;
  }
  
  public void ping() throws java.rmi.RemoteException {
    _delegate.ping();
  }
  
  public void pingAllClients() throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.pingAllClients();
  }
  
  public void printDebugInfo() throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.printDebugInfo();
  }
  
  public MessageImpl receive(String s, int i, int j, int k, long l) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.receive(s, i, j, k, l);
  }
  
  public void recover(String s, int i, int j) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.recover(s, i, j);
  }
  
  public String registerClient(String s, JMSClient jMSClient) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.registerClient(s, jMSClient);
  }
  
  public void rollback(String s, int i, int j, Acknowledgement[] acknowledgements) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.rollback(s, i, j, acknowledgements);
  }
  
  public void sendMessage(String s, int i, int j, int k, javax.jms.Message message) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.sendMessage(s, i, j, k, message);
  }
  
  public void setClientID(String s, int i, String s1) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.setClientID(s, i, s1);
  }
  
  public boolean setHasMessageListener(String s, int i, int j, int k, boolean b) throws java.rmi.RemoteException, javax.jms.JMSException {
    return _delegate.setHasMessageListener(s, i, j, k, b);
  }
  
  public void setMessageDelivery(String s, int i, int j, boolean b) throws java.rmi.RemoteException, javax.jms.ResourceAllocationException, javax.jms.JMSException {
    _delegate.setMessageDelivery(s, i, j, b);
  }
  
  /**
   * The cast throws ClassCastException when target is not a JMSService. In that case the
   * assignment never happens and the earlier delegate stays bound.
   */
  public void setTarget(java.rmi.Remote target) {
    _delegate = (JMSService)target;
  }
  
  public void stop() throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.stop();
  }
  
  /**
   * Hands the flag to the delegate's stop(boolean). The no-argument stop above calls the
   * delegate's own no-argument form instead.
   */
  public void stop(boolean b) throws java.rmi.RemoteException, javax.jms.JMSException {
    _delegate.stop(b);
  }
  
  /**
   * Asks the root POA for the CORBA reference that stands for this servant.
   */
  public org.omg.CORBA.Object thisObject() {
    org.omg.CORBA.Object objref = null;
    try {
      objref = org.omg.PortableServer.POAHelper.narrow(
          _orb.resolve_initial_references("RootPOA")
          ).servant_to_reference(this);
    } catch (Exception e) {
    }
    // This is null when _orb is unset or when the lookup or servant_to_reference throws, because
    // the catch leaves objref at its initial value. Callers must check for null.
    return objref;
  }
  
  /**
   * The xa methods forward XA transaction steps and can also raise XAException from the delegate.
   * Of them, only xaPrepare and xaRecover return anything: the delegate's int and XidImpl array,
   * passed back unchanged.
   */
  public void xaCommit(XidImpl xid, boolean b) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    _delegate.xaCommit(xid, b);
  }
  
  public void xaEnd(String s, int i, int j, XidImpl xid, int k, Acknowledgement[] acknowledgements) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    _delegate.xaEnd(s, i, j, xid, k, acknowledgements);
  }
  
  public int xaPrepare(XidImpl xid) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    return _delegate.xaPrepare(xid);
  }
  
  public XidImpl[] xaRecover(int i) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    return _delegate.xaRecover(i);
  }
  
  public void xaRollback(XidImpl xid) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    _delegate.xaRollback(xid);
  }
  
  public void xaStart(String s, int i, int j, XidImpl xid, int k) throws java.rmi.RemoteException, javax.jms.JMSException, javax.transaction.xa.XAException {
    // The XidImpl and the int flag arguments are forwarded as given. Any checking of their values
    // is left to the delegate.
    _delegate.xaStart(s, i, j, xid, k);
  }
}
