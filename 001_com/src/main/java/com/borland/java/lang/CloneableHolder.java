/*
 * Holds one Cloneable in the public value field so it can be passed as a CORBA out or inout
 * parameter. Its stream methods and type code all delegate to CloneableHelper, so the same rules
 * apply.
 */
package com.borland.java.lang;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CloneableHolder implements Streamable {
   public Cloneable value;

   public CloneableHolder() {
   }

   public CloneableHolder(Cloneable value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      this.value = CloneableHelper.read(stream);
   }

   public TypeCode _type() {
      return CloneableHelper.type();
   }

   public void _write(OutputStream stream) {
      CloneableHelper.write(stream, this.value);
   }
}
