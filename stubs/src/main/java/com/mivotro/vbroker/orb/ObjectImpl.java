// Stand-in for the ORB product's API (com.mivotro.vbroker): the ORB's own object reference
// class, a portable ObjectImpl on the served glassfish ORB's delegate, with the object name
// (the object id as text) and repository id.
package com.mivotro.vbroker.orb;

public abstract class ObjectImpl extends com.mivotro.vbroker.CORBA.portable.ObjectImpl {
}
