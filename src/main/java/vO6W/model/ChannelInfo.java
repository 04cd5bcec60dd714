package vO6W.model;

/**
 * Who asks the promo server: channel code, package name and device id.
 */
public final class ChannelInfo {
	private String channel;
	private String pack;
	private String xid;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}
}
