/*
 * Reverses the engine's encryption. Hex text becomes bytes, AES/CBC decrypts them with the key and
 * IV shared in EngineApiController, and trailing zero bytes are cut off.
 */
package app.ecrypt;

import app.socket.EngineApiController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the engine's data: hex text, AES/CBC with the engine's secret key and IV, zero-padded.
 */
public class MCrypt {

    public MCrypt() {
    }

    public byte[] decrypt(String code) throws Exception {
        // Both null and "" are rejected here, before any cipher work.
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        }
        // With NoPadding the cipher does no unpadding, and doFinal throws unless the byte count is
        // a multiple of 16. The zero trim below does the unpadding instead.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(EngineApiController.secretKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(EngineApiController.secretIv.getBytes(StandardCharsets.UTF_8)));
        byte[] decrypted = cipher.doFinal(hexToBytes(code));
        int end = decrypted.length;
        // Example: a 16-byte block ending in three 0 bytes leaves end at 13.
        while (end > 0 && decrypted[end - 1] == 0) {
            end--;
        }
        return Arrays.copyOf(decrypted, end);
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte, so an odd trailing digit is ignored. For example, "0a1b"
        // gives {10, 27}.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // A non-hex pair makes parseInt throw NumberFormatException, which decrypt passes on.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
