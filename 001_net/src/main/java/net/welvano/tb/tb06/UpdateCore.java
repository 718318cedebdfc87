/*
 * Uploads a jar to the server's file store and then asks the server to install it as its new core.
 * The newer local build is used if present, else the standard jar; it is stored remotely under a
 * fixed name and signed with a hex private key read from a text file. The signature is sent with
 * updateCore, which refers to the already uploaded name, and the session ends with bye.
 */
package net.welvano.tb.tb06;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class UpdateCore {

  public static void main(String[] args) throws IOException, SignatureException, NoSuchProviderException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
    String server = "server.example";

    TBClient tbClient = new TBClient(server);

    String jarFile = "distfiles/tinybrain-new.jar";
    if (!new File(jarFile).exists()) {
      jarFile = "distfiles/tinybrain.jar";
    }
    String remoteJarName = "tinybrain.jar";
    
    uploadJar(tbClient, jarFile, remoteJarName);

    String stefansKeyFile = "keys/alice-private.txt";
    String stefansKeyHex = FileUtil.loadTextFile(stefansKeyFile);
    // A missing key file stops the run after the upload but before any update request is sent.
    if (stefansKeyHex == null) {
      throw new RuntimeException("Alice's key not found, can't sign jar");
    }

    tbClient.updateCore(remoteJarName, jarFile, StringUtil.hexToBytes(stefansKeyHex));
    System.out.println("Core updated on " + server + "!");

    tbClient.bye();
  }

  private static void uploadJar(TBClient tbClient, String jarFile, String remoteJarName) throws IOException {
    System.out.println("Uploading TinyBrain jar (" + new File(jarFile).length() + " bytes)");
    tbClient.storeFile(remoteJarName, jarFile);
    System.out.println("Upload done.");
  }

}
