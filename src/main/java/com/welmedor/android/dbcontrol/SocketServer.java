/*
 * Serves control connections one at a time: run binds the given address and port, then loops
 * accepting sockets, reading a command String and either streaming the database file back or
 * overwriting it with uploaded bytes. A failing connection is printed and closed without stopping
 * the loop; only a bind or accept failure ends run.
 */
package com.welmedor.android.dbcontrol;

import com.welmedor.framework.data.DBConf;
import com.welmedor.utility.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

/**
 * 远程控制服务器，处理数据库文件的下载与上传指令
 */
public class SocketServer extends Thread {

	ServerSocket serverSocket;

	private int PORT = 0;

	private String IP = null;

	public String encoding = "gbk";

	public SocketServer(String ipAddress, int iPort) {
		IP = ipAddress;
		PORT = iPort;
	}

	@SuppressWarnings("unchecked")
	public void run() {

		try {
			serverSocket = new ServerSocket(PORT, 10,
					InetAddress.getByName(IP));

			System.out.println("控制服务器启动:" + serverSocket.getInetAddress() + ":"
					+ PORT);

			while (true) {
				Socket socket = serverSocket.accept();
				try {
					InputStream in = socket.getInputStream();
					// 带缓冲的输入流
					ObjectInputStream ois = createObjectInputStream(in);

					// The command is matched case-insensitively, so UPLOAD and upload act alike;
					// any other command gets no reply and the socket is closed.
					String recStr = ois.readObject().toString();
					System.out.println("远程控制指令：" + recStr);

					if (recStr.equalsIgnoreCase("download")) {
						OutputStream os = socket.getOutputStream();
						// 输出
						ObjectOutputStream oos = new ObjectOutputStream(
								new BufferedOutputStream(os));

						System.out.println("下载文件");
						// The file path is the JDBC URL with as many leading characters dropped as
						// the jdbc.adj: prefix has, so the URL must start with that prefix.
						String sFileName = DBConf._JDBC_URL
								.substring("jdbc.adj:".length());
						System.out.println("sFileName---------------=" + sFileName);
						// Sends raw bytes rather than an object, which the client reads with read
						// until end of stream.
						oos.write(FileUtil.readByte(sFileName));

						oos.close();
						os.close();
					} else if (recStr.equalsIgnoreCase("upload")) {
						System.out.println("上传文件");
						String sFileName = DBConf._JDBC_URL
								.substring("jdbc.adj:".length());
						HashMap map = (HashMap) ois.readObject();
						if (map != null) {
							// A null map skips the write but still answers with the success text.
							FileUtil.writeByte(sFileName,(byte[]) map.get("db"));
						}
						OutputStream os = socket.getOutputStream();
						ObjectOutputStream oos = new ObjectOutputStream(
								new BufferedOutputStream(os));
						oos.writeObject("覆盖成功！");

						oos.flush();
						oos.close();
					}
					// close ois
					ois.close();
				} catch (Exception eClient) {
					// 单个客户端出错不影响后续连接
					eClient.printStackTrace();
				} finally {
					// close streams
					closeSocket(socket);
				}
			}
		} catch (Exception eWS1) {
			eWS1.printStackTrace();
		}

	}

	static ObjectInputStream createObjectInputStream(InputStream in) throws IOException {
		// Checks each class named in the stream before loading it and throws InvalidClassException
		// for anything except String, HashMap and byte arrays.
		return new ObjectInputStream(new BufferedInputStream(in)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!"java.lang.String".equals(name)
						&& !"java.util.HashMap".equals(name)
						&& !"[B".equals(name)) {
					throw new InvalidClassException(name, "Unsupported class");
				}
				return super.resolveClass(desc);
			}
		};
	}

	void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (IOException ioE) {
			ioE.printStackTrace();
		}

		System.out.println(socket + "离开了HTTP服务器");
	}

}
