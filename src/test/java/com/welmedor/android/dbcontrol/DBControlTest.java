/*
 * Tests DBControl, a command-line client that downloads or uploads the database file through
 * SocketServer over Java object streams. The first test runs a real SocketServer on a free port
 * against a temporary database. The second fakes the server so that it replies with an object of
 * the wrong class. The third checks the usage text printed for too few arguments.
 */
package com.welmedor.android.dbcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welmedor.framework.data.DBConf;
import com.welmedor.utility.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

public class DBControlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 10000)
	public void downloadAndUploadTheDatabaseFile() throws Exception {
		File db = tmp.newFile("app.db");
		FileUtil.writeText(db.getPath(), "旧数据库");
		// The server finds the database through this static URL: jdbc.adj: followed by the file
		// path.
		DBConf._JDBC_URL = "jdbc.adj:" + db.getPath();
		// Binds and closes a socket to learn a free port for the server.
		ServerSocket free = new ServerSocket(0);
		free.close();
		String port = String.valueOf(free.getLocalPort());
		SocketServer server = new SocketServer("127.0.0.1", free.getLocalPort());
		// Daemon, so the server thread does not keep the JVM alive after the test.
		server.setDaemon(true);
		server.start();
		// Waits until the server has bound its socket; otherwise the client could connect before
		// it listens.
		while (server.serverSocket == null) {
			Thread.sleep(10);
		}
		// 提前断开的客户端不影响后续连接
		new Socket("127.0.0.1", free.getLocalPort()).close();

		File downloads = tmp.newFolder();
		DBControl.setDownloadPath(downloads.getPath());
		// The arguments are host, port and command; download writes one file into the download
		// path.
		DBControl.control(new String[] { "127.0.0.1", port, "download" });
		File[] got = downloads.listFiles();
		assertEquals(1, got.length);
		// The downloaded file matches the database byte for byte.
		assertArrayEquals(FileUtil.readByte(db.getPath()), FileUtil.readByte(got[0].getPath()));

		File upload = tmp.newFile("new.db");
		FileUtil.writeText(upload.getPath(), "新数据库");
		// upload takes the source file as a fourth argument and replaces the server's database
		// with it.
		DBControl.control(new String[] { "127.0.0.1", port, "upload", upload.getPath() });
		assertEquals("新数据库", FileUtil.readText(db.getPath()));
	}

	@Test(timeout = 10000)
	public void aReplyOfAnotherClassIsRefused() throws Exception {
		ServerSocket fake = new ServerSocket(0);
		// The fake server reads the client's two objects and answers with a Date instead of the
		// expected reply class.
		Thread reply = new Thread(() -> {
			try (Socket client = fake.accept()) {
				ObjectInputStream in = new ObjectInputStream(client.getInputStream());
				in.readObject();
				in.readObject();
				ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
				out.writeObject(new Date());
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		reply.start();
		String port = String.valueOf(fake.getLocalPort());
		String upload = tmp.newFile("new.db").getPath();
		// The client is expected to reject the Date with InvalidClassException rather than use it.
		assertThrows(InvalidClassException.class,
				() -> DBControl.control(new String[] { "127.0.0.1", port, "upload", upload }));
		fake.close();
	}

	@Test
	public void tooFewArgumentsPrintTheUsage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Two arguments are too few even for download, so only the usage text is printed.
			DBControl.control(new String[] { "127.0.0.1", "1" });
		} finally {
			// Restores the real System.out even if control throws.
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").startsWith("用法："));
	}
}
