/*
 * Holds the message text that the progress dialog shows while pages load.
 */
package torsalor.core.lang;

public class TorsalorLanguage {

    public static final String PROGRESS_ONGOING = "Loading...";

}
