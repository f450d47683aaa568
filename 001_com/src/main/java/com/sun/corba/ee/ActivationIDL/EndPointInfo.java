/*
 * Value struct pairing an endpoint type string with a port number, with a readable toString and
 * field-by-field equality.
 */
package com.sun.corba.ee.ActivationIDL;

public final class EndPointInfo
  implements org.omg.CORBA.portable.IDLEntity
{
  public String endpointType;
  public int port;

  public EndPointInfo()
  {
    // A default instance holds an empty string rather than null; port starts at 0.
    endpointType = "";
  }

  public EndPointInfo(String _endpointType, int _port)
  {
    endpointType = _endpointType;
    port = _port;
  }

  public String toString()
  {
    StringBuffer _buf = new StringBuffer("struct com.sun.corba.ee.ActivationIDL.EndPointInfo {");
    _buf.append("\n");
    _buf.append("java.lang.String endpointType=");
    // A null type prints as the bare word null, a set one in double quotes, so the two can be told
    // apart.
    _buf.append((endpointType == null) ? "null" : ('"'+endpointType+'"'));
    _buf.append(",\n");
    _buf.append("int port=");
    _buf.append(port);
    _buf.append("\n");
    _buf.append("}");
    return _buf.toString();
  }

  public boolean equals(Object _o)
  {
    if (this == _o)
      return true;
    if (_o == null)
      return false;
    if (_o instanceof EndPointInfo)
    {
      EndPointInfo _v = (EndPointInfo)_o;
      boolean _r = true;
      // Types match when both are null or both are non-null and equal; port is compared only once
      // the types match, e.g. "tcp" with 100 against "tcp" with 200 is false.
      _r = (_r && (endpointType == _v.endpointType ||
                   (endpointType != null && _v.endpointType != null &&
                    endpointType.equals(_v.endpointType))));
      if (_r)
        _r = (_r && (port == _v.port));
      return _r;
    }
    return false;
  }

}
