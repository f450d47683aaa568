package com.elbelio.software.was.sfo.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * SessionInfoOperator interface inteface of the
 *     management of <tt>HttpSession</tt> by myself.
 */
public interface SessionInfoOperator {

    /**
     * Creates an object that will be saved to global session repositories.
     * 
     * @param answer the buffer for creating the information.
     * @param session the <tt>HttpSession</tt> object that is the target.
     * @param gSessionId the global session ID.
     * @param request the <tt>HttpServletRequest</tt> object that is the user request.
     * @return the information that is able to transfer to other server, null if fail.
     */
    byte[] createGSessionInfo(byte[] answer, 
                              HttpSession session, 
                              String gSessionId,
                              HttpServletRequest request);

    /**
     * Decodes an object from global session repositories.
     * 
     * @param GSessionInfo the object from global session repositories and the object 
     *           which is created by createGSessionInfo().
     * @param session the <tt>HttpSession</tt> object that is the target.
     * @param gSessionId the global session ID of 'GSessionInfo'.
     * @param request the <tt>HttpServletRequest</tt> object that is the user request.
     * @return true if success, false if failed.
     */
    boolean transferSessionInfo(byte[] GSessionInfo, HttpSession session, 
    								String gSessionId, HttpServletRequest request);

    /**
     * Removes the attribute of global session repositories.
     * 
     * @param session the <tt>HttpSession</tt> object that is the target.
     * @return true if success, false if failed.
     */
    boolean removeSessionInfoRW(HttpSession session);

    /**
     * Releases the classloader.
     */
    void releaseClassLoader();

}
