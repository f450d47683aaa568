/*
 * Holds the GIOP 1.0 locate-reply header: the id of the request being answered and the locate
 * status. toString renders both fields. equals compares them in order, without the thread-keyed
 * cycle tracking that IORAddressingInfo uses.
 */
package org.omg.GIOP;

public final class LocateReplyHeader_1_0 implements org.omg.CORBA.portable.IDLEntity
{
    public int request_id;
    public LocateStatusType_1_0 locate_status;

    public LocateReplyHeader_1_0()
    {
    }

    public LocateReplyHeader_1_0(int request_id, LocateStatusType_1_0 locate_status)
    {
        this.request_id = request_id;
        this.locate_status = locate_status;
    }

    public String toString()
    {
        StringBuffer expandedStringBuffer =
            new StringBuffer("struct " + LocateReplyHeader_1_0.class.getName()
                             + " {");
        {
            {
                expandedStringBuffer.append("\n");
                expandedStringBuffer.append("int request_id=");
                expandedStringBuffer.append(this.request_id);
                expandedStringBuffer.append(",\n");
            }
            expandedStringBuffer.append("org.omg.GIOP.LocateStatusType_1_0 locate_status=");
            // A null status prints as null, for example "int request_id=7," followed by
            // "org.omg.GIOP.LocateStatusType_1_0 locate_status=null".
            expandedStringBuffer.append(this.locate_status);
            expandedStringBuffer.append("\n");
        }
        expandedStringBuffer.append("}");
        return expandedStringBuffer.toString();
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        boolean comparisonStatus = false;
        if (obj instanceof LocateReplyHeader_1_0)
        {
        }
        else
        {
            return false;
        }

        LocateReplyHeader_1_0 that = (LocateReplyHeader_1_0) obj;
        {
            comparisonStatus = true;
            {
                // request_id is checked first, and the status is compared only when the ids match.
                comparisonStatus =
                    ((this.request_id == that.request_id));
            }

            if (comparisonStatus == false)
            {
            }
            else
            {
                // Both statuses null counts as equal, and one null does not. Otherwise the status
                // type's equals decides.
                comparisonStatus =
                    ((this.locate_status == that.locate_status || this.locate_status != null
                      && that.locate_status != null
                      && this.locate_status.equals(that.locate_status)));
            }
        }
        return comparisonStatus;
    }

}
