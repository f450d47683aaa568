/*
 * A user exception with no fields. Its message is the repository id plus a space and the reason
 * when one is given, while toString shows only the type name and empty braces.
 */
package org.omg.CosTransactions;

public final class InvalidControl
   extends org.omg.CORBA.UserException
{
   public InvalidControl(){
   	   super(InvalidControlHelper.id()); 
   }
   public InvalidControl(String reason){ 
      super(InvalidControlHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.InvalidControl {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
