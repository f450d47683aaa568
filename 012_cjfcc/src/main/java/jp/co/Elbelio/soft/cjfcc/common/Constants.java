package jp.co.Elbelio.soft.cjfcc.common;

/**<B>Summary</B> Is a class to store constants.
 * <B>Description</B> Store here all the constants
 * used as property/values of components and as property values.
 *
 */
public class Constants
{
  /**
   * Constants used for new line
   */
  public static final String CJFCC_NEXTLINE =  "\n";
  /**
   * Punctuation literals shared by the generated markup and scripts.
   */
  public static final String CJFCC_DOT = ".";

  public static final String CJFCC_COMMA = ",";

  public static final String CJFCC_SPACE = " ";

  public static final String CJFCC_DOUBLE_QUOTES = "\"";

  public static final String CJFCC_EQUALTO = "=";

  /**
   * Empty string, used as a blank value.
   */
  public static final String CJFCC_BLANK = "";

  public static final String CJFCC_COMMENT_START = "<!--";

  /**
   * Ends with a JavaScript line comment, so the HTML comment close is ignored by the script inside
   * an HTML comment block.
   */
  public static final String CJFCC_COMMENT_END = "// -->";
 /**
  *  Is a literal delimiter.
  */
  public static final String CJFCC_SEMICOLON = ";";

  public static final String CJFCC_COLON = ":";

  public static final String CJFCC_SINGLE_QUOTE = "'";
 /**
  *  Is the escape character in JavaScript.
  */
  public static final String CJFCC_BACK_SLASH = "\\";
 /**
  * Indicates the maximum number of characters in a character string.
  */
  public static final int CJFCC_MAXLENGTH_FOUR = 4;

 /**
  * Indicates the character string length (ID number length).
  */
  public static final int CJFCC_MAXLENGTH_TWO = 2;

  /**
   * Indicate the negative prefix symbol.
   */
  public static final String CJFCC_HYPEN ="-";

  /**
   * Indicate the positive prefix symbol.
   */
  public static final String CJFCC_PLUS ="+";

  /**
   * Indicate the color prefix symbol.
   */
  public static final String CJFCC_HASH ="#";

  /**
   * Indicate the spinbox prefix symbol.
   */
  public static final String CJFCC_DOLLAR ="$";

  /**
   * Indicate the Jumpbox prefix symbol.
   */
  public static final String CJFCC_BRACE_BEGIN ="{";

  /**
   * Indicate the Jumpbox postfix symbol.
   */
  public static final String CJFCC_BRACE_END ="}";

  /**
   * Is the extension of property files.
   */
  public static final String CJFCC_PROPERTYFILE_EXT = ".properties";

  /**
   * Is the path of the file provider for the cjfcc_pub resources.
   */
  public static final String CJFCC_FILE_PROVIDER = "/CjfccFileProvider?path=/cjfcc_pub";

  /**
   * Is the marker for no value.
   */
  public static final String CJFCC_NO_VALUE = "NO_VAL";

  /**
   * Is used in the primary addition.
   */
  public static int CJFCC_SEQUENCE = 10;

  /**
   * The character string is set when the mouseover is used.
   */
  public static final String CJFCC_WINDOW_STATUS = "window.status='';return true;";

  /**
   * A string is set to "button".
   */
  public static final String BUTTON_TYPE = "button";

  /**
   * A string is set to "id".
   */
  public static final String HTML_ID_ATTR = "id";

  /**
   * A string is set to "cjfccId".
   */
  public static final String HTML_CJFCC_ID_ATTR = "cjfccId";

  /**
   * A string is set to "dir".
   */
  public static final String HTML_DIR_ATTR = "dir";

  /**
   * A string is set to "lang".
   */
  public static final String HTML_LANG_ATTR = "lang";

  /**
   * A string is set to "style".
   */
  public static final String HTML_STYLE_ATTR = "style";

  /**
   * A string is set to "title".
   */
  public static final String HTML_TITLE_ATTR = "title";

  /**
   * A string is set to "styleClass".
   */
  public static final String HTML_STYLE_CLASS_ATTR = "styleClass";

