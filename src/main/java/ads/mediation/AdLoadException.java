/*
 * An unchecked exception whose message names the network and the blocked list, for example "Crash
 * in ad network smaato, blocked: smaato;". It keeps the original crash as its cause.
 */
package ads.mediation;

/**
 * Wraps a crash that came from an ad network's classes; that network is now blocked.
 */
public class AdLoadException extends RuntimeException {
    /**
     * @param network the network found in the crash
     * @param blocked the ;-joined list of blocked networks, this one included
     * @param cause the crash
     */
    public AdLoadException(String network, String blocked, Throwable cause) {
        super("Crash in ad network " + network + ", blocked: " + blocked, cause);
    }
}
