/*
 * Common source of the current EyeStatus, implemented by both the raw and the averaging stream.
 */
package garbefen.e01;

public interface IEyeStream
{
    EyeStatus getStatus();
}
