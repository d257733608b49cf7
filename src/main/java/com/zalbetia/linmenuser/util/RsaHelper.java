package com.zalbetia.linmenuser.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, which comes as XML
 * &lt;RSAKeyValue&gt;&lt;Modulus&gt;base64&lt;/Modulus&gt;&lt;Exponent&gt;base64&lt;/Exponent&gt;&lt;/RSAKeyValue&gt;.
 */
public class RsaHelper {

	/**
	 * PKCS#1 v1.5 padding. Text longer than one block (key bytes - 11) is encrypted block by
	 * block and the cipher blocks are joined; the result is Base64 without line breaks.
	 */
	public static String encryptByxmlPublicKey(String plain, String xmlPublicKey) throws Exception {
		// The sign argument 1 keeps the modulus positive even when its top byte has the high bit
		// set.
		BigInteger modulus = new BigInteger(1, Base64.decode(tag(xmlPublicKey, "Modulus"), Base64.DEFAULT));
		BigInteger exponent = new BigInteger(1, Base64.decode(tag(xmlPublicKey, "Exponent"), Base64.DEFAULT));
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Block size comes from the modulus: a 1024-bit key is 128 bytes, leaving 117 bytes of
		// text per block.
		int block = (modulus.bitLength() + 7) / 8 - 11;
		byte[] data = plain.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			// Each chunk is encrypted separately. With a 1024-bit key, 200 bytes of text become
			// two 128-byte blocks, 256 bytes before Base64.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	private static String tag(String xml, String name) {
		// Start lies just past the opening tag, which is name length + 2 characters long, as in
		// "<Modulus>".
		int start = xml.indexOf("<" + name + ">") + name.length() + 2;
		return xml.substring(start, xml.indexOf("</" + name + ">")).trim();
	}
}
