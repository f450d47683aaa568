package com.elbelio.software.was.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.RequestUtils;

import java.io.IOException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ResponseCompressionFilter implements Filter {

	protected static final String FILTER_NAME = "com.elbelio.software.was.web.ResponseCompressionFilter";
	protected static final String URL_MAPPING = "url-mapping";

	/**
	 * Read once at class load; any value other than "true" (case ignored) turns compression off
	 * for every instance, in both init and doFilter.
	 */
	protected static boolean compressionEnabled = Boolean.valueOf(
			System.getProperty("webserver.response.compression.enabled", "true")).booleanValue();

	protected static Logger logger = Logger.getLogger("WebContainer");

	/**
	 * Match kinds produced by validateUrlPattern and switched on in matchUrlPattern;
	 * DEFAULT_MATCH_PATTERN (2) is the prefix kind.
	 */
	protected static final int EXACT_MATCH = 1;
	protected static final int PREFIX_MATCH = 2;
	protected static final int EXTENSION_MATCH = 3;

	protected static final int MIN_THRESHOLD = 100;
	protected static final String DEFAULT_URL_PATTERN = "/*";
	protected static final int DEFAULT_MATCH_PATTERN = 2;
	protected static final String DEFAULT_RULE_NAME = "#default-rule";
	protected static final String DEFAULT_MEDIA_TYPE = "*";
	protected static final int DEFAULT_THRESHOLD = MIN_THRESHOLD;

	protected static final String COMPRESSION_FORMAT = "gzip";

	protected static final String INIT_EXCEPTION_MSG = "The response compression function cannot be started.";

	/**
	 * Two-bit results of Accept-Encoding parsing: bit 0x2 (EXPLICIT_SETTING) means gzip or x-gzip
	 * was named, and bit 0x1 (PERMISSION) means gzip is allowed, so 0x3 is an explicit allow and
	 * 0x2 an explicit refusal.
	 */
	protected static final int IMPLICIT_REFUSAL = 0x0;
	protected static final int IMPLICIT_PERMISSION = 0x1;
	protected static final int EXPLICIT_REFUSAL = 0x2;
	protected static final int EXPLICIT_PERMISSION = 0x3;
	protected static final int EXPLICIT_SETTING = 0x2;
	protected static final int PERMISSION = 0x1;

	/**
	 * Characters allowed in a rule name, filled once by the static block and read by
	 * validateRuleName.
	 */
	private static BitSet ruleNameCharecters = null;

	/**
	 * Entries in url-mapping order; matchUrlPattern returns the first one that matches, so earlier
	 * entries take priority.
	 */
	private CompressionRuleInfo[] compressionRuleInfos = null;
	/**
	 * Rule name to HashMap of lowercased media type to Integer threshold; every name in
	 * compressionRuleInfos has an entry after a successful init.
	 */
	private HashMap compressionRules = new HashMap();

	/**
	 * Used only as text in log messages.
	 */
	private String contextRoot = null;
	private String j2eeAppName = null;

	static {
		// Sets the ASCII codes of lowercase letters, uppercase letters and digits, plus hyphen and
		// underscore.
		ruleNameCharecters = new BitSet(70);
		int i;
		for (i = 0x61; i <= 0x7A; i++) {
			ruleNameCharecters.set(i);
		}
		for (i = 0x41; i <= 0x5A; i++) {
			ruleNameCharecters.set(i);
		}
		for (i = 0x30; i <= 0x39; i++) {
			ruleNameCharecters.set(i);
		}
		ruleNameCharecters.set(0x2D);
		ruleNameCharecters.set(0x5F);
	}

	/**
	 * Destroy method for this filter
	 */
	public void destroy() {

	}

	/**
	 * doFilter method for this filter
	 * 
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {

		// Check compression function effectively
		if (!compressionEnabled) {
			// Disabled: the response passes through untouched.
			chain.doFilter(request, response);
			return;
		}

		// Check request/response type
		if (!(request instanceof HttpServletRequest) || !(response instanceof HttpServletResponse)) {
			chain.doFilter(request, response);
			return;
		}

		HttpServletRequest httpRequest = ((HttpServletRequest) request);

		// Check 'Accept-Encoding' header
		Enumeration headers = httpRequest.getHeaders("Accept-Encoding");
		// With no Accept-Encoding header at all, isGzipEnabled returns false and the response is
		// not compressed.
		if (!isGzipEnabled(headers)) {
			if (logger.isDebugCmpEnabled()) {
				StringBuffer mbuff = new StringBuffer(150);
				mbuff.append("The Web client could not accept gzip format response. (request URL = ").append(httpRequest.getRequestURI()).append(")");
				logger.log(0x80L, "KDJE19901-I", mbuff.toString());
			}
			chain.doFilter(request, response);
			return;
		}

		// get significant URI from the request
		String contextPath = httpRequest.getContextPath();
		String requestURI = RequestUtils.getRequestComparisonURI(httpRequest);
		// get relative URI from the context path
		String relativeURI = requestURI.substring(contextPath.length());
		// get compression rule from URL pattern
		String ruleName = matchUrlPattern(compressionRuleInfos, relativeURI);
		// No pattern matched, so this request is not compressed.
		if (ruleName == null) {
			// compression rule is not effective, process normally
			chain.doFilter(request, response);
			return;
		}
		// Never null for a matched name, because verifyInitParam loaded a rule for every name in
		// compressionRuleInfos.
		HashMap compressionRule = (HashMap) compressionRules.get(ruleName);

		if (logger.isDebugCmpEnabled()) {
			StringBuffer mbuff = new StringBuffer(150);
			mbuff.append("The request matched the URL pattern. The compression rule name ").append(ruleName).append(" is effective. (request URL = ").append(httpRequest.getRequestURI()).append(")");
			logger.log(0x80L, "KDJE19902-I", mbuff.toString());
		}

		CompressionServletResponseWrapper wrappedResponse = new CompressionServletResponseWrapper(httpRequest,
				(HttpServletResponse) response, compressionRule);

		// finishCompression sits in finally so the compressed stream is terminated even when a
		// later filter or servlet throws.
		try {
			chain.doFilter(httpRequest, wrappedResponse);
		} finally {
			wrappedResponse.finishCompression(); // gzip compression terminate
		}

	}

	/**
	 * init method for this filter
	 * 
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		ServletContext context = filterConfig.getServletContext();
		// Application name and context root only feed log messages; a missing name becomes "".
		String AppName = (String) context.getAttribute("com.elbelio.software.web.application-dd.J2eeApplicationName");
		if (AppName != null) {
			j2eeAppName = AppName;
		} else {
			j2eeAppName = "";
		}
		contextRoot = (String) context.getAttribute("com.elbelio.software.web.application-dd.contextRoot");

		// Check compression function effectively
		if (!compressionEnabled) {
			StringBuffer mbuff = new StringBuffer(150);
			mbuff.append("The response compression function is not effective. (J2EE application = ").append(j2eeAppName).append(", context root = ").append(contextRoot).append(")");
			logger.log(1L, "KDJE19900-I", mbuff.toString());
			// Returns without parsing any rules; doFilter reads the same static flag and never
			// uses them.
			return;
		}

		String filterName = filterConfig.getFilterName();
		// The filter refuses to start unless it is registered under exactly FILTER_NAME.
		if (!FILTER_NAME.equals(filterName)) {
			logger.message(1L, "KDJE39913-E", new String[] { j2eeAppName, contextRoot, filterName });
			throw new ServletException(INIT_EXCEPTION_MSG);
		}

		// Parse errors have already been logged by the helpers, so only the exception is thrown
		// here.
		if (!verifyInitParam(filterConfig)) {
			throw new ServletException(INIT_EXCEPTION_MSG);
		}
	}

	/**
	 * Returns the rule name of the first entry whose pattern matches relativeURI, or null when
	 * none does.
	 */
	private String matchUrlPattern(CompressionRuleInfo[] compressionRuleInfos, String relativeURI) {
		for (int i = 0; i < compressionRuleInfos.length; i++) {
			int matchPattern = compressionRuleInfos[i].getMatchPattern();
			String urlPattern = compressionRuleInfos[i].getUrlPattern();
			switch (matchPattern) {
			case EXACT_MATCH:
				if (urlPattern.equals(relativeURI)) {
					return compressionRuleInfos[i].getRuleName();
				}
				break;
			case PREFIX_MATCH:
				int slash;
				String path = relativeURI;
				while (true) {
					if (urlPattern.equals(path + DEFAULT_URL_PATTERN)) {
						// match to URL pattern
						return compressionRuleInfos[i].getRuleName();
					}
					slash = path.lastIndexOf('/');
					if (slash < 0) {
						break;
					}
					path = path.substring(0, slash);
				}
				break;
			case EXTENSION_MATCH:
				// Only the final segment is examined, so a dot in a directory name is ignored;
				// "/x/y.tar.gz" yields "*.gz", and a URI with no slash never matches.
				slash = relativeURI.lastIndexOf('/');
				if (slash < 0) {
					break;
				}
				String last = relativeURI.substring(slash);
				int period = last.lastIndexOf('.');
				if (period < 0) {
					break;
				}
				StringBuffer pattern = new StringBuffer(10);
				pattern.append("*").append(last.substring(period));
				if (urlPattern.equals(pattern.toString())) {
					// match to URL pattern
					return compressionRuleInfos[i].getRuleName();
				}
				break;
			default:
				break;
			}
		}

		return null;
	}

	/**
	 * The first header that names gzip or x-gzip explicitly decides at once. Otherwise the
	 * implicit results are ORed, so a permitting "*" in any header allows gzip.
	 */
	private boolean isGzipEnabled(Enumeration headers) {

		int result = IMPLICIT_REFUSAL;
		while (headers.hasMoreElements()) {
			String header = (String) headers.nextElement();
			int ret = parseAcceptEncoding(header);
			if ((ret & EXPLICIT_SETTING) == EXPLICIT_SETTING) {
				return ((ret & PERMISSION) == PERMISSION);
			}
			result |= ret;
		}
		return ((result & PERMISSION) == PERMISSION);

	}

	/**
	 * Scans comma-separated codings and looks only at the first non-blank character of each one.
	 * For "deflate, gzip;q=0.5", "deflate" is skipped to its comma, and "gzip" is then recognized
	 * and parseQValue returns 0x3.
	 */
	private int parseAcceptEncoding(String header) {

		int result = IMPLICIT_REFUSAL;
		char c = 0;
		int len = header.length();
		// len was taken before lowercasing and is used as the bound for the whole scan.
		header = header.toLowerCase();

		for (int pos = 0; pos < len; pos++) {
			for (; pos < len; pos++) {
				c = header.charAt(pos);
				if ((c != ' ') && (c != '\t')) {
					break;
				}
			}

			switch (c) {
			case 'g':
				pos++;
				// gzip -> ret. len-pos > 2
				if ((len - pos) > 2) {
					if ((header.charAt(pos++) == 'z') && (header.charAt(pos++) == 'i') && (header.charAt(pos++) == 'p')) {
						// parseQValue rejects trailing letters, so "gzipx" yields implicit refusal
						// rather than a match.
						result = parseQValue(header, pos, len);
						if ((result & EXPLICIT_SETTING) == EXPLICIT_SETTING) {
							return result;
						}
					}
				}
				break;
			case '*':
				pos++;
				result = parseQValue(header, pos, len);
				if ((result & PERMISSION) == PERMISSION) {
					// A permitting "*" is downgraded to implicit, so a later explicit gzip entry
					// or header can still override it.
					result = IMPLICIT_PERMISSION;
				}
				break;
			case 'x':
				// x-gzip -> ret. len-pos > 4
				pos++;
				if ((len - pos) > 4) {
					if ((header.charAt(pos++) == '-') && (header.charAt(pos++) == 'g')
							&& (header.charAt(pos++) == 'z') && (header.charAt(pos++) == 'i')
							&& (header.charAt(pos++) == 'p')) {
						result = parseQValue(header, pos, len);
						if ((result & EXPLICIT_SETTING) == EXPLICIT_SETTING) {
							return result;
						}
					}
				}
				break;
			default:
				break;
			}

			// Leaves pos on the comma; the outer loop's pos++ then steps past it to the next
			// coding.
			for (; pos < len; pos++) {
				if (header.charAt(pos) == ',') {
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Looks at what follows a coding name. A bare name (end of text or comma) gives
	 * EXPLICIT_PERMISSION, a parameter "q" equal to zero gives EXPLICIT_REFUSAL, and any other
	 * character means the name was longer than matched, giving IMPLICIT_REFUSAL.
	 */
	private int parseQValue(String header, int startPos, int len) {

		int result = EXPLICIT_PERMISSION;
		char c = 0;

		int pos;
		for (pos = startPos; pos < len; pos++) {
			c = header.charAt(pos);
			if ((c != ' ') && (c != '\t')) {
				break;
			}
		}
		if (c == ';') {
			int semiPos = pos;
			int commaPos = header.indexOf(',', pos);
			String q;
			if (commaPos < 0) {
				// The parameter text runs to the next comma or the end, e.g. "; q=0.0" gives "
				// q=0.0", which yields name "q" and value "0.0".
				q = header.substring(semiPos + 1);
			} else {
				q = header.substring(semiPos + 1, commaPos);
			}
			StringTokenizer equal = new StringTokenizer(q, "=");
			if (equal.hasMoreTokens()) {
				String name = equal.nextToken().trim();
				if ("q".equals(name) && equal.hasMoreTokens()) {
					String value = equal.nextToken();
					try {
						// Only a value equal to zero refuses; "0.5" or an unparsable value such as
						// "abc" leaves the explicit permission.
						if (Float.parseFloat(value) == 0) {
							result = EXPLICIT_REFUSAL;
						}
					} catch (NumberFormatException e) {
						// ignore
					}
				}
			}
		} else if ((pos < len) && (c != ',')) {
			result = IMPLICIT_REFUSAL;
		}

		return result;

	}

	/**
	 * Parses "type:threshold;type:threshold", e.g. "text/html:1024;*:100" into {"text/html"=1024,
	 * "*"=100}. Any malformed part is logged and thrown as IllegalArgumentException, which the
	 * caller turns into a failed init.
	 */
	private HashMap parseCompressionRule(String ruleName, String ruleValue) {

		if (ruleValue == null) {
			logger.message(1L, "KDJE39904-E", new String[] { j2eeAppName, contextRoot, URL_MAPPING, ruleName });
			throw new IllegalArgumentException("The response compression rule name is not found.");
		}
		if (ruleValue.trim().length() == 0) {
			logger.message(1L, "KDJE39905-E", new String[] { j2eeAppName, contextRoot, ruleName });
			throw new IllegalArgumentException("The response compression rule value is not specified.");
		}

		HashMap compressionRule = new HashMap();
		StringTokenizer st = new StringTokenizer(ruleValue, ";");
		// Count is taken up front because nextToken consumes tokens; empty pieces from ";;" are
		// not counted.
		int count = st.countTokens();
		for (int i = 0; i < count; i++) {
			String token = st.nextToken();

			int index;
			if ((index = token.indexOf(':')) == -1) {
				logger.message(1L, "KDJE39905-E", new String[] { j2eeAppName, contextRoot, ruleName });
				throw new IllegalArgumentException("The response compression rule value form is wrong.");
			}
			String mediaType = token.substring(0, index).trim().toLowerCase();
			int length = mediaType.length();
			if (length == 0) {
				logger.message(1L, "KDJE39905-E", new String[] { j2eeAppName, contextRoot, ruleName });
				throw new IllegalArgumentException("The media type is blank string.");
			}
			Integer threshold;
			String thresholdStr = token.substring(index + 1, token.length()).trim();
			int compressionThreshold;
			try {
				// NumberFormatException is a subclass of IllegalArgumentException, so a
				// non-numeric threshold is caught below and logged the same way as one under 100.
				compressionThreshold = Integer.parseInt(thresholdStr);
				if (compressionThreshold < MIN_THRESHOLD) {
					throw new IllegalArgumentException("The response compression threshold is smaller than minimum value.");
				}
			} catch (IllegalArgumentException iae) {
				logger.message(1L, "KDJE39906-E", new String[] { j2eeAppName, contextRoot, ruleName, thresholdStr });
				throw iae;
			}
			threshold = new Integer(compressionThreshold);
			// A repeated media type only logs a warning, and the later threshold replaces the
			// earlier one.
			if (compressionRule.containsKey(mediaType)) {
				logger.message(1L, "KDJE39907-W", new String[] { j2eeAppName, contextRoot, ruleName, mediaType, thresholdStr });
			}
			compressionRule.put(mediaType, threshold);
		}

		return compressionRule;

	}

	private CompressionRuleInfo[] parseUrlMapping(String urlMapping) {

		if (urlMapping == null) {
			return null;
		}
		if (urlMapping.trim().length() == 0) {
			logger.message(1L, "KDJE39908-E", new String[] { j2eeAppName, contextRoot });
			throw new IllegalArgumentException("The url-mapping value is not specified.");
		}

		StringTokenizer st = new StringTokenizer(urlMapping, ";");
		int count = st.countTokens();
		CompressionRuleInfo[] rules = new CompressionRuleInfo[count];
		for (int i = 0; i < count; i++) {
			String token = st.nextToken();

			int index;
			if ((index = token.indexOf('=')) == -1) {
				logger.message(1L, "KDJE39908-E", new String[] { j2eeAppName, contextRoot });
				throw new IllegalArgumentException("The url-mapping value form is wrong.");
			}
			String urlPattern = token.substring(0, index).trim();
			int matchPattern;
			try {
				matchPattern = validateUrlPattern(urlPattern);
			} catch (IllegalArgumentException iae) {
				logger.message(1L, "KDJE39902-E", new String[] { j2eeAppName, contextRoot, URL_MAPPING, urlPattern });
				throw iae;
			}
			String ruleName = token.substring(index + 1, token.length()).trim();
			try {
				validateRuleName(ruleName);
			} catch (IllegalArgumentException iae) {
				logger.message(1L, "KDJE39903-E", new String[] { j2eeAppName, contextRoot, URL_MAPPING, ruleName });
				throw iae;
			}
			rules[i] = new CompressionRuleInfo(urlPattern, matchPattern, ruleName);
		}

		return rules;

	}

	private void validateRuleName(String ruleName) {
		int length = ruleName.length();
		if (length == 0) {
			throw new IllegalArgumentException("The response compression rule name is blank string.");
		}
		for (int i = 0; i < length; i++) {
			int checkCharNo = ruleName.charAt(i);
			// Every character must be one of the letters, digits, hyphen or underscore set in the
			// static block; codes above 255 are rejected before the BitSet lookup.
			if ((checkCharNo > 255) || !ruleNameCharecters.get(checkCharNo)) {
				throw new IllegalArgumentException("The response compression rule name is illegal character string.");
			}
		}
	}

	private int validateUrlPattern(String urlPattern) {
		int length = urlPattern.length();
		if (length == 0) {
			throw new IllegalArgumentException("The url pattern is blank string.");
		} else if (urlPattern.startsWith("*.")) {
			if (urlPattern.indexOf('/') == -1) {
				return EXTENSION_MATCH;
			} else {
				throw new IllegalArgumentException("The url pattern form is wrong.");
			}
		} else if (urlPattern.startsWith("/")) {
			if (urlPattern.endsWith("/*")) {
				return PREFIX_MATCH;
			} else {
				return EXACT_MATCH;
			}
		} else {
			throw new IllegalArgumentException("The url pattern form is wrong.");
		}
	}

	/**
	 * Fills compressionRuleInfos and compressionRules and returns false on the first parse error;
	 * both fields are instance state that doFilter reads.
	 */
	private boolean verifyInitParam(FilterConfig filterConfig) {
		boolean isDefalut = false;
		String urlMapping = filterConfig.getInitParameter(URL_MAPPING);
		try {
			compressionRuleInfos = parseUrlMapping(urlMapping);
		} catch (IllegalArgumentException iae) {
			return false;
		}

		if (compressionRuleInfos == null) {
			// default mapping "/*"
			compressionRuleInfos = new CompressionRuleInfo[1];
			compressionRuleInfos[0] = new CompressionRuleInfo(DEFAULT_URL_PATTERN, DEFAULT_MATCH_PATTERN, DEFAULT_RULE_NAME);
			HashMap compressionRule = new HashMap();
			compressionRule.put(DEFAULT_MEDIA_TYPE, new Integer(DEFAULT_THRESHOLD));
			compressionRules.put(DEFAULT_RULE_NAME, compressionRule);
			isDefalut = true;
		} else {
			for (int i = 0; i < compressionRuleInfos.length; i++) {
				String ruleName = compressionRuleInfos[i].getRuleName();
				// A rule shared by several patterns is parsed only once, and its name is also the
				// init parameter that holds its value.
				if (!compressionRules.containsKey(ruleName)) {
					String ruleValue = filterConfig.getInitParameter(ruleName);
					try {
						HashMap compressionRule = parseCompressionRule(ruleName, ruleValue);
						compressionRules.put(ruleName, compressionRule);
					} catch (IllegalArgumentException iae) {
						return false;
					}
				}
			}
		}

		logger.message(1L, "KDJE39900-I", new String[] { j2eeAppName, contextRoot });
		for (int i = 0; i < compressionRuleInfos.length; i++) {
			// In the default case the array holds a single entry, so one summary line is logged.
			if (isDefalut) {
				StringBuffer ruleInfo = new StringBuffer(10);
				ruleInfo.append(DEFAULT_MEDIA_TYPE).append(":").append(DEFAULT_THRESHOLD);
				logger.message(1L, "KDJE39912-I", new String[] { ruleInfo.toString(), j2eeAppName, contextRoot });
			} else {
				String ruleName = compressionRuleInfos[i].getRuleName();
				HashMap rule = (HashMap) compressionRules.get(ruleName);
				StringBuffer ruleInfo = new StringBuffer(100);
				Set list = rule.keySet();
				Iterator items = list.iterator();
				while (items.hasNext()) {
					String key = (String) items.next();
					ruleInfo.append(key).append(":").append(rule.get(key)).append(";");
				}
				// Removes the trailing ";" left by the loop above.
				ruleInfo.deleteCharAt(ruleInfo.length() - 1);
				logger.message(1L, "KDJE39901-I", new String[] { ruleInfo.toString(),
						compressionRuleInfos[i].getUrlPattern(), j2eeAppName, contextRoot, ruleName });
			}
		}
		return true;
	}

}
