package vO6W.model;

import java.util.List;

/**
 * One promoted item as the promo server sends it. type 1 shows the pictures in a slide dialog,
 * 2 opens the link as a web page, 3 downloads the package at the link.
 */
public final class PromoBean {
	private String icon;
	private String title;
	private String desc;
	private int type;
	private String show;
	private String link;
	private List<String> pics;

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}

	public String getShow() {
		return show;
	}

	public String getLink() {
		return link;
	}

	public List<String> getPics() {
		return pics;
	}
}
