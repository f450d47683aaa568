package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UITreeNode;

/**
 * ツリーの子供用のコンポーネント
 */
public class HtmlTreeNode
    extends UITreeNode
{
}
