/*
 * Holds shared navigation-bar items, each a BaseItem pairing one resource id with the kind of
 * resource it names: a drawable for an image, a string for text, or a layout for a custom view.
 */
package com.valdenor.financing.widget;

import com.valdenor.financing.R;
import com.valdenor.financing.widget.NavigationBar.NavItem;
import com.valdenor.financing.widget.NavigationBar.NavItem.ResType;

public class NavItems {

	public static final NavItem back = img(R.drawable.icon_topback);
    public static final NavItem save = text(R.string.activity_writecomment_save);
	public static final NavItem login = view(R.layout.nav_item_login);
	public static final NavItem wasLogin = view(R.layout.nav_item_was_login);
	public static final NavItem filter = view(R.layout.nav_item_select);
	public static final NavItem rule = text(R.string.title_right_rule);
	private static NavItem text(int stringId) {
		return new BaseItem(stringId, ResType.string);
	}

	private static NavItem img(int drawableId) {
		return new BaseItem(drawableId, ResType.drawable);
	}

	private static NavItem view(int layoutId) {
		return new BaseItem(layoutId, ResType.layout);
	}

	private static class BaseItem implements NavItem {

		private int resId;
		private ResType resType;
		/**
		 * The id is always the resource id, so an item's identity is its resource.
		 */
		private int id;

		public BaseItem(int resId, ResType resType) {
			super();
			this.resId = resId;
			this.id = resId;
			this.resType = resType;
		}

		@Override
		public int getResId() {
			return resId;
		}

		@Override
		public ResType getResType() {
			return resType;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public int hashCode() {
			// Mixes id, resId and resType with the usual multiply-by-31 scheme; a null resType
			// counts as 0.
			final int prime = 31;
			int result = 1;
			result = prime * result + id;
			result = prime * result + resId;
			result = prime * result + ((resType == null) ? 0 : resType.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			BaseItem other = (BaseItem) obj;
			// Equality checks only id, which is the resource id, so two items built from the same
			// resource number compare equal whatever their type.
			if (id != other.id)
				return false;
			return true;
		}

	}
}
