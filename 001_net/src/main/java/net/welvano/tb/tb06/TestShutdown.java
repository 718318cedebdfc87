/*
 * Connects to a fixed server, authenticates with the locally loaded private key, then sends
 * shutdown; auth must come first because the server refuses shutdown from an unauthenticated
 * connection.
 */
package net.welvano.tb.tb06;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class TestShutdown {

  public static void main(String[] args) throws IOException, SignatureException, NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    String server = "server.example";

    TBClient tbClient = new TBClient(server);

    tbClient.auth("Alice", PKI.loadStefansPrivateKey());

    tbClient.shutdown();
  }

}
