/*
 * Static helpers shared by the engine. The println debug output is gated by _LOG. Exchange logging
 * writes the request and response of a call as JSON files, only when the exchange flags are set.
 * Other helpers copy an asset into a file path and build a device identifier. The flags are public
 * static fields, so callers must set them before the exchange calls they affect.
 */
package com.solsalio.android.engine;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welmedor.framework.vo.GSon;
import com.welmedor.framework.vo.IVO;
import com.welmedor.framework.vo.OVO;
import com.welmedor.utility.DateUtil;
import com.welmedor.utility.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class EngineTool {

    /**
     * Off by default, so println prints nothing until a caller sets this to true.
     */
    public static boolean _LOG = false;

    /**
     * logExchageData writes files only when this is true and _LOG_EXCHANGE_FILE is non-null; that
     * second value is used as a directory and created if needed.
     */
    public static boolean _LOG_EXCHANGE_DATA = false;
    public static String _LOG_EXCHANGE_FILE = null;

    /**
     * 记录交换日志
     *
     * @param ivo
     * @param ovo
     */
    public static void logExchageData(IVO ivo, OVO ovo) {
        // Printed on every call whatever _LOG holds, unlike println.
        System.out.println("记录日志：" + _LOG_EXCHANGE_DATA + " - " + _LOG_EXCHANGE_FILE);
        if (_LOG_EXCHANGE_DATA && _LOG_EXCHANGE_FILE != null) {
            FileUtil.mkdir(_LOG_EXCHANGE_FILE);
            // 文件名：服务名-数据类型-时间戳
            String sIvoJSON = GSon.ivoToJSON(ivo);
            // Names look like "<service>-ivo-<yyyyMMddHHmmss>.json". Two exchanges of one service
            // in the same second get the same name. The ivo and ovo files share one stamp.
            String sStamp = DateUtil.getCurrentDateTime("yyyyMMddHHmmss");
            FileUtil.writeText(_LOG_EXCHANGE_FILE + File.separator + ivo.sService + "-ivo-" + sStamp + ".json", sIvoJSON);
            String sOvoJSON = GSon.ovoToJSON(ovo);
            FileUtil.writeText(_LOG_EXCHANGE_FILE + File.separator + ivo.sService + "-ovo-" + sStamp + ".json", sOvoJSON);
        }
    }

    public static void println(Object o) {
        if (_LOG) {
            System.out.println("ET:" + o);
        }
    }

    /**
     * Copies the asset whose name equals the target file's name into that path, creating the
     * parent directory first; fileDbs must have a parent, since getParentFile is dereferenced, and
     * an existing file is overwritten by FileOutputStream.
     */
    public static void copySystemDb(File fileDbs, Context context) throws IOException {
        String sDbsPath = fileDbs.getParentFile().getPath();
        String sDbsName = fileDbs.getName();

        // 系统路径
        FileUtil.mkdir(sDbsPath);
        String sDbFile = sDbsPath + File.separator + sDbsName;

        // 从assets复制到目标文件
        InputStream is = context.getResources().getAssets().open(sDbsName);
        FileOutputStream fos = new FileOutputStream(sDbFile);
        byte[] buffer = new byte[1024];
        int count = 0;
        // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the count
        // actually read is written.
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.close();
        is.close();
    }

    /**
     * Same steps as copySystemDb: the asset named like fileLicense overwrites the file at that
     * path.
     */
    public static void copyLicense(File fileLicense, Context context) throws IOException {
        String sDbsPath = fileLicense.getParentFile().getPath();
        String sDbsName = fileLicense.getName();

        // 系统路径
        FileUtil.mkdir(sDbsPath);
        String sDbFile = sDbsPath + File.separator + sDbsName;

        // 从assets复制到目标文件
        InputStream is = context.getResources().getAssets().open(sDbsName);
        FileOutputStream fos = new FileOutputStream(sDbFile);
        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.close();
        is.close();
    }

    /**
     * @param act
     * @return 手机IMEI号
     */
    public static String getMachineIMEICode(Context act) {
        // Concatenating with "" turns each null id into the text "null" instead of throwing. The
        // fallback UUID takes the Android id's hash as its high 64 bits, and the device-id hash
        // shifted left 32 and ORed with the SIM serial hash as its low bits.
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String sImei = deviceUuid.toString();
        // Only a missing device id, seen as the text "null", selects the UUID; otherwise the
        // device id itself is returned.
        if (tmDevice.equals("null")) {
            sImei = deviceUuid.toString();
        } else {
            sImei = tmDevice;
        }
        return sImei;
    }

}
