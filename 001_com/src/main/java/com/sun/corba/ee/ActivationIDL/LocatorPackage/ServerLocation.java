/*
 * Holds a host name and an array of ORB port entries as an IDL struct, with toString and equals
 * built to survive cyclic references. Each of the two methods keeps its own lazily created
 * Hashtable keyed by the calling thread. An entry marks that this thread is already inside the
 * method for this object, so a nested call ends early instead of recursing without end. The entry
 * is removed before a normal return.
 */
package com.sun.corba.ee.ActivationIDL.LocatorPackage;

import com.sun.corba.ee.ActivationIDL.ORBPortInfo;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/** A <code>ServerLocation</code> encodes where a server is running.
   * The <code>hostname</code> indicates the name or IP address of the
   * host where the server is running.  The <code>ports</code> specify
   * the ORB ports that the server supports.
*/	
public final class ServerLocation
    implements IDLEntity
{
    /** The name or address of the host */
    public String hostname = "";

    /** The ports that the server supports */
    public ORBPortInfo[] ports = null;

                
    public ServerLocation () { } // ctor

    public ServerLocation (String __hostname, ORBPortInfo[] __ports)
    {
        hostname = __hostname;
        ports = __ports;
    } // ctor

    // per-thread guard against printing a cyclic structure forever
    private transient Hashtable _printMap = null;
    public String toString ()
    {
        StringBuffer $result = 
          new StringBuffer( "struct com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation {" );

        Thread t = Thread.currentThread();
        boolean newMap = false;
        // The map is created at most once, under the object's lock; the thread that creates it
        // knows it is empty and skips the lookup.
        if (_printMap == null) synchronized (this) {
            if (_printMap == null) {
                newMap = true;
                _printMap = new Hashtable();
            }
        }
        // An entry for this thread means this call is nested inside an earlier toString of the
        // same object, so it prints "...}" instead.
        if (!newMap && _printMap.get(t) != null) {
            $result.append("...}");
            return $result.toString();
        } else {
            _printMap.put(t, this);
        }

        $result.append( "\n" );
        $result.append( "java.lang.String hostname=" );
        // A null hostname prints as null, any other is quoted; for hostname "h" and ports a and b
        // the body reads hostname="h", then ports={a,b}.
        $result.append( hostname != null ? '"' + hostname + '"' : null );
        $result.append( ",\n" );
        $result.append( "com.sun.corba.ee.ActivationIDL.ORBPortInfo[] ports=" );
        $result.append( "{" );
        // A null array prints as {null}, and an empty one as {}.
        if(ports == null)
            $result.append(ports);
        else{
            for(int i=0;i<ports.length;i++){
                $result.append(ports[i]);
                if (i<ports.length-1) $result.append(",");
            }
            
        }
        $result.append( "}" );
        $result.append( "\n" );

        _printMap.remove(t);
	
        $result.append("}");
	
        return $result.toString();
    } // toString

    // per-thread guard against comparing a cyclic structure forever
    private transient Hashtable _cmpMap = null;
    public boolean equals (Object $obj)
    {
        if (this == $obj) return true;
        if ($obj == null) return false;

        Thread t = Thread.currentThread();
        boolean newMap = false;
        if (_cmpMap == null) synchronized (this) {
            if (_cmpMap == null) {
                newMap = true;
                _cmpMap = new Hashtable();
            }
        }
        // A stored entry means this thread is already comparing this object; the nested call is
        // then true only if $obj is the very object recorded by the outer call, which ends a
        // cycle.
        if (!newMap) {
            Object value = _cmpMap.get(t);
            if (value != null) {
                return ($obj == value);
            }
        }

        // The type check comes before put, so this early false leaves no entry behind.
        if (!($obj instanceof ServerLocation)) return false;

        _cmpMap.put(t, $obj);
	
        ServerLocation $value = (ServerLocation)$obj;

        boolean $result = true;

        if ($result) $result = (hostname == $value.hostname) || 
        (hostname != null && $value.hostname != null && hostname.equals($value.hostname));
        // Arrays match when they are the same reference or both non-null with equal length;
        // lengths 2 and 3 give false and the loop below never runs.
        if ($result) $result = (ports == $value.ports) ||
            (ports != null && $value.ports != null && ports.length == $value.ports.length);
        // Elements are compared pairwise with null-aware equals; when ports is null the loop is
        // skipped.
        for(int i=0;$result && ports != null && i<ports.length;i++){
            if ($result) $result = (ports[i] == $value.ports[i]) || 
                (ports[i] != null && $value.ports[i] != null && ports[i].equals($value.ports[i]));
        }

        _cmpMap.remove(t);

        return $result;
    } // equals
} // class ServerLocation
