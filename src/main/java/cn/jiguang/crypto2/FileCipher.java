/*
 * Encrypts or decrypts a whole file in one pass: crypt reads the entire input into memory, runs it
 * through a single doFinal call and writes the result to the output file, while encrypt only fixes
 * the mode. Both the secret key and the IV are taken from the same key string. Any exception is
 * logged as a warning instead of being thrown, and both streams are closed in finally.
 */
package cn.jiguang.crypto2;

import cn.jiguang.log2.Logger;
import cn.jiguang.util2.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.StringDecoder;

public class FileCipher {

    /**
     * Returns normally even on failure, so callers can only learn of errors from the log.
     */
    public static void encrypt(String key, File file, File outFile) {
        crypt(Cipher.ENCRYPT_MODE, key, file, outFile);
    }

    /**
     * The mode is a Cipher constant such as ENCRYPT_MODE or DECRYPT_MODE. A key shorter than 16
     * characters makes substring throw, which ends up as a logged warning.
     */
    public static void crypt(int mode, String key, File file, File outFile) {
        FileInputStream fs = null;
        FileOutputStream out = null;
        try {
            // the IV is the first 16 characters of the key
            String iv = key.substring(0, 16);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mode
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + outFile.getAbsolutePath());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(mode, secretKeySpec, ivParameterSpec);
            fs = new FileInputStream(file);
            byte[] temp = new byte[(int) file.length()];
            fs.read(temp);
            byte[] result = cipher.doFinal(temp);
            // The output file is opened only after doFinal succeeds, so a failed cipher step
            // leaves outFile untouched.
            out = new FileOutputStream(outFile);
            out.write(result);
            out.flush();
        } catch (Exception e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // Runs on both success and failure paths.
            IoUtils.close((Closeable) fs);
            IoUtils.close(out);
        }
    }

}
