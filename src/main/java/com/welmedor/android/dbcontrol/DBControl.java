/*
 * Command-line client for the remote control server: control connects, sends the command as a
 * serialized String plus any payload, flushes, and then reads the reply. Download and getlicense
 * replies are copied byte by byte into files, while upload and license replies are printed.
 */
package com.welmedor.android.dbcontrol;

import com.welmedor.utility.DateUtil;
import com.welmedor.utility.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

/**
 * 远程数据库更新程序
 */

public class DBControl {


    public static String sDownloadPath = null;

    public static void setDownloadPath(String downloadPath) {
        sDownloadPath = downloadPath;
    }

    @SuppressWarnings("unchecked")
    public static void control(String[] args) throws Exception {
        // Needs at least address, port and command; upload also needs a file path, so three
        // arguments with upload prints usage and returns.
        if (args.length < 3 || (args[2].equals("upload") && args.length < 4)) {
            System.out.println("用法：");
            System.out.println("java Control IP地址 端口 命令(download upload)");
            return;
        }
        Socket socket = new Socket(args[0], Integer.parseInt(args[1]));// 向服务器发出请求
        OutputStream os = socket.getOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(os)); // 输出对象流
        // 发送命令
        oos.writeObject(args[2]);
        // The command is written before any payload because the server reads it first to decide
        // how to read the rest.
        if (args[2].equals("download")) {
            System.out.println(">>>下载数据库文件 ......start");
        } else if (args[2].equals("upload")) {
            System.out.println(">>>上传数据库文件 ......start");
            // 传送对象
            HashMap file = new HashMap();
            // The file bytes go under the key db, which the server reads back from the map.
            file.put("db", FileUtil.readByte(args[3]));
            oos.writeObject(file);
        } else if (args[2].equals("license")) {
            System.out.println("更新产品授权文件 ......start");
            // 传送对象
            oos.writeObject(FileUtil.readText("license.xml"));
        } else if (args[2].equals("getlicense")) {
            System.out.println("获取产品授权文件 ......start");
        } else {
            System.out.println(">>>错误的远程控制类型。");
            socket.close();
            return;
        }
        // 清空缓存
        oos.flush();
        // The output is flushed before the reply is read, so the buffered command reaches the
        // server instead of both sides waiting.
        InputStream in = socket.getInputStream();
        // Uses the server's filtering stream, so only String, HashMap and byte array objects can
        // be read back.
        ObjectInputStream ois = SocketServer.createObjectInputStream(in);

        if (args[2].equals("download")) {
            // Names the file download plus a yyyyMMddHHmmss timestamp and .data, inside
            // sDownloadPath, which must be set first.
            FileOutputStream fos = new FileOutputStream(sDownloadPath + File.separator + "download" + DateUtil.getCurrentDateTime("yyyyMMddHHmmss") + ".data");
            int len = 0;
            byte[] buf = new byte[1024];
            // Copies until the server closes its stream, 1024 bytes at a time.
            while ((len = ois.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            System.out.println(">>>数据库文件下载结束。");
        } else if (args[2].equals("upload")) {
            System.out.println(ois.readObject());
            System.out.println(">>>数据库上传结束。");
        } else if (args[2].equals("license")) {
            System.out.println(ois.readObject());
            System.out.println(">>>授权文件更新成功。");
        }

        if (args[2].equals("getlicense")) {
            FileOutputStream fos = new FileOutputStream("licensebak.xml");
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = ois.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            System.out.println(">>>授权文件下载结束。");
        }
        ois.close();
        oos.close();
        socket.close();

    }

}
