package net.welvano.tb.tb06;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signing and verifying with Alice's EC key pair (SHA256withECDSA). The keys are kept hex-encoded
 * in the working directory: keys/alice-public.txt (X.509 encoded) on the server,
 * keys/alice-private.txt (PKCS #8 encoded) with whoever signs.
 */
public class PKI {

  /** null if there is no such file. */
  public static byte[] loadStefansPublicKey() throws IOException {
    return loadKey("keys/alice-public.txt");
  }

  /** null if there is no such file. */
  public static byte[] loadStefansPrivateKey() throws IOException {
    return loadKey("keys/alice-private.txt");
  }

  private static byte[] loadKey(String fileName) throws IOException {
    String hex = FileUtil.loadTextFile(fileName);
    return hex == null ? null : StringUtil.hexToBytes(hex.trim());
  }

  public static byte[] sign(byte[] data, byte[] privateKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, InvalidKeyException, SignatureException {
    Signature signature = Signature.getInstance("SHA256withECDSA", "SunEC");
    signature.initSign(KeyFactory.getInstance("EC", "SunEC").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
    signature.update(data);
    return signature.sign();
  }

  /** Signs the contents of the file. */
  public static byte[] sign(String fileName, byte[] privateKey) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, InvalidKeyException, SignatureException {
    return sign(FileUtil.loadBinaryFile(new File(fileName)), privateKey);
  }

  public static boolean verifySignature(byte[] publicKey, byte[] signatureBytes, byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, InvalidKeyException, SignatureException {
    Signature signature = Signature.getInstance("SHA256withECDSA", "SunEC");
    signature.initVerify(KeyFactory.getInstance("EC", "SunEC").generatePublic(new X509EncodedKeySpec(publicKey)));
    signature.update(data);
    return signature.verify(signatureBytes);
  }

  /** Verifies the signature of the file's contents. */
  public static boolean verifySignature(byte[] publicKey, byte[] signatureBytes, String fileName) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, InvalidKeyException, SignatureException {
    return verifySignature(publicKey, signatureBytes, FileUtil.loadBinaryFile(new File(fileName)));
  }
}
