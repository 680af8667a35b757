/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The key sits in the inherited setting map under "Key", either put
 * there by setKey or supplied through the map constructor, and getKey reads it back on every call.
 * Each of the four operations builds a fresh key spec and Cipher, so no cipher state is shared
 * between calls. Each checked crypto failure is rethrown as ExcryptException with a null message
 * and the original cause. Text encrypted with one charset must be decrypted with the same charset.
 */
package com.solvafen.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jodd.util.Base64;

public class AesEcbEncrypt extends _AbstractEncrypt {
	public static final String SETTING_KEY = "Key";

	public static final String ENCRYPTION_SCHEME = "AES/ECB/PKCS5PADDING";
	public static final String ENCRYPTION_KEYSCHEME = "AES";

	public AesEcbEncrypt() {
	}

	public AesEcbEncrypt(Map settings) {
		super(settings);
	}

	public AesEcbEncrypt(byte[] key) {
		setKey(key);
	}

	public byte[] getKey() {
		Object key = setting.get(SETTING_KEY);
		// A byte[] value is returned as stored; any other value is cast to String and encoded with
		// the platform default charset. The resulting length must be 16, 24 or 32 bytes, or the
		// later cipher init fails with InvalidKeyException, which is wrapped.
		return key instanceof byte[] ? (byte[]) key : ((String) key).getBytes();
	}

	public void setKey(byte[] key) {
		// kept as bytes: a binary key made into a String would not give the same bytes back
		setting.put(SETTING_KEY, key);
	}

	@Override
	public String encrypt(String str) throws ExcryptException {
		try {
			SecretKeySpec key = new SecretKeySpec(getKey(), ENCRYPTION_KEYSCHEME);
			Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// PKCS5 padding always adds 1 to 16 bytes, so 5 input bytes give 16 bytes of
			// ciphertext (24 Base64 characters), and exactly 16 input bytes give 32. The string is
			// encoded with the platform default charset, which decrypt(String) mirrors when it
			// rebuilds the text.
			byte[] cipherText = cipher.doFinal(str.getBytes());

			return Base64.encodeToString(cipherText);

		} catch (InvalidKeyException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchAlgorithmException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchPaddingException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalBlockSizeException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalStateException e) {
			throw new ExcryptException(null, e);
		} catch (BadPaddingException e) {
			throw new ExcryptException(null, e);
		}
	}

	@Override
	public String encrypt(String str, String enc) throws ExcryptException, UnsupportedEncodingException {
		try {
			SecretKeySpec key = new SecretKeySpec(getKey(), ENCRYPTION_KEYSCHEME);
			Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// An unknown charset name throws UnsupportedEncodingException here, which is not
			// caught and reaches the caller unwrapped.
			byte[] cipherText = cipher.doFinal(str.getBytes(enc));

			return Base64.encodeToString(cipherText);

		} catch (InvalidKeyException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchAlgorithmException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchPaddingException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalBlockSizeException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalStateException e) {
			throw new ExcryptException(null, e);
		} catch (BadPaddingException e) {
			throw new ExcryptException(null, e);
		}
	}

	@Override
	public String decrypt(String str) throws ExcryptException {
		try {
			SecretKeySpec key = new SecretKeySpec(getKey(), ENCRYPTION_KEYSCHEME);
			Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
			cipher.init(Cipher.DECRYPT_MODE, key);

			// Input whose decoded length is not a multiple of 16 fails with
			// IllegalBlockSizeException; a wrong key or altered data usually fails the padding
			// check with BadPaddingException.
			byte[] decryptedText = cipher.doFinal(Base64.decode(str));

			return new String(decryptedText);

		} catch (InvalidKeyException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchPaddingException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalStateException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalBlockSizeException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchAlgorithmException e) {
			throw new ExcryptException(null, e);
		} catch (BadPaddingException e) {
			throw new ExcryptException(null, e);
		}
	}

	@Override
	public String decrypt(String str, String enc) throws ExcryptException,
			UnsupportedEncodingException {
		try {
			SecretKeySpec key = new SecretKeySpec(getKey(), ENCRYPTION_KEYSCHEME);
			Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
			cipher.init(Cipher.DECRYPT_MODE, key);

			byte[] decryptedText = cipher.doFinal(Base64.decode(str));

			return new String(decryptedText, enc);

		} catch (IOException e) {
			throw new ExcryptException(null, e);
		} catch (InvalidKeyException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchPaddingException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalStateException e) {
			throw new ExcryptException(null, e);
		} catch (IllegalBlockSizeException e) {
			throw new ExcryptException(null, e);
		} catch (NoSuchAlgorithmException e) {
			throw new ExcryptException(null, e);
		} catch (BadPaddingException e) {
			throw new ExcryptException(null, e);
		}
	}

	public static void main(String[] args) {
	}
}
