package com.elbelio.software.ejb.ejb;

/**
 * A class of the EJB package.
 */
public final class EJBStatic {

  /**
   * ID when calling Home of EJBObject by remote.(Entry)
   */
  static public final short RemoteHomeEnt_ID = -31743;

  /**
   * ID when calling Home of EJBObject by remote.(Exit)
   */
  static public final short RemoteHomeExi_ID = -31742;

  /**
   * ID when calling Home of EJBObject by local.(Entry)
   */
  static public final short LocalHomeEnt_ID = -31741;

  /**
   * ID when calling Home of EJBObject by local.(Exit)
   */
  static public final short LocalHomeExi_ID = -31740;

  /**
   * ID when calling method of EJBObject by remote.(Entry)
   */
  static public final short RemoteComponentEnt_ID = -31739;

  /**
   * ID when calling method of EJBObject by remote.(Exit)
   */
  static public final short RemoteComponentExi_ID = -31738;

  /**
   * ID when calling method of EJBObject by local.(Entry)
   */
  static public final short LocalComponentEnt_ID = -31737;

  /**
   * ID when calling method of EJBObject by local.(Exit)
   */
  static public final short LocalComponentExi_ID = -31736;

  /**
   * ID when calling method of EJBObject between EJB.(Entry)
   */
  static public final short EjbMethodEnt_ID = -31735;

  /**
   * ID when calling method of EJBObject between EJB.(Exit)
   */
  static public final short EjbMethodExi_ID = -31734;

  /**
   * ID when calling method ejbCreate between EJB.(Entry)
   */
  static public final short EjbCreateEnt_ID = -31733;

  /**
   * ID when calling method ejbCreate between EJB.(Exit)
   */
  static public final short EjbCreateExi_ID = -31732;

  /**
   * ID when calling method of Remote Business Interface(Entry)
   */
  static public final short RemoteBIEnt_ID = -31632;

  /**
   * ID when calling method of Remote Business Interface(Exit)
   */
  static public final short RemoteBIExi_ID = -31631;

  /**
   * ID when calling method of Local Business Interface(Entry)
   */
  static public final short LocalBIEnt_ID = -31630;

  /**
   * ID when calling method of Local Business Interface(Exit)
   */
  static public final short LocalBIExi_ID = -31629;

  /**
   * ID when calling method of Remote Business Home Interface(Entry)
   */
  static public final short RemoteBIHomeEnt_ID = -31628;

  /**
   * ID when calling method of Remote Business Home Interface(Exit)
   */
  static public final short RemoteBIHomeExi_ID = -31627;

  /**
   * ID when calling method of Local Business Home Interface(Entry)
   */
  static public final short LocalBIHomeEnt_ID = -31626;

  /**
   * ID when calling method of Local Business Home Interface(Exit)
   */
  static public final short LocalBIHomeExi_ID = -31625;

  /**
   * ID when calling method of Interceptor(Entry)
   */
  static public final short InterceptorEnt_ID = -31616;

  /**
   * ID when calling method of Interceptor(Exit)
   */
  static public final short InterceptorExi_ID = -31615;

  // private constructor
  private EJBStatic() {}
}
