/*
 * Forwards each message to Logger.log, so it appears only in debug builds.
 */
package printer;

import logging.Logger;

public class LogPrinter {

    public static void print(String message) {
        Logger.log(message);
    }
}
