/*
 * Holds a GIOP 1.0 reply header as a mutable struct of three public fields: the service context
 * list, the request id and the reply status. Its toString and equals guard against re-entry
 * through per-thread maps created on first use. When a cycle leads back to this same object on the
 * same thread, the call ends instead of recursing without bound.
 */
package org.omg.GIOP;

import java.util.Hashtable;

public final class ReplyHeader_1_0 implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * Leaves every field at its default, so a caller such as the helper's read must fill them in
     * afterwards.
     */
    public ReplyHeader_1_0() { }

    public ReplyHeader_1_0(
            org.omg.IOP.ServiceContext[] _service_context,
            int _request_id,
            org.omg.GIOP.ReplyStatusType_1_0 _reply_status) {
        service_context = _service_context;
        request_id = _request_id;
        reply_status = _reply_status;
    }

    /**
     * May be null, and toString then prints null inside the braces. Arrays.equals treats two null
     * arrays as equal.
     */
    public org.omg.IOP.ServiceContext[] service_context;
    public int request_id;
    public org.omg.GIOP.ReplyStatusType_1_0 reply_status;

    private transient Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer __sb = new StringBuffer("struct org.omg.GIOP.ReplyHeader_1_0 {");
        Thread _self = Thread.currentThread();
        boolean _first = false;
        // The map is created once under the instance lock, with a second null check. The thread
        // that creates it knows the map is empty and skips the re-entry lookup.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    _first = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // An entry for the current thread means this object is already being printed further up
        // the call stack. The nested call therefore emits an ellipsis instead of looping.
        if (!_first && _printMap.get(_self) != null) {
            __sb.append("...}");
            return __sb.toString();
        }
        _printMap.put(_self, this);

        __sb.append("\n");
        __sb.append("org.omg.IOP.ServiceContext[] service_context=");
        __sb.append("{");
        if (service_context == null)
        {
            __sb.append(service_context);
        }
        else
        {
            for (int i = 0; i < service_context.length; i++)
            {
                __sb.append(service_context[i]);
                if (i < service_context.length - 1) __sb.append(",");
            }
        }
        __sb.append("}");
        __sb.append(",\n");
        __sb.append("int request_id=");
        __sb.append(request_id);
        __sb.append(",\n");
        __sb.append("org.omg.GIOP.ReplyStatusType_1_0 reply_status=");
        __sb.append(reply_status);

        __sb.append("\n");
        // Removing the entry lets later, separate calls on this thread print the full contents
        // again.
        _printMap.remove(_self);
        __sb.append("}");
        return __sb.toString();
    }

    private transient Hashtable _cmpMap = null;

    public boolean equals(Object rhs) {
        if (this == rhs)
            return true;

        if (rhs == null)
            return false;

        Thread _self = Thread.currentThread();
        boolean _first = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    _first = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // On re-entry from the same thread, the pending comparison counts as a match only when the
        // same right-hand object is met again, which cuts off cyclic comparisons.
        if (!_first) {
            Object _obj = _cmpMap.get(_self);
            if (_obj != null)
                return rhs == _obj;
        }

        if (rhs instanceof ReplyHeader_1_0) {
            _cmpMap.put(_self, rhs);
            ReplyHeader_1_0 _lhs = this;
            ReplyHeader_1_0 _rhs = (ReplyHeader_1_0) rhs;
            boolean _comp = java.util.Arrays.equals(_lhs.service_context, _rhs.service_context);
            _comp = _comp && (_lhs.request_id == _rhs.request_id);
            // Statuses match when they are the same reference, including both null, or when both
            // are non-null and equal by value.
            _comp = _comp && ((_lhs.reply_status == _rhs.reply_status)
                    || ((_lhs.reply_status != null)
                    && (_rhs.reply_status != null)
                    && _lhs.reply_status.equals(_rhs.reply_status)));
            _cmpMap.remove(_self);
            return _comp;
        }
        return false;
    }
}
