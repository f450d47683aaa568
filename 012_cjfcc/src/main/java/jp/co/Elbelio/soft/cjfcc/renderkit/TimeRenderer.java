package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UITime;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

/**
 * This is an abstract class which renders the UITime component.
 */
public abstract class TimeRenderer extends CosminInputRenderer {
    /**
     * trace
     */
    protected Trace m_objTrace = TraceManager.getTrace();

    /**
     * Display size of each spin box.
     */
    private static final int COMPONENT_SIZE = 2;

    /**
     * Sets the panel properties.
     *
     * @param f_objPanel panel object
     */
    private void setPanelProperties(HtmlPanelGrid f_objPanel) {
        // Zero padding and spacing with inline display keep the spin boxes and separators on one
        // line within the surrounding text.
        f_objPanel.setCellpadding("0pt");
        f_objPanel.setCellspacing("0pt");
        // Ten columns leave room for the five cells added here, hour, colon, minute, colon and
        // second, in a single row.
        f_objPanel.setColumns(10);
        // This fixed id is unique only among siblings in the same naming container, so the client
        // id depends on the enclosing container.
        f_objPanel.setId("panel0");
        f_objPanel.setStyle("display: inline");
    }

    /**
     * Sets the minimum, maximum and maxLength property
     * of components.
     *
     * @param f_objHtmlSpinBox HtmlSpinBox object
     * @param f_strValue value of the UITime component
     * @param f_strID ID of the component
     * @param f_nMinimum minimum value of the component
     * @param f_nMaximum maximum value of the component
     * @param f_nMaxLength maxLength of the component
     */
    protected void setComponentProperty(HtmlSpinBox f_objHtmlSpinBox,
            String f_strValue, String f_strID,
            int f_nMinimum, int f_nMaximum, int f_nMaxLength) {
        f_objHtmlSpinBox.setValue(f_strValue);
        f_objHtmlSpinBox.setId(f_strID);
        f_objHtmlSpinBox.setMinimum(f_nMinimum);
        f_objHtmlSpinBox.setMaximum(f_nMaximum);
        // Every spin box gets a display size of 2, which fits a two-digit field such as 23 or 59.
        f_objHtmlSpinBox.setSize(COMPONENT_SIZE);
        f_objHtmlSpinBox.setMaxlength(f_nMaxLength);
        // With wraparound enabled, stepping past the maximum returns to the minimum, for example
        // 59 to 0 for minutes.
        f_objHtmlSpinBox.setWraparound(true);
    }

    /**
     * Sets the basic properties for the first component.
     *
     * @param f_objSpinBox HtmlSpinbox object
     * @param f_objCalendar Calendar object
     */
    protected abstract void setHourProperty(HtmlSpinBox f_objSpinBox,
            Calendar f_objCalendar);

    /**
     * Sets the basic properties for the second component.
     *
     * @param f_objSpinBox HtmlSpinbox object
     * @param f_objCalendar Calendar object
     */
    protected abstract void setMinuteProperty(HtmlSpinBox f_objSpinBox,
            Calendar f_objCalendar);

    /**
     * Sets the basic properties for the third component.
     *
     * @param f_objSpinBox HtmlSpinbox object
     * @param f_objCalendar Calendar object
     */
    protected abstract void setSecondProperty(HtmlSpinBox f_objSpinBox,
            Calendar f_objCalendar);