  /**
   * A string is set to "image".
   */
  public static final String HTML_IMAGE_ATTR = "image";

  /**
   * A string is set to "value".
   */
  public static final String HTML_VALUE_ATTR = "value";

  /**
   * A string is set to "caption".
   */
  public static final String HTML_CAPTION_ATTR = "caption";

  /**
   * A string is set to "hr".
   */
  public static final String HTML_HR_ATTR = "hr";

  /**
   * A string is set to "align".
   */
  public static final String HTML_ALIGN_ATTR = "align";

  /**
   * A string is set to "onclick".
   */
  public static final String HTML_ONCLICK_ATTR = "onclick";

  /**
   * A string is set to "ondblclick".
   */
  public static final String HTML_ONDBLCLICK_ATTR = "ondblclick";

  /**
   * A string is set to "onmousedown".
   */
  public static final String HTML_ONMOUSEDOWN_ATTR = "onmousedown";

  /**
   * A string is set to "onmouseup".
   */
  public static final String HTML_ONMOUSEUP_ATTR = "onmouseup";

  /**
   * A string is set to "onmouseover".
   */
  public static final String HTML_ONMOUSEOVER_ATTR = "onmouseover";

  /**
   * A string is set to "onmousemove".
   */
  public static final String HTML_ONMOUSEMOVE_ATTR = "onmousemove";

  /**
   * A string is set to "onmouseout".
   */
  public static final String HTML_ONMOUSEOUT_ATTR = "onmouseout";

  /**
   * A string is set to "onkeypress".
   */
  public static final String HTML_ONKEYPRESS_ATTR = "onkeypress";

  /**
   * A string is set to "onkeydown".
   */
  public static final String HTML_ONKEYDOWN_ATTR = "onkeydown";

  /**
   * A string is set to "onkeyup".
   */
  public static final String HTML_ONKEYUP_ATTR = "onkeyup";

  /**
   * A string is set to "<br>".
   */
  public static final String HTML_BREAK_TAG = "<br>";

  /**
   * A string is set to "background-color".
   */
  public static final String HTML_BACK_COLOR_ATTR = "background-color";

  /**
   * A string is set to "imageAlt".
   */
  public static final String CJFCC_IMAGEALT_ATTR = "imageAlt";

  /**
   * A string is set to "imageUrl".
   */
  public static final String CJFCC_IMAGEURL_ATTR = "imageUrl";

  /**
   * A string is set to "imageId".
   */
  public static final String CJFCC_IMAGEID_ATTR = "imageId";

  /**
   * A string is set to "selectedImageId".
   */
  public static final String CJFCC_SELECTEDIMAGEID_ATTR = "selectedImageId";

  /**
   * A string is set to "styleClassId".
   */
  public static final String CJFCC_STYLECLASSID_ATTR = "styleClassId";

  /**
   * A string is set to "selectedStyleClassId".
   */
  public static final String CJFCC_SELECTEDSTYLECLASSID_ATTR = "selectedStyleClassId";

  /**
   * A string is set to "model".
   */
  public static final String CJFCC_MODEL_ATTR = "model";

  /**
   * A string is set to "theme".
   */
  public static final String CJFCC_THEME_ATTR = "theme";

  /**
   * A string is set to "converter".
   */
  public static final String CJFCC_CONVERTER_ATTR = "converter";

   /**
   * A string is set to "charset".
   */
  public static final String CJFCC_CHARSET_ATTR = "charset";

  /**
   * A string is set to "coords".
   */
  public static final String CJFCC_COORDS_ATTR = "coords";

  /**
   * A string is set to "hreflang".
   */
  public static final String CJFCC_HREFLANG_ATTR = "hreflang";

  /**
   * A string is set to "rel".
   */
  public static final String CJFCC_REL_ATTR = "rel";

  /**
   * A string is set to "rev".
   */
  public static final String CJFCC_REV_ATTR = "rev";

  /**
   * A string is set to "shape".
   */
  public static final String CJFCC_SHAPE_ATTR = "shape";

  /**
   * A string is set to "target".
   */
  public static final String CJFCC_TARGET_ATTR = "target";

