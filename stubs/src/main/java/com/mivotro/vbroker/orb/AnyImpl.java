// Stand-in for the ORB product's API (com.mivotro.vbroker): the Any that com.mivotro.vbroker.orb.ORB
// creates, the served glassfish ORB's Any with the direct Streamable, abstract-interface and
// enum access of com.mivotro.vbroker.CORBA.Any.
package com.mivotro.vbroker.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class AnyImpl extends com.sun.corba.ee.impl.corba.AnyImpl
        implements com.mivotro.vbroker.CORBA.Any {

    public AnyImpl(com.sun.corba.ee.spi.orb.ORB orb) {
        super(orb);
    }

    public void extract_Streamable(Streamable holder) {
        holder._read(create_input_stream());
    }

    public java.lang.Object extract_Abstract() {
        return ((org.omg.CORBA_2_3.portable.InputStream) create_input_stream())
            .read_abstract_interface();
    }

    public void insert_Abstract(java.lang.Object value, TypeCode type) {
        OutputStream out = create_output_stream();
        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_abstract_interface(value);
        read_value(out.create_input_stream(), type);
    }

    public int extract_enum(TypeCode type) {
        return create_input_stream().read_long();
    }

    public void insert_enum(int value, TypeCode type) {
        OutputStream out = create_output_stream();
        out.write_long(value);
        read_value(out.create_input_stream(), type);
    }
}
