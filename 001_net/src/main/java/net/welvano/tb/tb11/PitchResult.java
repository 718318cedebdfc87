package net.welvano.tb.tb11;

/**
 * Outcome of pitching a solution against a test case: verified, or not, with the error that
 * stopped the run if there was one.
 */
public class PitchResult {
  public boolean verified;
  public Throwable error;

  public PitchResult(boolean verified) {
    this.verified = verified;
  }

  public PitchResult(boolean verified, Throwable error) {
    this.verified = verified;
    this.error = error;
  }
}
