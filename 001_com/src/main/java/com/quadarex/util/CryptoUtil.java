/*
 * Decrypts AES/CBC/PKCS5 data from a stream or a local file into a UTF-8 string. Both public
 * methods build the same key and IV from fixed strings, read all input into one byte array through
 * a private helper, and decrypt it in a single doFinal call. Any failure returns null instead of
 * throwing.
 */
package com.quadarex.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    //解密网络流
	public static String decryptStream(InputStream inputStream){
        String keyStr = "AES_KEY_16_BYTES";
        byte[] raw = keyStr.getBytes();
        // AES accepts 16, 24 or 32 key bytes, and CBC needs a 16-byte IV; both come from the
        // strings' bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        byte[] ivByte = "AES_IV_16_BYTES_".getBytes();
        IvParameterSpec iv = new IvParameterSpec(ivByte);
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// A wrong key, altered data or a length that is not a multiple of 16 makes doFinal
			// throw; the catch below turns that into a null result.
			byte[] buffer = readStream(inputStream);
            byte[] decryptedData = cipher.doFinal(buffer);
            result = new String(decryptedData, "UTF-8");
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
		return result;
    }

    //解密本地文件
    public static String decryptFile(String filePath){
        String keyStr = "AES_KEY_16_BYTES";
        byte[] raw = keyStr.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        byte[] ivByte = "AES_IV_16_BYTES_".getBytes();
        IvParameterSpec iv = new IvParameterSpec(ivByte);
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] buffer = readFile(filePath);
            byte[] decryptedData = cipher.doFinal(buffer);
            result = new String(decryptedData, "UTF-8");
        } catch (Exception e) {
			e.printStackTrace();
        }
		return result;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns 0 or -1, and returns null on
     * IOException, which makes the caller's doFinal fail and return null. The stream is not closed
     * here, so the caller keeps ownership of it.
     */
    private static byte[] readStream(InputStream inStream) {
        try {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) > 0) {
                outSteam.write(buffer, 0, len);
            }
            return outSteam.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // 读取文件
    private static byte[] readFile(String filePath) {
        File file = new File(filePath);
        byte[] data = null;
        try {
            data = new byte[(int) file.length()];
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            dis.readFully(data);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }



    }
