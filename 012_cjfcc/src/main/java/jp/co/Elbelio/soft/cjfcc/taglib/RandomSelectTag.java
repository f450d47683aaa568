package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

/**
 *  ランダム表示するコンポーネントのタグ
 *  CosminComponentTagを継承する。
 */
public class RandomSelectTag extends CosminComponentTag {
		/**
		 *	本文に <code>RandomSelect</code> コンポーネントであることを示す。
		 */
		public static final String RANDOM_COMPONENT_TYPE = "RandomSelect";
		/**
		 *	本文に <code>RandomSelectRenderer</code> レンダラーであることを示す。
		 */
		public static final String RANDOM_RENDERER_TYPE = "RandomSelectRenderer";

		/**
		 * コンポーネントタイプを返す.
		 * @return java.lang.String
		 */
		public String getComponentType() {
				return RANDOM_COMPONENT_TYPE;
		}

		/**
		 * RendererType を返す
		 */
		public String getRendererType() {
				return RANDOM_RENDERER_TYPE;
		}
		
		/**
		 * 指定されたコンポーネントにプロパティを設定します。
		 * @param f_objComponent コンポーネント
		 */
		protected void setProperties(UIComponent f_objComponent)
		{
			// No attributes beyond those of the parent are bound, so this override only delegates.
			super.setProperties(f_objComponent);
		}
}