    /**
     * Decodes the component.
     *
     * This method decodes the submitted value
     * from the input controls and sets it as
     * the submitted value for the UITime component.
     *
     * @param f_objContext the current FacesContext instance
     * @param f_objComponent the UIInput component instance whose value we wish
     *          to get from FacesContext.
     */
    public void decode(FacesContext f_objContext,
            UIComponent f_objComponent) {
        // trace
        m_objTrace.putBegin("decode", getClass());
        // check first 2 arguments
        CosminUtil.validateParam(f_objContext, f_objComponent);
        // find parameters included in HTTP request
        Map l_objMap = f_objContext.getExternalContext()
                .getRequestParameterMap();

        // The spin boxes are read from the component as they were set by the last encodeBegin;
        // decode before any encode fails with a NullPointerException.
        UITime l_objInputTime = (UITime) f_objComponent;
        HtmlSpinBox l_objHtmlHourSpinBox = l_objInputTime.getHour();
        HtmlSpinBox l_objHtmlMinuteSpinBox = l_objInputTime.getMinute();
        HtmlSpinBox l_objHtmlSecondSpinBox = l_objInputTime.getSecond();
        HtmlInputText l_objHourText = l_objHtmlHourSpinBox.getInputtext();
        HtmlInputText l_objMinText = l_objHtmlMinuteSpinBox.getInputtext();
        HtmlInputText l_objSecText = l_objHtmlSecondSpinBox.getInputtext();

        //get client Id
        String l_strHourID = l_objHourText.getClientId(f_objContext);
        String l_strMinuteID = l_objMinText.getClientId(f_objContext);
        String l_strSecondID = l_objSecText.getClientId(f_objContext);

        // The value is submitted only when all three fields were posted; if any one is missing, no
        // submitted value is set and the model is left as it was.
        if (l_objMap.containsKey(l_strHourID)
                && l_objMap.containsKey(l_strMinuteID)
                && l_objMap.containsKey(l_strSecondID)) {
            //set submitted value
            Object l_objValue = ((String) l_objMap.get(l_strHourID)).trim()
                    + ":" + ((String) l_objMap.get(l_strMinuteID)).trim()
                    + ":" + ((String) l_objMap.get(l_strSecondID)).trim();
            //get converter
            Converter l_objConverter = l_objInputTime.getConverter();
            // Without a converter the submitted value stays the raw string, for example "9:05:30"
            // built from "9 ", "05" and "30".
            if (l_objConverter != null) {
                try {
                    l_objValue = l_objConverter.getAsObject(f_objContext,
                            f_objComponent, (String) l_objValue);
                } catch (ConverterException f_objException) {
                    //trace
                    m_objTrace.putStack("KDCJ0501", f_objException);
                    //input value can't be converted to designated type
                    //isValid flag will be FALSE and valid message registered
                    //into FacesContext
                    f_objContext.addMessage(l_objInputTime
                            .getClientId(f_objContext),
                            new FacesMessage(MessageFormatter
                                    .formatMessage("KDCJ0501")));
                    // Marking the component invalid and returning early leaves no submitted value,
                    // so the update-model phase skips it.
                    l_objInputTime.setValid(false);
                    return;
                }
            }
            l_objInputTime.setSubmittedValue(l_objValue);
        }
        //trace
        m_objTrace.putEnd("decode", getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * This is the overridden method which encodes the
     * CosminInputTime component on beginning of the rendering.
     * <p>
     * Since CosminInputTime have no children at initializing phase,
     * childrens needs to be added in this method.
     * </p><p>
     * This method first obtains Calendar object based on
     * the value property.
     * Then creates an HtmlPanelGrid object, sets its
     * properties and adds it as child component.
     * Then adds three HtmlSpinBox objects on HtmlPanelGrid object
     * as child component corresponding to hour, minute, second,
     * separated by HtmlOutputLabel objects.
     * Finally sets the three HtmlSpinBox objects to CosminInputTime.
     * </p>
     * @param f_objContext the current FacesContext instance
     * @param f_objComponent the UIInput component instance whose value we wish
     *          to get from FacesContext.
     * @throws IOException if an input/output error occurs during the runtime.
     * @throws CjfccException if neither value nor value binding is set
     *          to the UITime
     * @throws IllegalStateException if the value can't be parsed
     * @throws RuntimeException if any non-Faces exceptions occurs
     *          during runtime.
     */
    public void encodeBegin(FacesContext f_objContext,
            UIComponent f_objComponent)
            throws IOException {
        //trace
        m_objTrace.putBegin("encodeBegin", getClass());

        try {
            // validate argument
            CosminUtil.validateParam(f_objContext, f_objComponent);

            UITime l_objInputTime = (UITime) f_objComponent;
            // The children are rebuilt on every render so the panel and spin boxes are never added
            // twice; this also drops any state kept in the old ones.
            l_objInputTime.getChildren().clear();

            Object l_objValue = ValueBindUtil.getBind(
                    f_objContext, l_objInputTime,
                    "value");
            ValueBinding l_objValueBind = f_objComponent.getValueBinding(
                      "value");
            // An error is raised only when there is neither a value nor a binding; a binding that
            // evaluates to null is allowed.
            if ((l_objValue == null) && (l_objValueBind == null)) {
                String[] l_strMessages = {"value", "inputTime"};
                //trace
                m_objTrace.putTrace("KDCJ0010", l_strMessages);
                throw new CjfccException(MessageFormatter
                        .formatMessageWithId("KDCJ0010",
                                l_strMessages));
            }

            // get calendar object
            Calendar l_objCalendar =
                    CosminUtil.getCalendar(f_objContext,
                    f_objComponent, l_objValue);

            // include common JavaScript
            ResourceUtil.includeCommonJavaScript(f_objContext);

            // Obtain HtmlPanelGrid object
            HtmlPanelGrid l_objPanel = new HtmlPanelGrid();
            // set HtmlPanelGrid properties
            setPanelProperties(l_objPanel);
            // The panel is added before it is filled, so the spin boxes join the tree under the
            // time component's naming context.
            l_objInputTime.getChildren().add(l_objPanel);

            // process the first HtmlSpinBox
            HtmlSpinBox l_objHour = new HtmlSpinBox();
            //set HtmlSpinBox properties
            setHourProperty(l_objHour, l_objCalendar);
            // The add order hour, colon, minute, colon, second sets the display order in the grid
            // row.
            l_objPanel.getChildren().add(l_objHour);

            // process HtmlOutputLabel for separating two HtmlSpinBox
            HtmlOutputLabel l_objLabel = new HtmlOutputLabel();
            l_objLabel.setValue(":");
            l_objPanel.getChildren().add(l_objLabel);

            // process the second HtmlSpinBox
            HtmlSpinBox l_objMinute = new HtmlSpinBox();
            //set HtmlSpinBox properties
            setMinuteProperty(l_objMinute, l_objCalendar);
            l_objPanel.getChildren().add(l_objMinute);

            // process HtmlOutputLabel for separating two HtmlSpinBox
            HtmlOutputLabel l_objSecondLabel = new HtmlOutputLabel();
            l_objSecondLabel.setValue(":");
            l_objPanel.getChildren().add(l_objSecondLabel);

            // process the third HtmlSpinBox
            HtmlSpinBox l_objSecond = new HtmlSpinBox();
            //set HtmlSpinBox properties
            setSecondProperty(l_objSecond, l_objCalendar);
            l_objPanel.getChildren().add(l_objSecond);

            //set HtmlSpinBox to UITime
            l_objInputTime.setHour(l_objHour);
            // The spin boxes stored here are the ones that decode reads the client ids from on the
            // next request.
            l_objInputTime.setMinute(l_objMinute);
            l_objInputTime.setSecond(l_objSecond);

        } catch (Throwable f_objException) {
            // A ParseException from the calendar step is turned into an IllegalStateException;
            // other types are rethrown unchanged after tracing.
            if (f_objException instanceof ParseException) {
                //trace
                m_objTrace.putStack("KDCJ0502", f_objException);
                //three HtmlSpinBoxes can't be created
                //because of parse failure
                throw new IllegalStateException(MessageFormatter
                        .formatMessageWithId("KDCJ0502"));
            } else if (f_objException instanceof IOException) {
                //trace
                m_objTrace.putStack("KDCJ0011",
                        f_objException.getMessage(), f_objException);
                throw (IOException) f_objException;
            } else if (f_objException instanceof CjfccException) {
                //trace
                m_objTrace.putStack("KDCJ0502", f_objException);
                // This branch comes after IOException and before RuntimeException, so a
                // CjfccException is traced under KDCJ0502, not under KDCJ0011 with other runtime
                // failures.
                throw (CjfccException) f_objException;
            } else if (f_objException instanceof RuntimeException) {
                //trace
                m_objTrace.putStack("KDCJ0011",
                        f_objException.getMessage(), f_objException);
                throw (RuntimeException) f_objException;
            } else if (f_objException instanceof Error) {
                //trace
                m_objTrace.putStack("KDCJ0011",
                        f_objException.getMessage(), f_objException);
                // A checked Throwable of any type not listed here is neither traced nor rethrown,
                // so encoding then continues to the end trace.
                throw (Error) f_objException;
            }
        }
        //trace
        m_objTrace.putEnd("encodeBegin", getClass(),
                Constants.CJFCC_SEQUENCE * COMPONENT_SIZE);
    }

}
