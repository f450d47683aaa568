/*
 * Orders two message property values for selector evaluation, returning a negative, zero or
 * positive int, or UNKNOWN when either side is null. compare first unwraps NumericValue operands.
 * It then dispatches on the left operand's boxed type and, for numbers, on the right's, widening
 * the narrower side so both are compared with the wider wrapper's compareTo. Booleans only test
 * equality, and a String left side compares against the right side's text. Every other pairing,
 * and any exception raised along the way, surfaces as a ClassCastException carrying a localized
 * message. getInstance hands out one shared comparator kept in a static field.
 */
package com.sun.jms.service.selector;

import com.sun.jms.util.JmsResourceBundle;

import java.text.MessageFormat;
import java.util.Comparator;

/**
 * This class is used to compare the property values of a message against
 * some other value where the property values can be of various
 * types such as Byte, Short, etc.
 */
public class PropertyValueComparator
    implements Comparator
{
    /**
     * Set on the first getInstance call and returned by later calls; compare keeps no per-call
     * state in the instance, so one object serves every caller.
     */
    static PropertyValueComparator instance = null;

    /**
     * Returned by compare in place of an ordering result when either operand, after NumericValue
     * unwrapping, is null.
     */
    static public final int UNKNOWN = -100;

    /**
     * Supplies the localized invalid_comparison message text that compare formats with both
     * operands for every ClassCastException it throws.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle(
	"com.sun.jms.service.selector.LocalStrings"); 

    /**
     * Lazily creates the shared comparator when the field is still null and otherwise returns the
     * stored one.
     */
    static public PropertyValueComparator getInstance()
    {
	if (instance == null)
	{
	    instance = new PropertyValueComparator();
	}
	return instance;
    }

    /**
     * Only the sign of the result carries ordering meaning, because the magnitude is not always 1.
     * Byte and Short compareTo return the difference of the two values, so Byte 5 against Byte 3
     * yields 2.
     */
    public int compare(Object oa, Object ob) 
	throws ClassCastException
    {
	int rc = 0;

	// Unwrapping both operands first means a NumericValue holding a Long goes through the type
	// dispatch below exactly like a bare Long. If getValue returns null, the operand falls into
	// the UNKNOWN case.
	if (oa instanceof NumericValue) {
            oa = ((NumericValue)oa).getValue();
	}
	if (ob instanceof NumericValue) {
            ob = ((NumericValue)ob).getValue();
	}

	try {
            // The null test comes before any instanceof test, so a null on either side never
            // throws and simply yields UNKNOWN.
            if (oa == null || ob == null) {
                rc = UNKNOWN;
            } else if (oa instanceof Boolean) {
                // =, !=, is/is not null
                // (boolean, boolean)
                if (ob instanceof Boolean) {
                    if (oa.equals(ob) == false) {
                        rc = -1;
                    } else {
                        rc = 0;
                    }
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Byte) {
                // <, > <=, >=
                // (byte, byte)
                if (ob instanceof Byte) {
                    rc = ((Byte)oa).compareTo((Byte)ob);
                // (byte, short)
                } else if (ob instanceof Short) {
                    // For mixed numeric types the narrower operand is boxed into the wider wrapper
                    // before compareTo. For example, Byte 5 against Integer 300 becomes Integer 5
                    // compareTo Integer 300, a negative result.
                    rc = (new Short(((Byte)oa).shortValue())).compareTo((Short)ob);
                // (byte, int)
                } else if (ob instanceof Integer) {
                    rc = (new Integer(((Byte)oa).intValue())).compareTo((Integer)ob);
                // (byte, long)
                } else if (ob instanceof Long) {
                    rc = (new Long(((Byte)oa).longValue())).compareTo((Long)ob);
                // (byte, float)
                } else if (ob instanceof Float) {
                    // Integral values met by Float or Double are converted to floating point.
                    // Float and Double compareTo then apply their total order, in which NaN ranks
                    // above every other value and -0.0 below 0.0.
                    rc = (new Float(((Byte)oa).floatValue())).compareTo((Float)ob);
                // (byte, double)
                } else if (ob instanceof Double) {
                    rc = (new Double(((Byte)oa).doubleValue())).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Short) {
                // <, > <=, >= 
                // (short, byte)
                if (ob instanceof Byte) {
                    rc = (((Short)oa).compareTo(new Short(((Byte)ob).shortValue())));
                // (short, short)
                } else if (ob instanceof Short) {
                    rc = ((Short)oa).compareTo((Short)ob);
                // (short, int)
                } else if (ob instanceof Integer) {
                    rc = (new Integer(((Short)oa).intValue())).compareTo((Integer)ob);
                // (short, long)
                } else if (ob instanceof Long) {
                    rc = (new Long(((Short)oa).longValue())).compareTo((Long)ob);
                // (short, float)
                } else if (ob instanceof Float) {
                    rc = (new Float(((Short)oa).floatValue())).compareTo((Float)ob);
                // (short, double)
                } else if (ob instanceof Double) {
                    rc = (new Double(((Short)oa).doubleValue())).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Integer) {
                // <, > <=, >= 
                // (int, byte)
                if (ob instanceof Byte) {
                    rc = (((Integer)oa).compareTo(new Integer(((Byte)ob).intValue())));
                // (int, short)
                } else if (ob instanceof Short) {
                    rc = (((Integer)oa).compareTo(new Integer(((Short)ob).intValue())));
                // (int, int)
                } else if (ob instanceof Integer) {
                    rc = ((Integer)oa).compareTo((Integer)ob);
                // (int, long)
                } else if (ob instanceof Long) {
                    rc = (new Long(((Integer)oa).longValue())).compareTo((Long)ob);
                // (int, float)
                } else if (ob instanceof Float) {
                    rc = (new Float(((Integer)oa).floatValue())).compareTo((Float)ob);
                // (int, double)
                } else if (ob instanceof Double) {
                    rc = (new Double(((Integer)oa).doubleValue())).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Long) {
                // <, > <=, >= 
                // (long, byte)
                if (ob instanceof Byte) {
                    rc = (((Long)oa).compareTo(new Long(((Byte)ob).longValue())));
                // (long, short)
                } else if (ob instanceof Short) {
                    rc = (((Long)oa).compareTo(new Long(((Short)ob).longValue())));
                // (long, int)
                } else if (ob instanceof Integer) {
                    rc = (((Long)oa).compareTo(new Long(((Integer)ob).longValue())));
                // (long, long)
                } else if (ob instanceof Long) {
                    rc = ((Long)oa).compareTo((Long)ob);
                // (long, float)
                } else if (ob instanceof Float) {
                    // A Long meeting a Float is converted to float rather than the Float to long,
                    // so the fraction of the Float operand takes part in the comparison.
                    rc = (new Float(((Long)oa).floatValue())).compareTo((Float)ob);
                // (long, double)
                } else if (ob instanceof Double) {
                    rc = (new Double(((Long)oa).doubleValue())).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Float) {
                // <, > <=, >= 
                // (float, byte)
                if (ob instanceof Byte) {
                    rc = (((Float)oa).compareTo(new Float(((Byte)ob).floatValue())));
                // (float, short)
                } else if (ob instanceof Short) {
                    rc = (((Float)oa).compareTo(new Float(((Short)ob).floatValue())));
                // (float, int)
                } else if (ob instanceof Integer) {
                    rc = (((Float)oa).compareTo(new Float(((Integer)ob).floatValue())));
                // (float, long)
                } else if (ob instanceof Long) {
                    rc = (((Float)oa).compareTo(new Float(((Long)ob).floatValue())));
                // (float, float)
                } else if (ob instanceof Float) {
                    rc = ((Float)oa).compareTo((Float)ob);
                // (float, double)
                } else if (ob instanceof Double) {
                    // A Float meeting a Double is widened to double. Float 0.1f against Double 0.1
                    // is therefore not zero, because the widened float is not exactly the double
                    // value.
                    rc = (new Double(((Float)oa).doubleValue())).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            } else if (oa instanceof Double) {
                // <, > <=, >= 
                // (double, byte)
                if (ob instanceof Byte) {
                    rc = (((Double)oa).compareTo(new Double(((Byte)ob).doubleValue())));
                // (double, short)
                } else if (ob instanceof Short) {
                    rc = (((Double)oa).compareTo(new Double(((Short)ob).doubleValue())));
                // (double, int)
                } else if (ob instanceof Integer) {
                    rc = (((Double)oa).compareTo(new Double(((Integer)ob).doubleValue())));
                // (double, long)
                } else if (ob instanceof Long) {
                    rc = (((Double)oa).compareTo(new Double(((Long)ob).doubleValue())));
                // (double, float)
                } else if (ob instanceof Float) {
                    rc = (((Double)oa).compareTo(new Double(((Float)ob).doubleValue())));
                // (double, double)
                } else if (ob instanceof Double) {
                    rc = ((Double)oa).compareTo((Double)ob);
                } else {
                    throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
                }
            // (string, string)
            } else if (oa instanceof String) {
                // Only a String left operand accepts any right operand, whose text comes from
                // toString. String "10" against Integer 9 compares "10" with "9" lexicographically
                // and yields a negative value. A numeric left operand against a String right
                // operand is rejected instead.
                rc = (((String)oa).compareTo(ob.toString()));
            } else {
                // Left operands of any type not handled above, such as Character, cannot be
                // compared.
                throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
            }
        } catch (Exception e) {
            // Every exception raised inside the try, including the ClassCastExceptions thrown
            // above, is replaced by a fresh ClassCastException. Its message is built from the
            // unwrapped operands, so callers see one exception type.
            throw new ClassCastException(MessageFormat.format(resource.getString("propertyvaluecomparator.invalid_comparison"), oa, ob));
        }

        return rc ;
    }

    /**
     * Any two comparators of this class count as equal, since they carry no state of their own;
     * anything else, including null, is unequal.
     */
    public boolean equals(Object target)
    {
	if (target instanceof PropertyValueComparator)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }
}
