/*
 * Client side of the tree command protocol, holding one socket connection to the server port and
 * sending command trees that it then checks for OK replies. storeFile uploads files, auth runs the
 * two-step nonce signing exchange, and updateCore sends a signature for a jar already uploaded.
 * The server keeps authentication per connection, so auth must succeed on this same client before
 * protected commands such as shutdown.
 */
package net.welvano.tb.tb06;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import prophecy.common.socket.Contacter;
import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;

public class TBClient {

  SocketHandler socketHandler;

  public TBClient(String server) {
    // The address takes the form socket[host:port] with the server's fixed port, for example
    // socket[localhost:50555], and the connection is made once in the constructor.
    String url = "socket[" + server + ":" + TBServer.serverPort + "]";
    url = ObjectURL.fixURL(url);
    ObjectURL objectURL = new ObjectURL(url);
    Contacter c = new Contacter(objectURL);
    socketHandler = c.call();
  }

  public TBClient(SocketHandler socketHandler) {
    this.socketHandler = socketHandler;
  }

  public void storeFile(String name, String file) throws IOException {
    BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
    byte[] buf = new byte[10*1024];
    // The first chunk goes as storeFile and every later one as appendFile, so the server rebuilds
    // the file in order; a 25600-byte file is sent as a storeFile of 10240 bytes, then appendFiles
    // of 10240 and 5120.
    boolean first = true;
    try {
      while (true) {
        //read some data
        int n = is.read(buf);
        if (n <= 0) break;
        //send storeFile or appendFile
        String hex = StringUtil.bytesToHex(buf, 0, n);
        Tree cmd = new Tree(first ? "storeFile" : "appendFile").add("file", name).add("data_hex", hex);
        socketHandler.println(cmd);
        socketHandler.expectOK();
        
        first = false;
      }
    } finally {
      is.close();
    }
    // If first is still true no chunk was sent, so an empty local file ends in an exception,
    // thrown after the stream is closed.
    if (first)
      throw new RuntimeException("File empty");
  }

  public Tree storeFile(String name, byte[] data) {
    String hex = StringUtil.bytesToHex(data);
    Tree cmd = new Tree("storeFile").add("file", name).add("data_hex", hex);
    socketHandler.println(cmd);
    return socketHandler.expectOK();
  }

  public static void main(String[] args) throws IOException {
    System.out.println("Starting TinyBrain server on port " + TBServer.serverPort);
    new TBServer().start();
    Tree result = new TBClient("localhost").storeFile("testfile.txt", "Hello test".getBytes());
    System.out.println(result);
    System.exit(0);
  }

  /**
   * The jar file must already be in the filestore area on the server.
   *
   */
  public void updateCore(String remoteJarName, String jarFile, byte[] stefansPrivateKey) throws SignatureException, IOException, InvalidKeyException, NoSuchProviderException, InvalidKeySpecException, NoSuchAlgorithmException {
    byte[] sig = PKI.sign(jarFile, stefansPrivateKey);
    socketHandler.println(new Tree("updateCore").set("file", remoteJarName).set("signature", StringUtil.bytesToHex(sig)));
    socketHandler.expectOK();
  }


  public void bye() {
    socketHandler.println("bye");
  }

  public void auth(String user, byte[] privateKey) throws SignatureException, IOException, InvalidKeyException, NoSuchProviderException, InvalidKeySpecException, NoSuchAlgorithmException {
    socketHandler.println(new Tree("auth1").setString("user", user));
    Tree t = socketHandler.expectOK();
    // The nonce comes back as hex; it is decoded, signed with the given private key, and the hex
    // signature is returned in auth2 on the same connection.
    byte[] nonce = StringUtil.hexToBytes(t.getString("nonce"));

    byte[] sig = PKI.sign(nonce, privateKey);

    socketHandler.println(new Tree("auth2").setString("signature", StringUtil.bytesToHex(sig)));
    socketHandler.expectOK();
  }

  public void shutdown() {
    socketHandler.println("shutdown");
  }

  public long uptime() {
    Tree t = socketHandler.cmd(new Tree("uptime"));
    return t.getLong("uptimeSec");
  }

}
