package mobi.pellador;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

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

	static public byte[] decryptbytearr (byte[] encrypted) {
		try {
			byte[] rawKey = getRawKey("SecureSMS".getBytes());
			return decrypt(rawKey, encrypted);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		
		sr.setSeed(seed);
		
		kgen.init(256, sr);
		
		SecretKey skey = kgen.generateKey();
		
		byte[] raw = skey.getEncoded();
		
		return raw;
	}

	
	
	// Output is the random IV followed by the ciphertext
	public static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");	
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		
		SecureRandom se = new SecureRandom();
		
		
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