  /**
   * A string is set to "type".
   */
  public static final String CJFCC_TYPE_ATTR = "type";

  /**
  * A string is set to "binding"
  */
  public static final String CJFCC_BINDING_ATTR = "binding";

  /**
  * A string is set to "validator"
  */
  public static final String CJFCC_VALIDATOR_ATTR = "validator";

  /**
  * A string is set to "valueChangeListener"
  */
  public static final String CJFCC_VALUECHANGELISTENER_ATTR = "valueChangeListener";

  /**
   * A string is set to "immediate"
   */
  public static final String CJFCC_IMMEDIATE_ATTR = "immediate";

  /**
   * A string is set to "rendered"
   */
   public static final String CJFCC_RENDERED_ATTR = "rendered";

  /**
   * A string is set to "required"
   */
   public static final String CJFCC_REQUIRED_ATTR = "required";

  /**
   * A string is set to "accesskey".
   */
  public static final String CJFCC_ACCESSKEY_ATTR = "accesskey";

  /**
   * A string is set to "disabled".
   */
  public static final String CJFCC_DISABLED_ATTR = "disabled";

  /**
   * A string is set to "onblur".
   */
  public static final String CJFCC_ONBLUR_ATTR = "onblur";

  /**
   * A string is set to "onfocus".
   */
  public static final String CJFCC_ONFOCUS_ATTR = "onfocus";

  /**
   * A string is set to "onchange".
   */
  public static final String CJFCC_ONCHANGE_ATTR = "onchange";

  /**
   * A string is set to "onselect".
   */
  public static final String CJFCC_ONSELECT_ATTR = "onselect";

  /**
   * A string is set to "readonly".
   */
  public static final String CJFCC_READONLY_ATTR = "readonly";

  /**
   * A string is set to "tabindex".
   */
  public static final String CJFCC_TABINDEX_ATTR = "tabindex";

  /**
   * A string is set to "disabledClass".
   */
  public static final String CJFCC_DISABLEDCLASS_ATTR = "disabledClass";

  /**
   * A string is set to "enabledClass".
   */
  public static final String CJFCC_ENABLEDCLASS_ATTR = "enabledClass";

  /**
   * A string is set to "alt".
   */
  public static final String CJFCC_ALT_ATTR = "alt";

  /**
   * A string is set to "maxlength".
   */
  public static final String  CJFCC_MAXLENGTH_ATTR = "maxlength";

  /**
   * A string is set to "size".
   */
  public static final String CJFCC_SIZE_ATTR = "size";

  /**
   * A string is set to "language".
   */
  public static final String CJFCC_LANGUAGE_ATTR = "language";

  /**
   * A string is set to "href".
   */
  public static final String CJFCC_HREF_ATTR = "href";

  /**
   * A string is set to "width".
   */
  public static final String CJFCC_WIDTH_ATTR = "width";

  /**
   * A string is set to "color".
   */
  public static final String CJFCC_COLOR_ATTR = "color";

  /**
   * A string is set to "alignment".
   */
  public static final String CJFCC_ALIGNMENT_ATTR = "alignment";

  /**
   * A string is set to "noshade".
   */
  public static final String CJFCC_NOSHADE_ATTR = "noshade";

  /**
   * A string is set to "minimum".
   */
  public static final String CJFCC_MINIMUM_ATTR = "minimum";

  /**
   * A string is set to "maximum".
   */
  public static final String CJFCC_MAXIMUM_ATTR = "maximum";

  /**
   * A string is set to "step".
   */
  public static final String CJFCC_STEP_ATTR = "step";

  /**
   * A string is set to "wraparound".
   */
  public static final String CJFCC_WRAPAROUND_ATTR = "wraparound";

 /*
   * A string is set to "script".
  */
  public static final String CJFCC_SCRIPT_TAG  = "script";

  /*
   * A string is set to "link".
  */
  public static final String CJFCC_LINK_TAG  = "link";

  /*
   * A string is set to "JavaScript".
  */
  public static final String CJFCC_LANGUAGE_VALUE  = "JavaScript";

