/*
 * AES in CBC mode with PKCS5 padding. The key is always the SHA-256 digest of a seed, and every
 * encrypt output starts with its random IV. Two wrappers take the caller's seed, and two use a
 * fixed built-in seed. All four return null instead of throwing, so callers must check for null.
 * Data must be decrypted with the same seed it was encrypted with.
 */
package mobi.pellador;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

	/**
	 * Takes any seed length, since getRawKey hashes it to 32 bytes. On any failure it logs and
	 * returns null.
	 */
	static public byte[] encryptmessage ( byte[] key, byte[] clear) {
		try { 
			byte[] rawKey = getRawKey(key);
			return encrypt(rawKey,clear); 
		  } 
		catch (Exception e)
		{ 
			Log.d("SimpleCrypto","exception in simplecrypto 1"+e); 
			return null;
			} 
		
	}

	static public byte[] encryptbytearr (byte[] clear) {
		try {
			byte[] rawKey = getRawKey("SecureSMS".getBytes());
			return encrypt(rawKey, clear);
		} catch (Exception e) {
			return null;
		}

	}

	static public byte[] decryptmessage(byte[] key, byte[] encrypted) {
		try {
			byte[] rawKey = getRawKey(key);
			return decrypt(rawKey, encrypted);
		} catch (Exception e) {
			Log.d("SimpleCrypto", "exception in simplecrypto 2"+ e);
			return null;
		}

	}

	/**
	 * Only reads data made by encryptbytearr or encryptmessage with the same fixed seed; anything
	 * else usually fails padding and gives null.
	 */
	static public byte[] decryptbytearr (byte[] encrypted) {
		try {
			byte[] rawKey = getRawKey("SecureSMS".getBytes());
			return decrypt(rawKey, encrypted);
		} catch (Exception e) {
			return null;
		}
	}
	
	// The 256-bit AES key is the SHA-256 digest of the seed, so the same seed gives the same key.
	public static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(seed);
	}

	
	
	// Output is the random IV followed by the ciphertext
	public static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");	
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		
		SecureRandom se = new SecureRandom();
		
		
		// The AES block size is 16, so the IV is 16 bytes. A 20-byte input pads to 32 bytes of
		// ciphertext, giving a 48-byte buffer; empty input still gives 16 + 16 = 32 bytes.
		int len = cipher.getBlockSize();
		
		byte[] iv = se.generateSeed(len);
		
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec,ivSpec);
		
		byte[] encrypted = cipher.doFinal(clear);
		
		byte[] buffer = new byte[encrypted.length + len];
		
		System.arraycopy(iv, 0, buffer, 0, len);
		System.arraycopy(encrypted, 0, buffer, len, encrypted.length);

		return buffer;
	}

	public static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	

		// The first 16 bytes are taken as the IV and the rest as ciphertext. For a 48-byte input,
		// 32 bytes are decrypted. Input shorter than 16 bytes makes the copies throw, which the
		// wrappers turn into null.
		int len = cipher.getBlockSize();
		byte[] iv = new byte[len];
		
		System.arraycopy(encrypted, 0, iv, 0, len);
		
		byte[] buffer = new byte[encrypted.length - len];
		
		System.arraycopy(encrypted, len, buffer, 0, buffer.length);
		
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		
		byte[] decrypted = cipher.doFinal(buffer);
		return decrypted;
	}
}
