/*
 * A user exception without fields. Its message is its repository id, extended by a space and the
 * reason if one is passed; toString shows just the type name and empty braces.
 */
package org.omg.CosTransactions;

public final class HeuristicHazard
   extends org.omg.CORBA.UserException
{
   public HeuristicHazard(){
   	   super(HeuristicHazardHelper.id()); 
   }
   public HeuristicHazard(String reason){ 
      super(HeuristicHazardHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.HeuristicHazard {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
