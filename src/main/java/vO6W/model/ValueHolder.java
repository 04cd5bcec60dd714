package vO6W.model;

/**
 * A request to the promo server: the method and its parameters.
 */
public final class ValueHolder {
	private int method;
	private Object object;

	public void setMethod(int method) {
		this.method = method;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