  /*
   * A string is set to "stylesheet".
  */
  public static final String CJFCC_REL_VALUE  = "stylesheet";

  /*
   * A string is set to "text/css".
  */
  public static final String CJFCC_TYPE_VALUE = "text/css";

  /*
   * A string is set to "0pt".
  */
  public static final String CJFCC_CELL_PADDING = "0pt";

  /*
   * A string is set to "0pt".
  */
  public static final String CJFCC_CELL_SPACING = "0pt";

  /**
   * Separates time components such as hour, minute and second.
   */
  public static final String CJFCC_TIME_SEPARATOR = ":";

  /**
   * A property value for the panel ID.
  */
  public static final String CJFCC_PANEL_ID = "panel0";

  /**
   * A property value for the PANEL column.
  */
  public static final int CJFCC_PANEL_COLUMN = 10;

  /**
   * A property value for the Column PANEL ID.
  */
  public static final String CJFCC_CPANEL_ID = "panel1";

 /**
   * A property value for the Column PANEL ID.
  */
  public static final String CJFCC_PANEL_ID1 = "panel2";

  /**
   * Is the minimum value of time component.
   */
  public static final int CJFCC_TIME_MIN = 0;

  /**
   * Is the maximum value of hour component.
   */
  public static final int CJFCC_HOUR_MAX = 23;

  /**
   * Is the component identification ID.
   */
  public static final String CJFCC_HOUR_ID = "hour";

  /**
   * Is the maximum value of minute and second component.
   */
  public static final int CJFCC_MINUTE_SECOND_MAX = 59;

  /**
   * Is the component identification ID.
   */
  public static final String CJFCC_MINUTE_ID = "minute";

  /**
   * Is the component identification ID for Second.
   */
  public static final String CJFCC_SECOND_ID = "second";

  /**
   * Is a value that indicates the increase spin value.
   */
  public static final int CJFCC_SPIN_ADD_STEP =  1;

  /**
   * Is a value that indicates the decrease spin value.
   */
  public static final int CJFCC_SPIN_DECR_STEP = -1;

  /**
   * Indicate inputTime.
   */
  public static final String CJFCC_INPUTTIME_ID = "inputTime";

  /*
   * A property value for the PANEL style used in inputTime.
  */
  public static final String CJFCC_PANEL_STYLE = "display: inline";

  /*
   * A property value for the uplink style used in SpinBox.
  */
  public static final String CJFCC_SPIN_UPLINK_STYLE = "cjfccUpLink";

  /*
   * A property value for the downlink style used in SpinBox.
  */
  public static final String CJFCC_SPIN_DOWNLINK_STYLE = "cjfccDownLink";

  /*
   * A property value for the text style used in SpinBox.
  */
  public static final String CJFCC_SPIN_TEXT_STYLE = "cjfccSpinText";

  /*
   * Is the CSS class name used in SpinBox.
  */

  public static final String CJFCC_SPIN_IMAGE_STYLE = "cjfccSpinButton";

  /*
   * Is the constant used when acquiring Hex data from SpinBox.
  */
  public static final String CJFCC_SPIN_HASH = "#";

  /*
   * Is a string that shows the "wraparound=true" value.
  */
  public static final String CJFCC_TRUE_VAL  = "true";

  /*
   * Is a string that shows the "wraparound=false" value.
  */
  public static final String CJFCC_FALSE_VAL = "false";

  /*
   * A string is set to spin.
  */
  public static final String CJFCC_SPIN_ID = "spinbox";

  /*
   * Is a prefix used for the session section of an original ID used in JavaScript.
  */
  public static final String CJFCC_SESSION_ID = "SID:";

  /*
   * Is a prefix that indicates a component is ImageButton.
  */
  public static final String CJFCC_IMGBUT_LINK_ID  = "ImgButLink";

  /*
   * Is a prefix used for the ImageButton image to obtain inner ID of the component.
  */
  public static final String CJFCC_IMGBUT_IMAGE_ID = "ImgButImg";

  /*
   * Is a prefix used for the HLine ID.
  */
  public static final String CJFCC_HLINE_ID        = "HLine";

