package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.UserException;

/**
*	This exception indicates that an attempt to activate
*	a running server was made.
*/
public final class ServerAlreadyActive extends UserException 
{
    /**
     * The only field; toString and equals take only it into account.
     */
    public int serverId;
    
	// constructors
	public ServerAlreadyActive() 
    {
		super(ServerAlreadyActiveHelper.id());
	}
	public ServerAlreadyActive(int serverId) 
    {
		this();
		this.serverId = serverId;
	}
	public ServerAlreadyActive(String $reason, int serverId) 
    {
		// The reason is appended after the repository id, separated by a space.
		super(ServerAlreadyActiveHelper.id() + " " + $reason);
		this.serverId = serverId;
	}

    /** return helpful string describing this exception **/
    public String toString() 
    {	
        StringBuffer $result = new StringBuffer ("exception com.sun.corba.ee.ActivationIDL.ServerAlreadyActive {");

        $result.append ("\n");

        $result.append ("int serverId=");

        $result.append (serverId).append ("\n");

        $result.append ("}");

        return $result.toString ();
    }

    /** Determine if this equal to the passed in arg **/
    public boolean equals (java.lang.Object $val) 
    {
        if (this == $val) return true;
        if ($val == null) return false;
        
        // Equality means the same type and the same serverId; the message is ignored.
        if ($val instanceof ServerAlreadyActive) {
			ServerAlreadyActive $e = (ServerAlreadyActive)$val;
        
			boolean $result = true;
        
			// hashCode is not overridden, so equal instances may hash differently.
			$result = $result && serverId == $e.serverId;

			return $result;
		}
		else {
			return false;
		}
	}
} // class ServerAlreadyActive
