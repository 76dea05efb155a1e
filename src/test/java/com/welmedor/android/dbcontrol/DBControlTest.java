package com.welmedor.android.dbcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmedor.framework.data.DBConf;
import com.welmedor.utility.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

public class DBControlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadAndUploadTheDatabaseFile() throws Exception {
		File db = tmp.newFile("app.db");
		FileUtil.writeText(db.getPath(), "旧数据库");
		DBConf._JDBC_URL = "jdbc.adj:" + db.getPath();
		ServerSocket free = new ServerSocket(0);
		free.close();
		String port = String.valueOf(free.getLocalPort());
		SocketServer server = new SocketServer("127.0.0.1", free.getLocalPort());
		server.setDaemon(true);
		server.start();
		while (server.serverSocket == null) {
			Thread.sleep(10);
		}

		File downloads = tmp.newFolder();
		DBControl.setDownloadPath(downloads.getPath());
		DBControl.control(new String[] { "127.0.0.1", port, "download" });
		File[] got = downloads.listFiles();
		assertEquals(1, got.length);
		assertArrayEquals(FileUtil.readByte(db.getPath()), FileUtil.readByte(got[0].getPath()));

		File upload = tmp.newFile("new.db");
		FileUtil.writeText(upload.getPath(), "新数据库");
		DBControl.control(new String[] { "127.0.0.1", port, "upload", upload.getPath() });
		assertEquals("新数据库", FileUtil.readText(db.getPath()));
	}

	@Test
	public void tooFewArgumentsPrintTheUsage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			DBControl.control(new String[] { "127.0.0.1", "1" });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").startsWith("用法："));
	}
}
