/*
 * Declares a single getter, so a lambda or method reference can implement it.
 */
package heartbeat;

/**
 * Publishes the libraries in use as a user-agent style string.
 */
public interface HeartBeatInfo {
    String getHeartBeatString();
}
