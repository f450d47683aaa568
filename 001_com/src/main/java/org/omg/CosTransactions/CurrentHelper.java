/*
 * Converts generic CORBA object references into the transaction Current interface and moves them
 * through streams and Any values. Every path that yields a Current ends in the private narrow.
 * That method either returns the object unchanged or wraps its delegate in a new _CurrentStub.
 * read, bind and extract supply it with references from a stream, the broker-specific ORB or an
 * Any. The repository id and the lazily built TypeCode are shared by insert, the portable-helper
 * methods and the POA skeleton.
 */
package org.omg.CosTransactions;

public final class CurrentHelper
{
	
	static public org.omg.CosTransactions.Current narrow(org.omg.CORBA.Object obj){ 
    	return CurrentHelper.narrow(obj, false); 
    }

    static public org.omg.CosTransactions.Current unchecked_narrow(org.omg.CORBA.Object obj){ 
    	return CurrentHelper.narrow(obj, true); 
    }

    /**
     * When is_a is true, the remote _is_a query is skipped. narrow passes false and checks;
     * unchecked_narrow, read and bind pass true. Null yields null and a local Current is returned
     * as is. Anything else must be an ObjectImpl, and the new stub shares its delegate.
     */
    static private org.omg.CosTransactions.Current narrow(org.omg.CORBA.Object obj,
                                                          boolean is_a){
        if(obj == null) return null;

        if(obj instanceof org.omg.CosTransactions.Current)
            return (org.omg.CosTransactions.Current)obj;

        // A checked narrow costs one _is_a call through the object's delegate. If that call
        // answers false, BAD_PARAM is thrown and no stub is built.
        if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _CurrentStub stub = new _CurrentStub();
        stub._set_delegate(impl._get_delegate());
        return stub;
  	}

    /** bind method calls are converted to ORB.bind() with the correct arguments */
    static public Current bind(org.omg.CORBA.ORB obj)
    {
        return CurrentHelper.bind(obj, null, null, null);
    }
    static public Current bind(org.omg.CORBA.ORB obj, String ior)
    {
        return CurrentHelper.bind(obj, ior, null, null);
    }
    static public Current bind(org.omg.CORBA.ORB obj, String ior,
                               String obj_adapter,
                               com.mivotro.vbroker.CORBA.BindOptions bind_options)
    {
        // Only the broker-specific ORB subclass offers bind, so any other ORB is rejected with
        // BAD_PARAM. The bound reference is narrowed without an _is_a check.
        if(!(obj instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        
        return narrow(((com.mivotro.vbroker.CORBA.ORB) obj).bind(id(), ior,
                                                                 obj_adapter,
                                                                 bind_options),
                      true);
    }
    static public Current bind(org.omg.CORBA.ORB obj, String repository_Id,
                               byte[] instance_key)
    {
        return CurrentHelper.bind(obj, repository_Id, instance_key,
                                  null, null);
    }
    static public Current bind(org.omg.CORBA.ORB obj, String repository_Id,
                               byte[] instance_key, String obj_adapter,
                               com.mivotro.vbroker.CORBA.BindOptions bind_options)
    {
        if(!(obj instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        return narrow(((com.mivotro.vbroker.CORBA.ORB) obj).bind(repository_Id,
                                                                 instance_key,
                                                                 obj_adapter,
                                                                 bind_options),
                      true);
    }

    /**
     *  Support for portable helper
     */
    public Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream ostream,Object obj)
    {
        if(!(obj instanceof org.omg.CosTransactions.Current))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        write(ostream, (org.omg.CosTransactions.Current)obj);
    }

    public String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

	public static org.omg.CosTransactions.Current read(org.omg.CORBA.portable.InputStream _is){ 
    	org.omg.CORBA.Object obj = _is.read_Object(_CurrentStub.class);
      	return narrow(obj, true);
   	}

   /**
    * A non-null value that is not an ObjectImpl is rejected with BAD_PARAM before anything reaches
    * the stream.
    */
   public static void write(org.omg.CORBA.portable.OutputStream _os,org.omg.CosTransactions.Current _s){
       	// helper will marshal a nil reference
      	if (_s != null && !(_s instanceof org.omg.CORBA.portable.ObjectImpl))
      	{
         	throw new org.omg.CORBA.BAD_PARAM();
      	}
      	_os.write_Object(_s);
   	}

   public static void insert(org.omg.CORBA.Any _a,org.omg.CosTransactions.Current _s){
    	_a.insert_Object(_s, type());
   	}

   public static org.omg.CosTransactions.Current extract(org.omg.CORBA.Any _a){ 
       	org.omg.CORBA.Object obj = _a.extract_Object();
      	// Unlike read, this uses the checked narrow. A reference in the Any that does not answer
      	// yes to the Current id therefore gives BAD_PARAM.
      	return narrow(obj);
   	}

    private static org.omg.CORBA.TypeCode _type;

    /**
     * Builds the interface TypeCode on first use and returns the same object afterwards. The
     * second test inside the lock keeps a thread that waited on the lock from creating it again.
     * The lock is on TypeCode.class, which the other helpers here lock as well.
     */
    public static org.omg.CORBA.TypeCode type()
    {
    	if (_type == null)
		{
    	 	synchronized(org.omg.CORBA.TypeCode.class)
			{
        		if (_type == null)
				{
 					_type = _orb().create_interface_tc(id(), "Current");
          		}
       		}
    	}
    	return _type;
    }

    private static boolean _initializing;

    public static String id()
    {
    	return "IDL:omg.org/CosTransactions/Current:1.0";
    }
}
