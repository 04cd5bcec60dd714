package vO6W.popup;

import com.google.gson.reflect.TypeToken;

import vO6W.model.PromoBean;

final class ItemTypeToken extends TypeToken<PromoBean>{
	final ItemSessionHandler session;

	ItemTypeToken(ItemSessionHandler session) {
		super();
		this.session = session;
	}
}