  /*
   * Is a prefix used for the ImageButton caption to obtain inner ID of the component.
  */
  public static final String CJFCC_IMGBUT_TEXT_ID  = "ImgButCap";

  /**
   * Used on client side to search for image  objects in the treeView.
  */
  public static final String CJFCC_IMGBUT_SELIMG_ID = "TreeSelImg";

  /*
   * Is the separator used for the session section of a contentId used in JavaScript.
  */
  public static final String CJFCC_CONT_SEP_ID = ":_0";

  /*
   * Is the maximum deployed size of traces.
   */
  public static final int CJFCC_TRACE_SIZE_MAX_VALUE = 1048576;

  /*
   * Is the output level of trace.
   */
  public static final int CJFCC_TRACE_OUTPUT_LEVEL = 10;

  /*
   * Indicates Japanese and English.
  */
  public static final String CJFCC_JAPANESE = "ja";
  /**
   * Language codes paired with CJFCC_JAPANESE.
   */
  public static final String CJFCC_ENGLISH = "en";

  /*
   * Indicates the OS type.
  */
  public static final String CJFCC_OS_NAME_PROP = "os.name";
  /**
   * Value matched against the os.name system property.
   */
  public static final String CJFCC_OS_WINDOWS = "Windows";

  /**
   * Indicates the encode method  Strings
   */
  public static final String CJFCC_ENCODE_BEGIN = "encodeBegin";
  /**
   * Method names, used as plain strings.
   */
  public static final String CJFCC_ENCODE_BEGIN_SUB = "encodeBeginSub";
  public static final String CJFCC_ENCODE_END = "encodeEnd";
  public static final String CJFCC_ENCODE_END_SUB = "encodeEndSub";
  public static final String CJFCC_ENCODE_CHILDREN = "encodeChildren";
  public static final String CJFCC_ENCODE_RECURSIVE = "encodeRecursive";
  public static final String CJFCC_DECODE = "decode";
  public static final String CJFCC_SET_HOUR_PROPERTY   = "setHourProperty";
  public static final String CJFCC_SET_MINUTE_PROPERTY = "setMinuteProperty";
  public static final String CJFCC_SET_SECOND_PROPERTY = "setSecondProperty";

  /**
   * Contains the currency component type
   */
  public static final String CJFCC_INPUT_CURRENCY_ID  = "currency";

  /*
   * Add a new attribute , Currency
  */
  public static final String CJFCC_PREFIX_ATTR = "prefix";
  /**
   * Currency attribute names, in addition to CJFCC_PREFIX_ATTR.
   */
  public static final String CJFCC_SUFFIX_ATTR = "suffix";
  public static final String CJFCC_DELIMITER_ATTR = "delimiter";

  //Default style of the Currency label
  public static final String CJFCC_DEFAULT_STYLE = "text-align:right;";

  //Add a new prefix of the inner Input Text used in Currency
  public static final String CJFCC_CURRENCY_INPUTTEXT_ID  = "currencyid";

  /**
   * Is the file separator depending on each environment.
   */
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Is the directory path where trace is to be output.
   */
  public static final String CJFCC_TRACE_FILEPATH  =
      FILE_SEPARATOR+"CJFCC"+FILE_SEPARATOR+"server"+FILE_SEPARATOR+"logs"+FILE_SEPARATOR;

  /*
   * Is the file name where CJFCC traces are to be output.
  */

   public static final String CJFCC_TRACE_FILENAME = "cjfcclog";

  /*
   * A string is set to menu jump method.
  */
  public static final String CJFCC_SELECT_MENUJUMP_ID = "selectonemenu";

  /** Constant used to set target to "NONE" for menuJump.
   */
  public static final String CJFCC_SELECT_MENUJUMP_DEFAULT_TARGET ="NONE";

  /**
   * A property value for the Date Separator
  */
  public static final String CJFCC_DATE_SEPERATOR = "/";

  /*
   * A string is set to date format.
  */
  public static final String  CJFCC_DATE_FORMATER    = "EEE";

