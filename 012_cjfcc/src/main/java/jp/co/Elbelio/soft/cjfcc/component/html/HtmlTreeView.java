/*
 * Tree view component whose only behaviour here is choosing its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UITreeView;

/**
 * ツリービューを表すコンポーネント
 */
public class HtmlTreeView
    extends UITreeView
{
  public static final String TREE_VIEW_RENDERER_TYPE = "TreeViewRenderer";

  /**
   * コンストラクタ
   */
  public HtmlTreeView()
  {
    setRendererType(TREE_VIEW_RENDERER_TYPE);
  }
}
