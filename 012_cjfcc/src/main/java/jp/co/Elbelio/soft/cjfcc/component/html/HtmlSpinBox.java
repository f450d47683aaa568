/*
 * Spin box component that selects its renderer by type name. Its child tree is built by
 * setChildComponents: a one-row table whose first cell holds the text input and whose second cell
 * holds a one-column grid of up link, spacer label and down link. References to the two links and
 * the input are then handed back to the spin box so later code can reach them directly. The table,
 * row and cells are HtmlAny instances, so their markup comes from that class.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import java.util.List;

import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.component.UISpinBox;

/**
 * 上下のボタンで値を切り替えるスピンボックスを表す
 */
public class HtmlSpinBox extends UISpinBox
{
  public static final String SPIN_RENDERER_TYPE = "SpinBoxRenderer";
  private static final String SPIN_UPBUTTON_IMAGE = "/images/up.gif";
  private static final String SPIN_DOWNBUTTON_IMAGE = "/images/down.gif";
  /**
   * Tiny font size applied to the label placed between the two buttons.
   */
  private static final String SPIN_LABEL_STYLE = "font-size: 3px;";

  /**
   * コンストラクタ
   */
  public HtmlSpinBox()
  {
    setRendererType(SPIN_RENDERER_TYPE);
  }

  /**
   * このSpinBoxの入力テキストと前と後ろボタンを作成する。
   * @param f_objContext フェーズコンテキスト
   * @param f_objSpinBox 子供をつけるBean
   */
  public static void setChildComponents(FacesContext f_objContext,
                                        UISpinBox f_objSpinBox)
  {
    // Clearing first means a repeated call rebuilds the tree instead of adding a second copy.
    f_objSpinBox.getChildren().clear();

    // Outer table shown inline with no padding or spacing, so the input and buttons sit on one
    // line.
    HtmlAny      l_objPanel       = new HtmlAny();
      l_objPanel.setTagName("table");
	  l_objPanel.setAttribute("style","display: inline");
	  l_objPanel.setAttribute("cellpadding","0pt");
	  l_objPanel.setAttribute("cellspacing","0pt");
	// set panel child
	HtmlAny      l_objPanelChild       = new HtmlAny();
	  l_objPanelChild.setTagName("tr");
	  l_objPanel.getChildren().add(l_objPanelChild);
	// 子供　の子供
	HtmlAny      l_objPanelChildTd1       = new HtmlAny();
	  l_objPanelChildTd1.setTagName("td");
	  l_objPanelChild.getChildren().add(l_objPanelChildTd1);
	HtmlAny      l_objPanelChildTd2       = new HtmlAny();
	  l_objPanelChildTd2.setTagName("td");
	  l_objPanelChild.getChildren().add(l_objPanelChildTd2);

    // One column, so each child of this grid becomes its own row: up link, label, down link
    // stacked vertically.
    HtmlPanelGrid l_objCPanel       = new HtmlPanelGrid();
    l_objCPanel.setCellpadding("0pt");
    l_objCPanel.setCellspacing("0pt");
    l_objCPanel.setColumns(1);
    l_objCPanel.setStyle("display: inline");
    // The grid, links and input each get a generated unique id from the utility, so several spin
    // boxes on one page do not clash.
    l_objCPanel.setId(CosminUtil.getUniqueId(f_objContext));

    HtmlOutputLink l_objUpLink     = new HtmlOutputLink();
    l_objUpLink.setId(CosminUtil.getUniqueId(f_objContext));
    HtmlGraphicImage l_objUpImage = new HtmlGraphicImage();
    l_objUpImage.setStyleClass("cjfccSpinButton");
    // Both button images are served through the file provider path with a shared style class.
    l_objUpImage.setUrl("/CjfccFileProvider?path=/cjfcc_pub/images/up.gif");
    l_objUpLink.getChildren().add(l_objUpImage);

    HtmlOutputLink l_objDownLink   = new HtmlOutputLink();
    l_objDownLink.setId(CosminUtil.getUniqueId(f_objContext));
    HtmlGraphicImage l_objDownImage = new HtmlGraphicImage();
    l_objDownImage.setStyleClass("cjfccSpinButton");
    l_objDownImage.setUrl("/CjfccFileProvider?path=/cjfcc_pub/images/down.gif");
    l_objDownLink.getChildren().add(l_objDownImage);

    HtmlInputText l_objText = new HtmlInputText();
    l_objText.setId(CosminUtil.getUniqueId(f_objContext));

    HtmlOutputLabel l_objLabel = new HtmlOutputLabel();
    l_objLabel.setStyle(SPIN_LABEL_STYLE);

    // The adding order fixes the vertical order of the buttons; swapping these lines swaps the up
    // and down buttons.
    List           l_objCList = l_objCPanel.getChildren();
    l_objCList.add(l_objUpLink);
    l_objCList.add(l_objLabel);
    l_objCList.add(l_objDownLink);

	l_objPanelChildTd1.getChildren().add(l_objText);
	l_objPanelChildTd2.getChildren().add(l_objCPanel);

    f_objSpinBox.getChildren().add(l_objPanel);

    // Stored references point to the same objects placed in the tree, so changes made through them
    // show up in the rendered output.
    f_objSpinBox.setUpLink(l_objUpLink);
    f_objSpinBox.setDownLink(l_objDownLink);
    f_objSpinBox.setInputtext(l_objText);
  }
}
