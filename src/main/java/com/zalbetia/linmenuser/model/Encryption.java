package com.zalbetia.linmenuser.model;

/**
 * Reply of System.RsaKeyPair.PublicKey; the key is XML &lt;RSAKeyValue&gt; (see util.RsaHelper).
 */
public class Encryption {

	public class GetPublicKey extends BaseModel {
		private PublicKeyData resultData;

		public PublicKeyData getResultData() {
			return resultData;
		}
	}

	public class PublicKeyData {
		/**
		 * Matches the xmlPublicKey argument of RsaHelper.encryptByxmlPublicKey.
		 */
		private String publicKey;

		public String getPublicKey() {
			return publicKey;
		}
	}
}
