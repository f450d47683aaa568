package jp.co.Elbelio.soft.cjfcc.common;

import javax.faces.FacesException;

/**
 * Is a base class for the error handler that is implemented in the CJFCC Framework.
 * The custom error handler is implemented as its subclass.
 * It's allowed to initialize the CJFCC error handler with any character string.
 */
public class CjfccException extends FacesException{

  /**
   * Holds its own copy of the message, so getMessage reflects setMessage while the message kept by
   * the superclass stays as it was.
   */
  private String m_strMessage = null;

    /**
     * <B>Summary/B> Constructor of CjfccException class
     * <B>Description/B> Set f_strMessage as exception message
     * @param f_strMessage Exception message
     */
    public CjfccException( String f_strMessage )
    {
      super( f_strMessage );
      // Stored here as well as in the superclass, so getMessage returns the constructor message
      // until setMessage replaces it.
      m_strMessage = f_strMessage;
    }

    /**
     * <B>Summary/B> Constructor of CjfccException class
     * <B>Description/B> Set f_strMessage as exception message and f_objCause
     *               as cause of exception
     * @param f_strMessage Exception message
     * @param f_objCause Cause of exception
     */
    public CjfccException( String f_strMessage, Throwable f_objCause )
    {
      super( f_strMessage, f_objCause );
      // Same as the one-argument constructor; the cause is kept only by the superclass.
      m_strMessage = f_strMessage;
    }

    /**
     * Sets f_strMessage as exception message
     * @param f_strMessage Exception message
     */
    public void setMessage( String f_strMessage )
    {
      // Changes only what getMessage returns here; the message given to the superclass is
      // untouched, and null is accepted.
      m_strMessage = f_strMessage;
    }

    /**
     * Gets exception message
     * @return m_strMessage Exception message
     */
    public String getMessage()
    {
      // Overrides the inherited message, so a later setMessage value is what callers see.
      return m_strMessage;
    }
}
