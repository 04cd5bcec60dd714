/*
 * Gives Gson the PromoBean type through TypeToken subclassing, for parsing single-item replies.
 */
package vO6W.popup;

import com.google.gson.reflect.TypeToken;

import vO6W.model.PromoBean;

final class ItemTypeToken extends TypeToken<PromoBean>{
	final ItemSessionHandler handler;

	ItemTypeToken(ItemSessionHandler handler) {
		super();
		this.handler = handler;
	}
}
