package net.welvano.tb.tb06;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

public class PKITest {
  @Test
  public void onlyTheSignersKeyVerifiesTheSignedData() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    KeyPair alice = generator.generateKeyPair(), mallory = generator.generateKeyPair();
    byte[] signature = PKI.sign("nonce".getBytes(), alice.getPrivate().getEncoded());
    assertTrue(PKI.verifySignature(alice.getPublic().getEncoded(), signature, "nonce".getBytes()));
    assertFalse(PKI.verifySignature(alice.getPublic().getEncoded(), signature, "nonce!".getBytes()));
    assertFalse(PKI.verifySignature(mallory.getPublic().getEncoded(), signature, "nonce".getBytes()));
  }
}
