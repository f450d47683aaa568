/*
 * Gives CORBA local objects a common base that meets the VisiBroker Object interface, mostly by
 * throwing NO_IMPLEMENT from the broker-specific operations. Only _is_a, _repository_id and
 * _is_persistent return values. The first two depend on _ids, which a subclass must override to
 * list its repository ids with the primary one first.
 */
package com.elbelio.software.ejb.jta2.utility;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;

public class LocalObjectBase 
	extends LocalObject implements com.mivotro.vbroker.CORBA.Object
{
    /**
     * Every subclass used through _is_a or _repository_id has to override this method, because the
     * default throws.
     */
    public String[] _ids()
    {
        throw new NO_IMPLEMENT();
    }

    /** Checks the repository id against the ids returned by _ids(). */
    public boolean _is_a(String repositoryId)
    {
    	// Any repository id equal to one of the listed ids matches. A null repositoryId throws
    	// NullPointerException as soon as the array has at least one entry.
    	String[] ids = _ids();
    	
    	for (int i=0; i<ids.length; ++i)
    		if (repositoryId.equals(ids[i]))
    			return true;
    	
    	return false;
    }

    public ORB _orb()
    {
        throw new NO_IMPLEMENT();
    }

    public BOA _boa()
    {
        throw new NO_IMPLEMENT();
    }

    public String _object_name()
    {
        throw new NO_IMPLEMENT();
    }

    public String _repository_id()
    {
        // Takes the first id as the primary one. An empty array from _ids makes this throw
        // ArrayIndexOutOfBoundsException.
        return _ids()[0];
    }

    public boolean _is_local()
    {
        throw new NO_IMPLEMENT();
    }

    public boolean _is_remote()
    {
        throw new NO_IMPLEMENT();
    }

    public boolean _is_bound()
    {
        throw new NO_IMPLEMENT();
    }

    public void _bind()
    {
        throw new NO_IMPLEMENT();
    }

    public void _vis_rebind(boolean rebind_if_active)
    {
        throw new NO_IMPLEMENT();
    }
    
    public IOR _ior()
    {
        throw new NO_IMPLEMENT();
    }
    
    public IORValue _ior_value()
    {
        throw new NO_IMPLEMENT();
    }


    /**
     * This is the one broker query that answers without calling _ids: these objects are reported
     * as non-persistent.
     */
    public boolean _is_persistent()
    {
        return false;
    }

    public void _bind_options(BindOptions options)
    {
        throw new NO_IMPLEMENT();
    }

    public BindOptions _bind_options()
    {
        throw new NO_IMPLEMENT();
    }


    public org.omg.CORBA.Object
    _resolve_reference(String name)
    {
        throw new NO_IMPLEMENT();
    }

    public Policy _get_client_policy(int index)
    {
        throw new NO_IMPLEMENT();
    }

    public Policy[] _get_policy_overrides(int[] policy_type_seq)
    {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Object
        _set_policy_overrides(Policy[] policies,
                              SetOverrideType overrideType)
        throws InvalidPolicies
    {
        throw new NO_IMPLEMENT();
    }

    public boolean
        _validate_connection(PolicyListHolder policy_list_holder)
    {
        throw new NO_IMPLEMENT();
    }
}
