/*
 * Maps connector message ids to text held in a resource bundle. The bundle is loaded once when the
 * class initializes and kept in a public static field. getValue looks a key up in that bundle and
 * turns any lookup failure into a logged stack trace and a null result. Each string constant's
 * value is its field name with a hyphen before the last letter, so KDJE48500W holds "KDJE48500-W".
 * The wrapper interface and its implementation give instance-based access to the same lookup.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ResourceBundle;

public class ConnectorMessageUtil
{

    /**
     * Fully qualified base name of the message bundle, in the dotted form ResourceBundle.getBundle
     * expects.
     */
    private static final String RESOURCEBUNDLE_SOURCE = "com.elbelio.software.ejb.support.enterprise.resource.bundle.ConnectorResource";
    /**
     * Public and non-final, so any code can replace it or set it to null; for that reason getValue
     * checks it for null on every call instead of relying on the static block.
     */
    public static ResourceBundle bundle;
    /**
     * Ids 48500 to 48510, all with the W suffix. getValue passes the string value, not the field
     * name, to the bundle, so a new id must keep the name-plus-hyphen form in its value.
     */
    public static final String KDJE48500W = "KDJE48500-W";
    public static final String KDJE48501W = "KDJE48501-W";
    public static final String KDJE48502W = "KDJE48502-W";
    public static final String KDJE48503W = "KDJE48503-W";
    public static final String KDJE48504W = "KDJE48504-W";
    public static final String KDJE48505W = "KDJE48505-W";
    public static final String KDJE48506W = "KDJE48506-W";
    public static final String KDJE48507W = "KDJE48507-W";
    public static final String KDJE48508W = "KDJE48508-W";
    public static final String KDJE48509W = "KDJE48509-W";
    public static final String KDJE48510W = "KDJE48510-W";
    /**
     * Ids 48511 through 48524 carry the E suffix. Numbering then jumps to 48530, so 48525 to 48529
     * have no constant here.
     */
    public static final String KDJE48511E = "KDJE48511-E";
    public static final String KDJE48512E = "KDJE48512-E";
    public static final String KDJE48513E = "KDJE48513-E";
    public static final String KDJE48514E = "KDJE48514-E";
    public static final String KDJE48515E = "KDJE48515-E";
    public static final String KDJE48516E = "KDJE48516-E";
    public static final String KDJE48517E = "KDJE48517-E";
    public static final String KDJE48518E = "KDJE48518-E";
    public static final String KDJE48519E = "KDJE48519-E";
    public static final String KDJE48520E = "KDJE48520-E";
    public static final String KDJE48521E = "KDJE48521-E";
    public static final String KDJE48522E = "KDJE48522-E";
    public static final String KDJE48523E = "KDJE48523-E";
    public static final String KDJE48524E = "KDJE48524-E";
    /**
     * A continuous run from 48530 to 48558, each value ending in -E.
     */
    public static final String KDJE48530E = "KDJE48530-E";
    public static final String KDJE48531E = "KDJE48531-E";
    public static final String KDJE48532E = "KDJE48532-E";
    public static final String KDJE48533E = "KDJE48533-E";
    public static final String KDJE48534E = "KDJE48534-E";
    public static final String KDJE48535E = "KDJE48535-E";
    public static final String KDJE48536E = "KDJE48536-E";
    public static final String KDJE48537E = "KDJE48537-E";
    public static final String KDJE48538E = "KDJE48538-E";
    public static final String KDJE48539E = "KDJE48539-E";
    public static final String KDJE48540E = "KDJE48540-E";
    public static final String KDJE48541E = "KDJE48541-E";
    public static final String KDJE48542E = "KDJE48542-E";
    public static final String KDJE48543E = "KDJE48543-E";
    public static final String KDJE48544E = "KDJE48544-E";
    public static final String KDJE48545E = "KDJE48545-E";
    public static final String KDJE48546E = "KDJE48546-E";
    public static final String KDJE48547E = "KDJE48547-E";
    public static final String KDJE48548E = "KDJE48548-E";
    public static final String KDJE48549E = "KDJE48549-E";
    public static final String KDJE48550E = "KDJE48550-E";
    public static final String KDJE48551E = "KDJE48551-E";
    public static final String KDJE48552E = "KDJE48552-E";
    public static final String KDJE48553E = "KDJE48553-E";
    public static final String KDJE48554E = "KDJE48554-E";
    public static final String KDJE48555E = "KDJE48555-E";
    public static final String KDJE48556E = "KDJE48556-E";
    public static final String KDJE48557E = "KDJE48557-E";
    public static final String KDJE48558E = "KDJE48558-E";
    /**
     * Numbering resumes at 48582 and runs to 48596. 48594 is the only W-suffixed id in that range;
     * the rest end in -E.
     */
    public static final String KDJE48582E = "KDJE48582-E";
    public static final String KDJE48583E = "KDJE48583-E";
    public static final String KDJE48584E = "KDJE48584-E";
    public static final String KDJE48585E = "KDJE48585-E";
    public static final String KDJE48586E = "KDJE48586-E";
    public static final String KDJE48587E = "KDJE48587-E";
    public static final String KDJE48588E = "KDJE48588-E";
    public static final String KDJE48589E = "KDJE48589-E";
    public static final String KDJE48590E = "KDJE48590-E";
    public static final String KDJE48591E = "KDJE48591-E";
    public static final String KDJE48592E = "KDJE48592-E";
    public static final String KDJE48593E = "KDJE48593-E";
    public static final String KDJE48594W = "KDJE48594-W";
    public static final String KDJE48595E = "KDJE48595-E";
    public static final String KDJE48596E = "KDJE48596-E";
    /**
     * The 482xx block: 48201 to 48213 end in W, 48214 and 48215 end in I, and 48216 ends in E.
     */
    public static final String KDJE48201W = "KDJE48201-W";
    public static final String KDJE48202W = "KDJE48202-W";
    public static final String KDJE48203W = "KDJE48203-W";
    public static final String KDJE48204W = "KDJE48204-W";
    public static final String KDJE48205W = "KDJE48205-W";
    public static final String KDJE48206W = "KDJE48206-W";
    public static final String KDJE48207W = "KDJE48207-W";
    public static final String KDJE48208W = "KDJE48208-W";
    public static final String KDJE48209W = "KDJE48209-W";
    public static final String KDJE48210W = "KDJE48210-W";
    public static final String KDJE48211W = "KDJE48211-W";
    public static final String KDJE48212W = "KDJE48212-W";
    public static final String KDJE48213W = "KDJE48213-W";
    public static final String KDJE48214I = "KDJE48214-I";
    public static final String KDJE48215I = "KDJE48215-I";
    public static final String KDJE48216E = "KDJE48216-E";
    /**
     * Ids in the 496xx range fall in three runs, 49600 to 49611, 49620 to 49625 and 49630 to
     * 49637, followed by the single id 49647.
     */
    public static final String KDJE49600E = "KDJE49600-E";
    public static final String KDJE49601E = "KDJE49601-E";
    public static final String KDJE49602E = "KDJE49602-E";
    public static final String KDJE49603E = "KDJE49603-E";
    public static final String KDJE49604E = "KDJE49604-E";
    public static final String KDJE49605E = "KDJE49605-E";
    public static final String KDJE49606E = "KDJE49606-E";
    public static final String KDJE49607E = "KDJE49607-E";
    public static final String KDJE49608E = "KDJE49608-E";
    public static final String KDJE49609E = "KDJE49609-E";
    public static final String KDJE49610E = "KDJE49610-E";
    public static final String KDJE49611E = "KDJE49611-E";
    public static final String KDJE49620E = "KDJE49620-E";
    public static final String KDJE49621E = "KDJE49621-E";
    public static final String KDJE49622E = "KDJE49622-E";
    public static final String KDJE49623E = "KDJE49623-E";
    public static final String KDJE49624E = "KDJE49624-E";
    public static final String KDJE49625E = "KDJE49625-E";
    public static final String KDJE49630E = "KDJE49630-E";
    public static final String KDJE49631E = "KDJE49631-E";
    public static final String KDJE49632E = "KDJE49632-E";
    public static final String KDJE49633E = "KDJE49633-E";
    public static final String KDJE49634E = "KDJE49634-E";
    public static final String KDJE49635E = "KDJE49635-E";
    public static final String KDJE49636E = "KDJE49636-E";
    public static final String KDJE49637E = "KDJE49637-E";
    public static final String KDJE49647E = "KDJE49647-E";
    /**
     * Single ids listed outside numeric order. 48200 sits apart from the 482xx block that starts
     * at 48201.
     */
    public static final String KDJE80444E = "KDJE80444-E";
    public static final String KDJE48200E = "KDJE48200-E";
    /**
     * The 420xx ids, all ending in E: 42066, 42067 and the run 42091 to 42098.
     */
    public static final String KDJE42066E = "KDJE42066-E";
    public static final String KDJE42067E = "KDJE42067-E";
    public static final String KDJE42091E = "KDJE42091-E";
    public static final String KDJE42092E = "KDJE42092-E";
    public static final String KDJE42093E = "KDJE42093-E";
    public static final String KDJE42094E = "KDJE42094-E";
    public static final String KDJE42095E = "KDJE42095-E";
    public static final String KDJE42096E = "KDJE42096-E";
    public static final String KDJE42097E = "KDJE42097-E";
    public static final String KDJE42098E = "KDJE42098-E";
    /**
     * The first twelve ids of the 285xx block, 28500 to 28511, are also declared with identical
     * values in ConnectorMessageUtilWrapper. Changing a value here without changing it there
     * leaves two different strings under the same name.
     */
    public static final String KDJE28500I = "KDJE28500-I";
    public static final String KDJE28501I = "KDJE28501-I";
    public static final String KDJE28502I = "KDJE28502-I";
    public static final String KDJE28503I = "KDJE28503-I";
    public static final String KDJE28504D = "KDJE28504-D";
    public static final String KDJE28505D = "KDJE28505-D";
    public static final String KDJE28506D = "KDJE28506-D";
    public static final String KDJE28507D = "KDJE28507-D";
    public static final String KDJE28508E = "KDJE28508-E";
    public static final String KDJE28509W = "KDJE28509-W";
    public static final String KDJE28510I = "KDJE28510-I";
    public static final String KDJE28511D = "KDJE28511-D";
    public static final String KDJE28512I = "KDJE28512-I";
    public static final String KDJE28513I = "KDJE28513-I";
    public static final String KDJE28514I = "KDJE28514-I";
    public static final String KDJE28515I = "KDJE28515-I";
    public static final String KDJE28516I = "KDJE28516-I";
    public static final String KDJE28517I = "KDJE28517-I";
    public static final String KDJE28518I = "KDJE28518-I";
    public static final String KDJE28519I = "KDJE28519-I";
    /**
     * Numbering skips from 28519 to 28533, so 28520 to 28532 have no constant.
     */
    public static final String KDJE28533I = "KDJE28533-I";
    public static final String KDJE28534I = "KDJE28534-I";
    public static final String KDJE28535I = "KDJE28535-I";
    public static final String KDJE28536I = "KDJE28536-I";
    public static final String KDJE28537I = "KDJE28537-I";
    public static final String KDJE28538I = "KDJE28538-I";
    public static final String KDJE28539I = "KDJE28539-I";
    public static final String KDJE28540I = "KDJE28540-I";
    /**
     * A long run of E ids from 28550 to 28621 with one gap: 28572 has no constant.
     */
    public static final String KDJE28550E = "KDJE28550-E";
    public static final String KDJE28551E = "KDJE28551-E";
    public static final String KDJE28552E = "KDJE28552-E";
    public static final String KDJE28553E = "KDJE28553-E";
    public static final String KDJE28554E = "KDJE28554-E";
    public static final String KDJE28555E = "KDJE28555-E";
    public static final String KDJE28556E = "KDJE28556-E";
    public static final String KDJE28557E = "KDJE28557-E";
    public static final String KDJE28558E = "KDJE28558-E";
    public static final String KDJE28559E = "KDJE28559-E";
    public static final String KDJE28560E = "KDJE28560-E";
    public static final String KDJE28561E = "KDJE28561-E";
    public static final String KDJE28562E = "KDJE28562-E";
    public static final String KDJE28563E = "KDJE28563-E";
    public static final String KDJE28564E = "KDJE28564-E";
    public static final String KDJE28565E = "KDJE28565-E";
    public static final String KDJE28566E = "KDJE28566-E";
    public static final String KDJE28567E = "KDJE28567-E";
    public static final String KDJE28568E = "KDJE28568-E";
    public static final String KDJE28569E = "KDJE28569-E";
    public static final String KDJE28570E = "KDJE28570-E";
    public static final String KDJE28571E = "KDJE28571-E";
    public static final String KDJE28573E = "KDJE28573-E";
    public static final String KDJE28574E = "KDJE28574-E";
    public static final String KDJE28575E = "KDJE28575-E";
    public static final String KDJE28576E = "KDJE28576-E";
    public static final String KDJE28577E = "KDJE28577-E";
    public static final String KDJE28578E = "KDJE28578-E";
    public static final String KDJE28579E = "KDJE28579-E";
    public static final String KDJE28580E = "KDJE28580-E";
    public static final String KDJE28581E = "KDJE28581-E";
    public static final String KDJE28582E = "KDJE28582-E";
    public static final String KDJE28583E = "KDJE28583-E";
    public static final String KDJE28584E = "KDJE28584-E";
    public static final String KDJE28585E = "KDJE28585-E";
    public static final String KDJE28586E = "KDJE28586-E";
    public static final String KDJE28587E = "KDJE28587-E";
    public static final String KDJE28588E = "KDJE28588-E";
    public static final String KDJE28589E = "KDJE28589-E";
    public static final String KDJE28590E = "KDJE28590-E";
    public static final String KDJE28591E = "KDJE28591-E";
    public static final String KDJE28592E = "KDJE28592-E";
    public static final String KDJE28593E = "KDJE28593-E";
    public static final String KDJE28594E = "KDJE28594-E";
    public static final String KDJE28595E = "KDJE28595-E";
    public static final String KDJE28596E = "KDJE28596-E";
    public static final String KDJE28597E = "KDJE28597-E";
    public static final String KDJE28598E = "KDJE28598-E";
    public static final String KDJE28599E = "KDJE28599-E";
    public static final String KDJE28600E = "KDJE28600-E";
    public static final String KDJE28601E = "KDJE28601-E";
    public static final String KDJE28602E = "KDJE28602-E";
    public static final String KDJE28603E = "KDJE28603-E";
    public static final String KDJE28604E = "KDJE28604-E";
    public static final String KDJE28605E = "KDJE28605-E";
    public static final String KDJE28606E = "KDJE28606-E";
    public static final String KDJE28607E = "KDJE28607-E";
    public static final String KDJE28608E = "KDJE28608-E";
    public static final String KDJE28609E = "KDJE28609-E";
    public static final String KDJE28610E = "KDJE28610-E";
    public static final String KDJE28611E = "KDJE28611-E";
    public static final String KDJE28612E = "KDJE28612-E";
    public static final String KDJE28613E = "KDJE28613-E";
    public static final String KDJE28614E = "KDJE28614-E";
    public static final String KDJE28615E = "KDJE28615-E";
    public static final String KDJE28616E = "KDJE28616-E";
    public static final String KDJE28617E = "KDJE28617-E";
    public static final String KDJE28618E = "KDJE28618-E";
    public static final String KDJE28619E = "KDJE28619-E";
    public static final String KDJE28620E = "KDJE28620-E";
    public static final String KDJE28621E = "KDJE28621-E";
    /**
     * The tail of the 286xx block has mixed suffixes: 28622 to 28624 end in I, 28625 and 28626 in
     * W, 28627 and 28628 in E, and 28629 to 28632 in I.
     */
    public static final String KDJE28622I = "KDJE28622-I";
    public static final String KDJE28623I = "KDJE28623-I";
    public static final String KDJE28624I = "KDJE28624-I";
    public static final String KDJE28625W = "KDJE28625-W";
    public static final String KDJE28626W = "KDJE28626-W";
    public static final String KDJE28627E = "KDJE28627-E";
    public static final String KDJE28628E = "KDJE28628-E";
    public static final String KDJE28629I = "KDJE28629-I";
    public static final String KDJE28630I = "KDJE28630-I";
    public static final String KDJE28631I = "KDJE28631-I";
    public static final String KDJE28632I = "KDJE28632-I";
    /**
     * Two more 485xx ids, 48570 and 48571, declared here away from the other 485xx constants.
     */
    public static final String KDJE48570E = "KDJE48570-E";
    public static final String KDJE48571E = "KDJE48571-E";
    /**
     * Ids 29070 to 29075, all ending in I.
     */
    public static final String KDJE29070I = "KDJE29070-I";
    public static final String KDJE29071I = "KDJE29071-I";
    public static final String KDJE29072I = "KDJE29072-I";
    public static final String KDJE29073I = "KDJE29073-I";
    public static final String KDJE29074I = "KDJE29074-I";
    public static final String KDJE29075I = "KDJE29075-I";

    /**
     * Runs once, when the class is first initialized. getBundle throws MissingResourceException
     * when no bundle with that base name is found. An exception thrown from a static initializer
     * makes class initialization fail, so the class becomes unusable rather than being left with a
     * null bundle.
     */
    static
    {
        bundle = null;
        // The one-argument getBundle resolves the bundle for the default locale with the caller's
        // class loader.
        bundle = ResourceBundle.getBundle("com.elbelio.software.ejb.support.enterprise.resource.bundle.ConnectorResource");
    }

    /**
     * Returns the bundle's text for key, or null when the bundle field is null or the lookup
     * fails; failures never reach the caller. For example, a key absent from the bundle makes
     * getString throw MissingResourceException, which is logged, and null is returned.
     */
    public static String getValue(String key)
    {
        // Starts as null so that every path which does not reach a successful getString returns
        // null.
        String resourceValue = null;
        try
        {
            // Guards against the public field having been cleared or set to null after
            // initialization.
            if(bundle != null)
            {
                // getString throws NullPointerException for a null key, MissingResourceException
                // for an unknown key and ClassCastException when the stored object is not a
                // String. All of these land in the catch below.
                resourceValue = bundle.getString(key);
            }
        }
        catch(Throwable th)
        {
            // Catching Throwable means errors as well as exceptions stop here. Each one is written
            // through ExceptionLog before null is returned.
            ExceptionLog.putStackTraceLog(th);
        }
        // Callers must handle null, because no exception signals a missing message.
        return resourceValue;
    }
}
