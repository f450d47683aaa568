/*
 * A user exception carrying no fields. Its message is its repository id, followed by a space and
 * the reason when one is given; toString prints only the type name and empty braces.
 */
package org.omg.CosTransactions;

public final class HeuristicRollback
   extends org.omg.CORBA.UserException
{
   public HeuristicRollback(){
   	   super(HeuristicRollbackHelper.id()); 
   }
   public HeuristicRollback(String reason){ 
      super(HeuristicRollbackHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.HeuristicRollback {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
