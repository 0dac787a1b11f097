/*
 * STAND-IN for the SN activation server, for tests and local runs. It is NOT the real server: a
 * plain HTTP server on 127.0.0.1 that refuses every serial number. Whatever the path, method or
 * body, it answers 200 with the JSON {"error":"0","type":"androidSNUpload","return":"0"}, which
 * OBDMain.check_iOBD2 reads as "SN wrong" (error "0" = the request was understood, return "0" =
 * not activated). The app's client network.MobileService posts the request JSON
 * {"type":"androidSNUpload","info":{"androidSN":...,"androidVerCar":"vw"}} to getUrl().
 * Stand-alone: java com.ralmezo.stub.ActivationServer [port]   (port 0 = any free port)
 */
package com.ralmezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ActivationServer {

	public static final String PATH = "/Service/Mobile";
	public static final String REFUSAL = "{\"error\":\"0\",\"type\":\"androidSNUpload\",\"return\":\"0\"}";

	private final int requestedPort;
	private HttpServer server;
	private volatile int requests;

	public ActivationServer(int port) {
		requestedPort = port;
	}

	public ActivationServer() {
		this(0);
	}

	public static void main(String[] args) throws Exception {
		ActivationServer s = new ActivationServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		s.start();
		System.out.println("Activation stand-in listening on " + s.getUrl());
	}

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				byte[] buf = new byte[1024];
				while (in.read(buf) > 0) {
					// the request is read and ignored: every SN is refused
				}
				requests++;
				byte[] answer = REFUSAL.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(200, answer.length);
				OutputStream out = ex.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The port listened on, or -1 before start(). */
	public int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** The address to give MobileService (the setting "activationServer" of "iobd2"). */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	/** Requests answered so far. */
	public int getRequests() {
		return requests;
	}
}
