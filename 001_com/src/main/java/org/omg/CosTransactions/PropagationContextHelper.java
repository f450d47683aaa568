package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Helper class for : PropagationContext
 * 
 */
    public final class PropagationContextHelper
    {
        private static boolean _inited = false;
        private static boolean _initing = false;

        private static ORB _orb() {
            return ORB.init();
        }
        /**
         *        Read org.omg.CosTransactions.PropagationContext from a marshalled stream.
         * @param in the input stream to read from
         * @return the org.omg.CosTransactions.PropagationContext that was read from the stream
         */
        public static org.omg.CosTransactions.PropagationContext read (org.omg.CORBA.portable.InputStream in) {
            // Fields are read in declaration order, the same order write and the TypeCode use;
            // changing one means changing all three.
            org.omg.CosTransactions.PropagationContext result = new org.omg.CosTransactions.PropagationContext();
            result.timeout = in.read_ulong ();
            result.current = org.omg.CosTransactions.TransIdentityHelper.read (in);
            // Sequence length is read as a signed long; a negative count makes the array
            // allocation throw NegativeArraySizeException.
            int parentsSize0 = in.read_long();
            result.parents = new org.omg.CosTransactions.TransIdentity[parentsSize0];

            for(int index=0;index<result.parents.length;index++) {
                result.parents[index] = org.omg.CosTransactions.TransIdentityHelper.read (in);
            }
            result.implementation_specific_data = in.read_any ();
            return result;
        }

       /**
        * Write org.omg.CosTransactions.PropagationContext into a marshalled stream.
        * @param out the output stream to write into
        * @param s the org.omg.CosTransactions.PropagationContext value to be written to the stream
        */
        public static void write (org.omg.CORBA.portable.OutputStream out, org.omg.CosTransactions.PropagationContext s) {
            out.write_ulong (s.timeout);
            org.omg.CosTransactions.TransIdentityHelper.write (out, s.current);
            // A null parents array throws NullPointerException here; an empty one writes length 0.
            out.write_long(s.parents.length);
            for(int xxindex=0;xxindex<s.parents.length;xxindex++)
            org.omg.CosTransactions.TransIdentityHelper.write (out, s.parents[xxindex]);
            out.write_any (s.implementation_specific_data);
        }

        /**
         * Insert a org.omg.CosTransactions.PropagationContext into an any.
         * @param a the org.omg.CORBA.Any to insert into
         * @param s the org.omg.CosTransactions.PropagationContext value to be written to the any
         */
        public static void insert (org.omg.CORBA.Any a, org.omg.CosTransactions.PropagationContext s) {
            a.insert_Streamable(new org.omg.CosTransactions.PropagationContextHolder (s));
        }

       /**
        * Extract a org.omg.CosTransactions.PropagationContext from an any.
        * @param a the org.omg.CORBA.Any to extract from
        * @return org.omg.CosTransactions.PropagationContext the extracted org.omg.CosTransactions.PropagationContext value
        */
        public static org.omg.CosTransactions.PropagationContext extract (org.omg.CORBA.Any a) {
            if(a instanceof com.mivotro.vbroker.CORBA.Any) {
                org.omg.CosTransactions.PropagationContextHolder aHolder =new org.omg.CosTransactions.PropagationContextHolder(); 
                ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(aHolder);
                return aHolder.value;
            }
            else {
                return read (a.create_input_stream ());
            }
        }

        private static org.omg.CORBA.TypeCode _type;
        private static boolean _initializing;
        /**
         * Return the org.omg.CosTransactions.PropagationContext TypeCode.
         * @return org.omg.CORBA.TypeCode
         */
           public static org.omg.CORBA.TypeCode type () {
               // _initializing breaks recursion: a nested type() call made during construction
               // gets a recursive TypeCode that refers back to this id.
               if (_type == null) { 
                   synchronized(org.omg.CORBA.TypeCode.class) {
                       if (_type == null) {
                                if(_initializing ) { 
                                       return _orb().create_recursive_tc(id());
                                }
                            _initializing = true;
                            org.omg.CORBA.StructMember[] str = new org.omg.CORBA.StructMember[4];
                            str[0] = new org.omg.CORBA.StructMember("timeout", _orb().get_primitive_tc(TCKind.tk_ulong), null);
                            str[1] = new org.omg.CORBA.StructMember("current", org.omg.CosTransactions.TransIdentityHelper.type(), null);
                            // Bound 0 means the parents sequence is unbounded.
                            str[2] = new org.omg.CORBA.StructMember("parents", _orb().create_sequence_tc(0, org.omg.CosTransactions.TransIdentityHelper.type()), null);
                            str[3] = new org.omg.CORBA.StructMember("implementation_specific_data", _orb().get_primitive_tc(TCKind.tk_any), null);
                            _type = _orb().create_struct_tc(id(), "PropagationContext", str);
                            // Cleared only on success; an exception above leaves it set, and later
                            // calls get the recursive TypeCode.
                            _initializing = false;
                       }
                   }
            }
            return _type;
        }
        /**
         * Return the org.omg.CosTransactions.PropagationContext IDL ID.
         * @return String the ID
         */
        public static String id() {
            return "IDL:omg.org/CosTransactions/PropagationContext:1.0";
        }
    }
