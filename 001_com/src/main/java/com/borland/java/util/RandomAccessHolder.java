/*
 * Carries one RandomAccess in its public value field so CORBA calls can use it as an out or inout
 * argument. Reading, writing and the type code all delegate to RandomAccessHelper, so its stream
 * checks apply here too.
 */
package com.borland.java.util;

import java.util.RandomAccess;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RandomAccessHolder implements Streamable {
   public RandomAccess value;

   public RandomAccessHolder() {
   }

   public RandomAccessHolder(RandomAccess value) {
      this.value = value;
   }

   public void _read(InputStream stream) {
      this.value = RandomAccessHelper.read(stream);
   }

   public TypeCode _type() {
      return RandomAccessHelper.type();
   }

   public void _write(OutputStream stream) {
      RandomAccessHelper.write(stream, this.value);
   }
}
