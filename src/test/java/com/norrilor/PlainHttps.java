/*
 * Robolectric shadow of SchemeRegistryFactory.createDefault: DefaultHttpClient asks it for its
 * scheme registry and gets one in which http and https both use PlainSocketFactory, with the https
 * factory changing only the port at connect time.
 */
package com.norrilor;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The host's part for https with DefaultHttpClient (the older ticket fetch): Robolectric's android-all
 * holds Android's own org.apache.http.conn.ssl.SSLSocketFactory, which httpclient 4.5 cannot use
 * (IncompatibleClassChangeError; a device has the whole legacy library). Here https goes as plain http
 * to the server replacement's port 80. Named in src/test/resources/robolectric.properties, so every
 * test and the start command share one sandbox (and one server).
 */
@Implements(SchemeRegistryFactory.class)
public class PlainHttps {

	@Implementation
	protected static SchemeRegistry createDefault() {
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		// Registered with default port 443 so https requests resolve routes as usual; the override
		// below changes only where the socket goes, and no TLS handshake is ever made.
		schemes.register(new Scheme("https", 443, new PlainSocketFactory() {
			@Override
			public Socket connectSocket(Socket socket, InetSocketAddress to, InetSocketAddress from, HttpParams params) throws IOException {
				// Keeps the resolved address from the route and swaps only the port, so an https
				// request for a host reaches that host on port 80 as plain bytes.
				return super.connectSocket(socket, new InetSocketAddress(to.getAddress(), 80), from, params);
			}
		}));
		return schemes;
	}
}
