/*
 * Loads a statistics spec from XML and returns the StatsInfo entries marked public. It parses with
 * a validating, namespace-aware SAX parser that checks the input against the XML Schema loaded
 * from the classpath. The builder is its own SAX handler, and all parse state lives in one
 * StatsCtx per document. On a start tag it pushes a new StatsInfo, StatisticInfo or
 * StatisticAttrInfo onto the context stack, and characters collects the text. On an end tag it
 * pops finished objects, attaches each public one to its parent or to the result list, or copies
 * leaf text onto the object on top. Any parser warning or error is rethrown, so a document that
 * fails the schema aborts build.
 */
package com.elbelio.software.ejb.management.util.specinfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class StatsInfoBuilder extends DefaultHandler {

    private static final String SPEC_NAME = "stats-spec", SPEC_VR = "1.0";
    private static final String SPEC_PATH =
        "com/elbelio/software/ejb/management/util/specinfo/";

    /**
     * The constants concatenate to ".../stats-spec-1.0.xsd" for the schema and
     * ".../stats-spec.xml" for the default spec.
     */
    public static final String SCHEMA_RES = SPEC_PATH + SPEC_NAME + "-" + SPEC_VR + ".xsd";
    public static final String XML_RES = SPEC_PATH + SPEC_NAME + ".xml";

    /**
     * Adds to the stack and text buffer the name of the most recent j2ee-type, which each later
     * stats entry takes. It also keeps a flag that is true while inside a methods element.
     */
    private final class StatsCtx extends XmlContext {

        public static final String ATTR_NAME = "name";
        public static final String J2EE_TYPE = "j2ee-type";
        public static final String STATS = "stats";
        public static final String STATISTICS = "statistics";
        public static final String STATISTIC = "statistic";
        public static final String ATTRIBUTES = "attributes";
        public static final String ATTRIBUTE = "attribute";
        public static final String METHODS = "methods";
        public static final String METHOD = "method";
        public static final String ARGS = "args";
        public static final String ARG = "arg";
        public static final String EXCEPTIONS = "exceptions";
        public static final String EXCEPTION = "exception";
        public static final String PUBLIC = "public";
        public static final String DESC = "desc";
        public static final String TYPE = "type";
        public static final String CLASS_NAME = "class-name";
        public static final String INTERFACE = "interface";
        public static final String DISPLAY_NAME = "display-name";
        public static final String WATCH_TYPE = "watch-type";
        public static final String STATISTIC_TYPE = "statistic-type";
        public static final String CONFIG = "config";
        public static final String UNIT = "unit";
        public static final String CONDITION = "condition";

        private String currentJ2eeType;
        private boolean ignore;

        StatsCtx() {
            ignore = false;
        }
    }

    /**
     * Created once per builder and returned directly by build, so the caller and later builds
     * share this same list.
     */
    private List<StatsInfo> m_statsList;
    private StatsCtx m_ctx;
    /**
     * Stays null for the no-argument constructor, which makes build read XML_RES from the
     * classpath instead.
     */
    private File m_config;
    private SAXParser m_sp;

    public StatsInfoBuilder(String config) throws ParserConfigurationException, SAXException {
        // Runs the no-argument constructor first so the parser and list exist before the file is
        // set.
        this();
        m_config = new File(config);
    }

    public StatsInfoBuilder() throws ParserConfigurationException, SAXException {
        m_statsList = new ArrayList<StatsInfo>(30);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Validation combined with the schemaLanguage property makes the parser validate against
        // W3C XML Schema rather than a DTD, and schemaSource supplies the classpath XSD.
        spf.setNamespaceAware(true);
        spf.setValidating(true);
        m_sp = spf.newSAXParser();
        m_sp.setProperty(
            "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
            "http://www.w3.org/2001/XMLSchema");
        m_sp.setProperty(
             "http://java.sun.com/xml/jaxp/properties/schemaSource",
             StatsInfoBuilder.class.getClassLoader().getResourceAsStream(SCHEMA_RES));
    }

    /**
     * With no file set, the spec is read from XML_RES through this class's loader. Results add to
     * the same list, so calling this twice on one builder returns the first entries again.
     */
    public List<StatsInfo> build() throws SAXException, IOException {
        if (m_config == null) {
            // If the resource cannot be found, this stream is null and SAXParser.parse rejects it
            // with IllegalArgumentException.
            InputStream is = StatsInfoBuilder.class.getClassLoader().getResourceAsStream(XML_RES);
            m_sp.parse(is, this);
        } else {
            m_sp.parse(m_config, this);
        }
        return m_statsList;
    }

    public void startDocument() throws SAXException {
        // A fresh context per document keeps the stack, text and flags from carrying over between
        // parses.
        m_ctx = new StatsCtx();
    }

    public void startElement(
        String ns, String localName, String qname, Attributes attrs
    ) throws SAXException {
        // Uses qname whenever the parser reports the local name as null or empty.
        String name = (localName == null || localName.length() == 0)
            ? qname : localName;
        // Reads the name attribute without a namespace, so an element lacking it gets a null id.
        String thisName = attrs.getValue("", StatsCtx.ATTR_NAME);
        if (StatsCtx.J2EE_TYPE.equals(name)) {
            // j2ee-type pushes nothing; it only sets the type stamped on the stats elements that
            // follow it.
            m_ctx.currentJ2eeType = thisName;
        } else if (StatsCtx.STATS.equals(name)) {
            m_ctx.fwContents(new StatsInfo(thisName, m_ctx.currentJ2eeType));
        } else if (StatsCtx.STATISTIC.equals(name)) {
            m_ctx.fwContents(new StatisticInfo(thisName));
        } else if (StatsCtx.ATTRIBUTE.equals(name)) {
            m_ctx.fwContents(new StatisticAttrInfo(thisName));
        } else if (StatsCtx.METHODS.equals(name)) {
            m_ctx.ignore = true;
        }
        // Clearing the text at every start tag means that, at an end tag, getValue holds only the
        // text after the last start tag. For "<desc>abc</desc>" that is "abc".
        m_ctx.delChars();
    }

    public void endElement(
        String ns, String localName, String qname
    ) throws SAXException {
        String name = (localName == null || localName.length() == 0)
            ? qname : localName;
        String value = m_ctx.getValue();
        if (StatsCtx.STATS.equals(name)) {
            // A non-public stats entry is dropped along with every statistic already attached to
            // it.
            StatsInfo si = (StatsInfo) m_ctx.bwContents();
            if (si.isPublic()) m_statsList.add(si);
        } else if (StatsCtx.STATISTIC.equals(name)) {
            // After the pop, the top must be the enclosing StatsInfo; a statistic outside stats
            // would fail the cast or the stack access.
            StatisticInfo sti = (StatisticInfo) m_ctx.bwContents();
            if (sti.isPublic()) {
                ((StatsInfo) m_ctx.curContents()).addStatisticInfo(sti);
            }
        } else if (StatsCtx.ATTRIBUTE.equals(name)) {
            StatisticAttrInfo sai = (StatisticAttrInfo) m_ctx.bwContents();
            if (sai.isPublic()) {
                ((StatisticInfo) m_ctx.curContents()).addAttrInfo(sai);
            }
        } else if (StatsCtx.METHODS.equals(name)) {
            // Leaving methods turns leaf handling back on. The flag is a plain boolean, so nested
            // methods elements would end skipping at the first close.
            m_ctx.ignore = false;
        } else if (!m_ctx.ignore) {
            if (StatsCtx.PUBLIC.equals(name)) {
                // Any text other than exactly "public" makes the object non-public; without this
                // element it stays public.
                m_ctx.curContents().setPublic(value);
            } else if (StatsCtx.CLASS_NAME.equals(name)) {
                ((StatsInfo) m_ctx.curContents()).setClassName(value);
            } else if (StatsCtx.DISPLAY_NAME.equals(name)) {
                ((StatisticInfo) m_ctx.curContents()).setDisplayName(value);
            } else if (StatsCtx.DESC.equals(name)) {
                m_ctx.curContents().setDesc(value);
            } else if (StatsCtx.WATCH_TYPE.equals(name)) {
                ((StatisticInfo) m_ctx.curContents()).setWatchType(value);
            } else if (StatsCtx.STATISTIC_TYPE.equals(name)) {
                ((StatisticInfo) m_ctx.curContents()).setStatisticType(value);
            } else if (StatsCtx.UNIT.equals(name)) {
                ((StatisticInfo) m_ctx.curContents()).setUnit(value);
            } else if (StatsCtx.TYPE.equals(name)) {
                ((StatisticAttrInfo) m_ctx.curContents()).setType(value);
            }
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX can split one text node across several calls, so each chunk is appended rather than
        // replacing the buffer.
        m_ctx.appendChars(ch, start, length);
    }

    public void endDocument() throws SAXException {
        m_ctx = null;
    }

    public void warning(SAXParseException exc) throws SAXException {
        // Warnings abort the parse just like errors; the exception propagates out of build.
        throw exc;
    }

    public void error(SAXParseException exc) throws SAXException {
        throw exc;
    }

    public void fatalError(SAXParseException exc) throws SAXException {
        throw exc;
    }
}
