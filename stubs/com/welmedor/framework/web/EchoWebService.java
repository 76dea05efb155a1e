// Stand-in for the maker's web service, which can't be had: it answers each POST with the JSON object it was sent.
package com.welmedor.framework.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * 回显Web服务：java com.welmedor.framework.web.EchoWebService 端口
 */
public class EchoWebService {

	public static HttpServer start(int iPort) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		// Echoes every body unchanged on every path instead of serving requests.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream is = exchange.getRequestBody();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {
					bos.write(buffer, 0, count);
				}
				byte[] reply = bos.toByteArray();
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream os = exchange.getResponseBody();
				os.write(reply);
				os.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("回显Web服务已启动：http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
