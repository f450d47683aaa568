package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.NamingContainer;
import javax.faces.component.StateHolder;
import javax.faces.component.UIInput;

/**
 * COSMINの拡張コンポーネント入力関係の親クラス。
 * JSFが定めるUIInput型を継承する。
 *
 */
public class UICosminInput extends UIInput implements NamingContainer,StateHolder {}
