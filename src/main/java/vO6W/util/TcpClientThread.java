package vO6W.util;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Sends one line to the promo server at host:port and hands the answer to the handler.
 */
public final class TcpClientThread extends Thread {
	private static final long TIMEOUT = 10000L;
	// an answered list of items is one line, longer than the codec's default limit
	private static final int MAX_LINE = 1 << 20;

	private final String address;
	private final String body;
	private final IoHandlerAdapter handler;

	public TcpClientThread(String address, String body, IoHandlerAdapter handler) {
		super();
		this.address = address;
		this.body = body;
		this.handler = handler;
	}

	public void run() {
		NioSocketConnector connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(TIMEOUT);
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		codec.setDecoderMaxLineLength(MAX_LINE);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(handler);
		try {
			int colon = address.lastIndexOf(':');
			ConnectFuture future = connector.connect(new InetSocketAddress(
					address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))));
			IoSession session = future.awaitUninterruptibly().getSession();
			session.write(body);
			// the handler closes the session once the answer is in
			session.getCloseFuture().awaitUninterruptibly(TIMEOUT);
		} catch (RuntimeIoException e) {
			e.printStackTrace();
		} finally {
			connector.dispose();
		}
	}
}
