/*
 * Encrypts or decrypts a whole file with AES in CBC mode with PKCS5 padding, deriving all key
 * material from the MD5 digest of the given key string plus a fixed suffix. transformFile opens
 * source and target, hands both streams to cipherStream and then closes them. cipherStream wraps
 * the output when encrypting and the input when decrypting, so decryption needs the same key
 * string that was used to encrypt. The constructor ignores its argument, and the class keeps no
 * state.
 */
package app.dispatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {

    public FileCipher(LogArchiveTask task) {
    }

    /**
     * Any failure is only printed, so the caller gets no signal and the target may be left empty
     * or partly written.
     */
    public  void transformFile(File source, File target, boolean encrypt,
                               String key) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            cipherStream(inputStream, outputStream, encrypt, key);
            outputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MD5 yields 16 bytes, so the SecretKeySpec holds a 128-bit AES key, and a null key string is
     * concatenated as "null". Any exception, checked or not, leaves this method wrapped in a
     * RuntimeException.
     */
    public final void cipherStream(InputStream inputStream, OutputStream outputStream,
                                     boolean encrypt, String key) {

        MessageDigest gen;

        try {
            gen = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        try {
            gen.update((key + "<LOG_ARCHIVE_SALT>").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        // The digest serves as both the AES key and the IV.
        final byte[] keyData = gen.digest();

        final byte[] buffer = new byte[1024 * 10];

        final Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Sixteen bytes from offset 0 take the whole digest as the IV.
            final IvParameterSpec ivSpec = new IvParameterSpec(keyData, 0, 16);

            cipher.init(
                encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(keyData, "AES"),
                ivSpec
            );

            if (encrypt) {
                final CipherOutputStream out = new CipherOutputStream(outputStream, cipher);
                try {
                    int read;
                    while ((read = inputStream.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        out.flush();

                    }
                } finally {
                    // Closing finishes the cipher, which writes the last padded block, and also
                    // closes the wrapped outputStream; without it the final block would be lost.
                    out.close();
                }
            } else {
                final CipherInputStream in = new CipherInputStream(inputStream, cipher);
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                } finally {
                    // Closing also closes the wrapped inputStream.
                    in.close();
                }
            }

        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

}
