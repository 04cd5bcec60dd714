/*
 * Gives Gson the full generic type List<PromoBean>, which a plain class literal can't express, for
 * parsing banner lists.
 */
package vO6W.popup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vO6W.model.PromoBean;

final class ListTypeToken extends TypeToken<List<PromoBean>> {
	final ListSessionHandler handler;

	ListTypeToken(ListSessionHandler listsessionhandler) {
		handler = listsessionhandler;
	}
}
