package net.welvano.tb.tb27;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

import snippets.TempHome;

/**
 * Needs an SSH server on loopback port 22: .ci/run starts one and passes its host key fingerprint,
 * a user and his password in SSH_TEST_HOSTKEY, SSH_TEST_USER and SSH_TEST_PASSWORD.
 */
public class SSHExecuterTest {
  @Rule
  public TempHome home = new TempHome();

  @Test
  public void commandOutputComesBackOverSSH() throws Exception {
    String hostKey = System.getenv("SSH_TEST_HOSTKEY");
    Assume.assumeNotNull(hostKey);
    // SSHExecuter reads ~/.ssh/known_hosts first: an empty one, so only the fingerprint lets the host in.
    new File(home.newFolder(".ssh"), "known_hosts").createNewFile();
    assertEquals("42\n", SSHExecuter.execToString("localhost", hostKey, System.getenv("SSH_TEST_USER"),
        System.getenv("SSH_TEST_PASSWORD"), "echo $((6*7))"));
  }
}
