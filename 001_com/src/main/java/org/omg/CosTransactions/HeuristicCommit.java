/*
 * A user exception with no fields. Its message is the repository id, plus a space and the reason
 * when one is given, while toString prints only the type name with empty braces.
 */
package org.omg.CosTransactions;

public final class HeuristicCommit
   extends org.omg.CORBA.UserException
{
   public HeuristicCommit(){
   	   super(HeuristicCommitHelper.id()); 
   }
   public HeuristicCommit(String reason){ 
      super(HeuristicCommitHelper.id() + " " + reason); 
   }
   public String toString(){
      StringBuffer buffer = new StringBuffer
            ("exception org.omg.CosTransactions.HeuristicCommit {");
            buffer.append("}");
           
       return buffer.toString();
   }
}
