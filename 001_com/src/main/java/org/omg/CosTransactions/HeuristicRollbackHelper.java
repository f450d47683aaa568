/*
 * Marshals the field-less HeuristicRollback exception, which travels as its repository id string
 * and nothing more. write emits that id, and read confirms it before creating a fresh instance.
 * insert and extract pass the exception through an Any with its Holder. type returns a memberless
 * exception TypeCode, created once while holding the lock on TypeCode.class.
 */
package org.omg.CosTransactions;

public final class HeuristicRollbackHelper
{
   	 private static org.omg.CORBA.ORB _orb() { 
      	return org.omg.CORBA.ORB.init(); 
   	}
   	public static org.omg.CosTransactions.HeuristicRollback read(org.omg.CORBA.portable.InputStream _is){
       	String id = _is.read_string();
       	// If the id read differs, the stream holds another exception and MARSHAL is thrown. The
       	// sender's reason text is never written, so the new instance carries no reason.
       	if (!id.equals(id())){
          	throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
       	}
       	org.omg.CosTransactions.HeuristicRollback _ex = new org.omg.CosTransactions.HeuristicRollback();
       	return _ex;
   	}
   	public static void write(org.omg.CORBA.portable.OutputStream _os,org.omg.CosTransactions.HeuristicRollback _ex){
       	_os.write_string(id());
   	}
   	public static void insert(org.omg.CORBA.Any _a,org.omg.CosTransactions.HeuristicRollback _ex){
    	_a.insert_Streamable(new org.omg.CosTransactions.HeuristicRollbackHolder(_ex));
   	}
      public static org.omg.CosTransactions.HeuristicRollback extract(org.omg.CORBA.Any _a){
         org.omg.CosTransactions.HeuristicRollback _ex;
         // The broker-specific Any can return the value through a Holder. Any other Any is decoded
         // by read from its input stream, with the same id check.
         if(_a instanceof com.mivotro.vbroker.CORBA.Any)
         {
            HeuristicRollbackHolder holder = new HeuristicRollbackHolder();
            ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(holder);
            _ex = holder.value;
         }
         else
            _ex = read(_a.create_input_stream());
         return _ex;
      }

   	private static org.omg.CORBA.TypeCode _type;

   	public static org.omg.CORBA.TypeCode type(){
	  org.omg.CORBA.StructMember[] _str = new org.omg.CORBA.StructMember[0];
      if (_type == null)
	  {
    	 synchronized(org.omg.CORBA.TypeCode.class){
        	if (_type == null){
 				_type = _orb().create_exception_tc(id(), "HeuristicRollback", _str);
       		}
    	 }
      }
      return _type;
   	}

   	private static boolean _initializing;
   	
   	public static String id(){ 
  		return "IDL:omg.org/CosTransactions/HeuristicRollback:1.0"; 
   	}
}