  /**
   * A property value for the Date PANEL column.
   */
  public static final int CJFCC_DATE_PANEL_COLUMN    = 5;

  // **** Define a new attribute in CalendarBox (Begin) ****//

  public static final String CJFCC_CELLPADDING  = "cellpadding";

  /**
   * Table attribute name for CalendarBox, paired with CJFCC_CELLPADDING.
   */
  public static final String CJFCC_CELLSPACING    = "cellspacing";

  /*
   * Boundary value definition of year value
  */
  public static final int CJFCC_DATE_YEAR_MAX   = 9999;
  /**
   * Years from 1900 to 9999, inclusive, bound the CalendarBox year.
   */
  public static final int CJFCC_DATE_YEAR_MIN   = 1900;

  /*
   * Boundary value definition of month value
  */
  public static final int CJFCC_DATE_MONTH_MAX  = 12;

  /*
   * Boundary value definition of mday value
  */
  public static final int CJFCC_DATE_MDAY_MAX   = 31;
  /**
   * Shared lower bound for the month (1 to 12) and the day of month (1 to 31).
   */
  public static final int CJFCC_DATE_MIN        = 1;

  /*
   * ID value for each inner component of CalendarBox
  */
  public static final String CJFCC_YEAR_ID    = "year";
  /**
   * Inner component IDs for CalendarBox, alongside CJFCC_YEAR_ID.
   */
  public static final String CJFCC_MONTH_ID   = "month";
  public static final String CJFCC_MDAY_ID    = "mday";

  public static final String CJFCC_CALENDAR_BTN_ID = "openDialog";
  // Set a value for the calendar button.
  public static final String CJFCC_CALENDAR_BTN_VALUE = "...";

  // Set a new attribute
  public static final String CJFCC_BTNSTYLE_ATTR = "buttonStyle";
  public static final String CJFCC_BTNSTYLECLASS_ATTR = "buttonStyleClass";
  public static final String CJFCC_PROPERTIES_ATTR = "properties";

  /*
   * Define a new   CalendarBox
  */
  public static final String CJFCC_DATE_HOLIDAY         = "holiday";
  /**
   * Already holds quotes and commas, so it can be inserted directly as the elements of a script
   * array: "SUN",...,"SAT".
   */
  public static final String CJFCC_DEFAULT_WEEKDAYS     = "\"SUN\",\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\",\"SAT\"";

  /**
   * The regex below requires four digits, a slash, one or two digits, a slash, and one or two
   * digits; it checks form only, not ranges.
   */
  public final static String CJFCC_INPUTDATE_ID = "inputDate";

  // Define Regex for verifying date elements
  public static final String CJFCC_INPUTDATE_REGEX = "[\\d]{4}[/][\\d]{1,2}[/][\\d]{1,2}";

  // **** Define a new attribute in CalendarBox (End) ****//

  /*
   * Method name constants
  */
  public static final String CJFCC_DOSTARTTAG             = "doStartTag";
  /**
   * Method names, used as plain strings, alongside CJFCC_DOSTARTTAG.
   */
  public static final String CJFCC_CREATEVALIDATOR        = "createValidator";
  public static final String CJFCC_VALIDATE               = "validate";
  public static final String CJFCC_SETPROPERTIES          = "setProperties";

  public static final String CJFCC_VALIDATOR_SPACE = " ";
  public static final String CJFCC_VALIDATOR_NO_SPACE = "";
  /**
   * Deliberately null, so any code using it must handle a null value.
   */
  public static final String CJFCC_NULL             = null;

  /*
   * Date representation
  */
  public static final  String CJFCC_DATE_FORMAT = "yyyy/MM/dd";
  /**
   * Pattern letters: HH is the 24-hour hour, mm the minute, ss the second; it pairs with the
   * yyyy/MM/dd date format.
   */
  public static final  String CJFCC_TIME_FORMAT = "HH:mm:ss";

  // Value when the control to input to the control to be validated is non-existent.
  public static final String CJFCC_DEFAULT_CONTROL = "";

