package com.elbelio.software.ejb.jndi.remotes;

/**
 * Holds a Remote for RMI call semantics
 */
public final class RemoteHolder
  implements org.omg.CORBA.portable.Streamable {
  
  /**
   * Stores a value.
   */
  public Remote value;
  
  /**
   * Default constructor.
   */
  public RemoteHolder() {
  }
  
  /**
   * Constructor using a value.
   * @param value used to initialize stored value
   */
  public RemoteHolder(Remote value) {
    this.value = value;
  }
	 
  /**
   * Extracts a value from a stream.
   * @param input extract from stream
   */
  public void _read(org.omg.CORBA.portable.InputStream input) {
    // Reading uses forced narrowing, so the stream's reference is not checked with _is_a.
    value = RemoteHelper.read(input);
  }

  /**
   * Returns the Remote type code.
   * @return Remote type code
   */
  public org.omg.CORBA.TypeCode _type() {
    return RemoteHelper.type();
  }
	    
  /**
   * Insert an Remote into an OutputStream.
   * @param output stream
   */
  public void _write(org.omg.CORBA.portable.OutputStream output) {
    // A null value is written as a null object reference.
    RemoteHelper.write(output, value);
  }
}
