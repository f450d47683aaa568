/*
 * Converts java.lang.Cloneable values to and from their CORBA form, an abstract interface whose
 * repository id comes from id(). A value arrives by one of three paths: bind on the
 * com.mivotro.vbroker.CORBA ORB subclass, extract from an Any, or read from a CORBA 2.3 stream.
 * Each path ends in narrow, which returns a local Cloneable as is and wraps a remote reference in
 * a _Cloneable_Stub that shares the reference's delegate. Values leave through write and insert.
 * The type code is built lazily on first use and cached in a static field shared by all callers.
 */
package com.borland.java.lang;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.stub.java.lang._Cloneable_Stub;

public final class CloneableHelper {
   /**
    * Cached type code; it stays null until the first type() call, which builds it under a lock.
    */
   private static TypeCode _type;
   private static boolean _initializing;
   static Class typeCodeClass;
   private static ORB _orb() {
      return ORB.init();
   }

   public static Cloneable bind(ORB orb) {
      return bind(orb, (String)null, (String)null, (BindOptions)null);
   }

   public static Cloneable bind(ORB orb, String name) {
      return bind(orb, name, (String)null, (BindOptions)null);
   }

   public static Cloneable bind(ORB orb, String name, String host, BindOptions options) {
      // Only the com.mivotro.vbroker.CORBA ORB subclass offers bind, so a plain ORB is rejected
      // with BAD_PARAM before any lookup.
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
         throw new BAD_PARAM();
      } else {
         // The narrow is unchecked, so the bound reference is wrapped in a stub without an _is_a
         // call to the remote side.
         return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
      }
   }

   public static Cloneable bind(ORB orb, String poaName, byte[] objectId) {
      return bind(orb, poaName, objectId, (String)null, (BindOptions)null);
   }

   public static Cloneable bind(ORB orb, String poaName, byte[] objectId, String host, BindOptions options) {
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
         throw new BAD_PARAM();
      } else {
         return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, objectId, host, options), true);
      }
   }

   /**
    * Converts the checked ClassNotFoundException into an Error, so type() can call this inside its
    * synchronized expression without declaring an exception.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public static Cloneable extract(Any any) {
      Object extracted;
      // The vbroker Any hands back the abstract value directly; any other Any is decoded by
      // running read over its input stream.
      if (any instanceof com.mivotro.vbroker.CORBA.Any) {
         extracted = ((com.mivotro.vbroker.CORBA.Any)any).extract_Abstract();
      } else {
         extracted = read(any.create_input_stream());
      }

      Cloneable result;
      // A remote reference goes through the checked narrow, which asks the object _is_a; any
      // non-reference value must itself implement Cloneable.
      if (extracted instanceof ObjectImpl) {
         result = narrow((org.omg.CORBA.Object)extracted);
      } else {
         if (!(extracted instanceof Cloneable)) {
            throw new BAD_PARAM();
         }

         result = (Cloneable)extracted;
      }

      return result;
   }

   public String get_id() {
      return id();
   }

   public TypeCode get_type() {
      return type();
   }

   public static String id() {
      // The same id drives bind lookups, _is_a checks and the type code.
      return "RMI:java.lang.Cloneable:0000000000000000";
   }

   public static void insert(Any any, Cloneable value) {
      // The vbroker Any stores the value together with the type code directly. Any other Any gets
      // its content by writing the value to a fresh output stream and reading it back with the
      // type code.
      if (any instanceof com.mivotro.vbroker.CORBA.Any) {
         ((com.mivotro.vbroker.CORBA.Any)any).insert_Abstract(value, type());
      } else {
         OutputStream stream = any.create_output_stream();
         write(stream, value);
         any.read_value(stream.create_input_stream(), type());
      }

   }

   /**
    * Returns a local Cloneable unchanged and sends a CORBA reference to the checked narrow. Any
    * other object raises BAD_PARAM.
    */
   public static Cloneable narrow(Object object) {
      if (object instanceof Cloneable) {
         return (Cloneable)object;
      } else if (object instanceof org.omg.CORBA.Object) {
         return narrow((org.omg.CORBA.Object)object, false);
      } else {
         throw new BAD_PARAM();
      }
   }

   // When unchecked is set, the repository id is not verified before wrapping in a stub.
   private static Cloneable narrow(org.omg.CORBA.Object object, boolean unchecked) {
      // A nil reference passes through as null instead of failing.
      if (object == null) {
         return null;
      } else if (object instanceof Cloneable) {
         return (Cloneable)object;
      } else if (unchecked || object._is_a(id())) {
         // The new stub takes the original reference's delegate, so calls on the stub reach the
         // same remote object.
         ObjectImpl impl = (ObjectImpl)object;
         _Cloneable_Stub stub = new _Cloneable_Stub();
         stub._set_delegate(impl._get_delegate());
         return stub;
      } else {
         throw new BAD_PARAM();
      }
   }

   public static Cloneable read(InputStream stream) {
      // Reading an abstract interface needs the CORBA 2.3 stream API, so an older stream is
      // rejected with BAD_PARAM.
      if (!(stream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
         throw new BAD_PARAM();
      } else {
         Object object = ((org.omg.CORBA_2_3.portable.InputStream)stream).read_abstract_interface();
         // A reference read from the stream is wrapped without an _is_a check. A value that is
         // neither a reference nor a Cloneable means the stream content does not match this type,
         // which raises MARSHAL.
         if (object instanceof ObjectImpl) {
            return narrow((org.omg.CORBA.Object)object, true);
         } else if (object instanceof Cloneable) {
            return (Cloneable)object;
         } else {
            throw new MARSHAL();
         }
      }
   }

   public Object read_Object(InputStream stream) {
      return read(stream);
   }

   public static TypeCode type() {
      // Lazy init with a double check: the lock is the TypeCode Class object, which is looked up
      // once and kept in typeCodeClass. The second null test stops two threads that both saw null
      // from each creating a type code.
      if (_type == null) {
         synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
            if (_type == null) {
               _type = _orb().create_abstract_interface_tc(id(), "Cloneable");
            }
         }
      }

      return _type;
   }

   public static Cloneable unchecked_narrow(org.omg.CORBA.Object object) {
      return narrow(object, true);
   }

   public static void write(OutputStream stream, Cloneable value) {
      // Writing has the same CORBA 2.3 stream requirement as read.
      if (!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
         throw new BAD_PARAM();
      } else {
         ((org.omg.CORBA_2_3.portable.OutputStream)stream).write_abstract_interface(value);
      }
   }

   public void write_Object(OutputStream stream, Object value) {
      // This is the untyped entry for generic callers; a value that is not Cloneable is rejected
      // before anything reaches the stream.
      if (!(value instanceof Cloneable)) {
         throw new BAD_PARAM();
      } else {
         write(stream, (Cloneable)value);
      }
   }
}