  /**
   * Names of the tab event attributes; the strings are used exactly as written.
   */
  public static final String CJFCC_TAB_ONINIT = "onInit";
  public static final String CJFCC_TAB_ONACTIVE = "onAactive";
  public static final String CJFCC_TAB_ONINACTIVE = "onInactive";

  public static final String CJFCC_TAB_ID = "tab";

  // TabLayout attribute
  public static final String CJFCC_TAB_LAYOUT_HEIGHT = "height";
  /**
   * Has the same value as CJFCC_WIDTH_ATTR.
   */
  public static final String CJFCC_TAB_LAYOUT_WIDTH = "width";
  public static final String CJFCC_TAB_LAYOUT_TAB_SEPARATOR = "tabSeparator";
  public static final String CJFCC_TAB_LAYOUT_SPACER = "spacer";

  public static final String CJFCC_UNDERSCORE = "_";

  /**
   * Built from the underscore constant, so the value is "_cjfcctabLayout".
   */
  public static final String CJFCC_TABLAYOUT_ID = CJFCC_UNDERSCORE+"cjfcctabLayout";

  public static final String CJFCC_TABLAYOUT_NAME = "tabLayout";

/*
 * tags used when creating menu tree
*/
  public static final String HTML_TR_TAG ="tr";
  public static final String HTML_TD_TAG = "td";
  public static final String HTML_DIV_TAG = "div";
  public static final String HTML_NAME_ATTR = "name";
  public static final String HTML_TABLE_TAG = "table";
  public static final String HTML_SPAN_TAG = "span";
  public static final String HTML_ANCHOR_TAG = "a";
  public static final String HTML_IMG_TAG = "img";
  public static final String HTML_CLASS_ATTR = "class";
  public static final String HTML_SRC_ATTR = "src";
  /**
   * Has the same value as HTML_CLASS_ATTR.
   */
  public static final String HTML_CLASS_TAG= "class";
  /**
   * Inline style fragments; HTML_MARGIN_TAG needs a length appended after the colon.
   */
  public static final String HTML_DISP_NONE_TAG= "display: none";
  public static final String HTML_DISP_BLOCK_TAG= "display: block";
  public static final String HTML_MARGIN_TAG= "margin-left:";
  public static final String HTML_BDR_STY_NONE_TAG= "border-style: none";

  /**
   * Node kind names for the tree algorithm.
   */
  public static final String CJFCC_TREE_AlGORITHM_ROOT ="root";
  public static final String CJFCC_TREE_AlGORITHM_NODE = "node";
  public static final String CJFCC_TREE_VIEW_ID = "treeView";

  /*
   * Constants defined for tiered component.
  */
  public static final String CJFCC_TIERED_LINKSTYLE = "linkStyle";
  public static final String CJFCC_TIERED_LINKSTYLECLASS = "linkStyleClass";
  public static final String CJFCC_TIERED_SEPARATOR = "separator";
  public static final String CJFCC_TIERED_SEPARATORSTYLE = "separatorStyle";
  public static final String CJFCC_TIERED_SEPARATORSTYLECLASS = "separatorStyleClass";
  /**
   * Separator used between tiered links when none is given.
   */
  public static final String CJFCC_TIERED_DEFAULT_SEPARATOR = ">";

  /**
   * Is the component identification ID.
   */
  public static final String CJFCC_FILEUPLOAD_ID = "fileUpload";
  /**
   * Underscore-prefixed, giving "_cjfccContentsTable".
   */
  public static final String CJFCC_CONTENT_TABLE = CJFCC_UNDERSCORE+"cjfccContentsTable";
  /**
   * Separate from CjfccFileProvider.CJFCC_MAX_BUFFERSIZE, which is 30609; the two names hold
   * different values.
   */
  public static final int CJFCC_MAX_BUFFERSIZE = 10240;
  public static final String CJFCC_ACCEPT = "accept";
  /**
   * Not final, so these values can be reassigned at run time.
   */
  public static String CJFCC_INPUT_TAB = "input";
  public static String CJFCC_INPUT_TYPE = "file";
  public static String CJFCC_ENCTYPE = "enctype";
  public static String CJFCC_MULTIPART = "multipart/form-data";

}
