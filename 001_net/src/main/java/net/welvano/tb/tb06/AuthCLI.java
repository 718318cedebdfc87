package net.welvano.tb.tb06;

import cytaren.util.RealRandomizer;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import prophecy.common.socket.Cmd;
import prophecy.common.socket.SocketHandler;

/** Not thread-safe */
public class AuthCLI {
  
  //per-connection state - kept in instance fields, not static ones

  /** what we sent the client for a challenge */
  private byte[] nonce;
  
  /** who we were told we're authenticating */
  private String authenticatingUser;
  
  /** who we know we're talking to (non-null iff authentication successful) */
  private String authenticatedUser;
  
  /**
   * Creates a fresh 16-byte random challenge.
   */
  private byte[] newNonce() {
    byte[] nonce = new byte[16];
    
    RealRandomizer rand = new RealRandomizer();
    for (int i = 0; i < nonce.length; i++) {
      nonce[i] = rand.randomByte();
    }
    
    return nonce;
  }
  
  public class CmdAuth1 extends Cmd {
    public void run(Tree tree, SocketHandler sa) {
      authenticatingUser = "Alice";  //FIXME: get from tree
      nonce = newNonce();
      Tree tree2 = new Tree().setString("nonce", StringUtil.bytesToHex(nonce));
      sa.ok(tree2);
    }
  }
  
  public class CmdAuth2 extends Cmd {

    public void run(Tree tree, SocketHandler sa) throws IOException, SignatureException, InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
      if (nonce == null) {
        sa.error("Call auth 1 first!");
        return;
      }

      //load the public key
      byte[] pkBytes = PKI.loadStefansPublicKey();
      if (pkBytes == null) {
        sa.error("Alice's key not found, can't verify");
        return;
      }

      //firstly, get the signature from the message
      byte[] sigBytes = StringUtil.hexToBytes(tree.getString("signature"));

      if (!PKI.verifySignature(pkBytes, sigBytes, nonce)) {
        sa.error("Signature did not verify");
        return;
      }
                
      //success!
      authenticatedUser = authenticatingUser;
      authenticatingUser = null;
      nonce = null;
          
      Tree ok = new Tree().setString("authenticated as", authenticatedUser);
      sa.ok(ok);
      
    }
    
  }
  
  public List<Cmd> getCommands() {
    List<Cmd> list = new ArrayList<Cmd>();
    list.add(new CmdAuth1());
    list.add(new CmdAuth2());
    return list;
  }

  public String getAuthenticatedUser() {
    return authenticatedUser;
  }
  
}
