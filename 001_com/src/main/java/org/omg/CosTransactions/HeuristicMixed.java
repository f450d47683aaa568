/*
 * A field-less user exception. Its message is its repository id, with a space and a reason
 * appended when supplied; toString ignores the message and prints the type name with empty braces.
 */
package org.omg.CosTransactions;

public final class HeuristicMixed
   extends org.omg.CORBA.UserException
{
   public HeuristicMixed(){
   	   super(HeuristicMixedHelper.id()); 
   }
   public HeuristicMixed(String reason){ 
      super(HeuristicMixedHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.HeuristicMixed {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
