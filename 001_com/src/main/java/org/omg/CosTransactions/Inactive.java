/*
 * A user exception without fields. Its message is the repository id, optionally followed by a
 * space and a reason; toString outputs only the type name with empty braces.
 */
package org.omg.CosTransactions;

public final class Inactive
   extends org.omg.CORBA.UserException
{
   public Inactive(){
   	   super(InactiveHelper.id()); 
   }
   public Inactive(String reason){ 
      super(InactiveHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.Inactive {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
