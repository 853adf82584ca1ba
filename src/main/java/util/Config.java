package util;

/**
 * Where the app's server is. The address is a setting, the system property "server.url", and
 * points at this machine unless it is set.
 */
public class Config {

    public static String YOUR_SERVER_URL() {
        return System.getProperty("server.url", "http://127.0.0.1:8089/");
    }

    /**
     * How long, in ms, each attempt of a call waits for the server's answer: the setting
     * "server.timeout", 30 s unless it is set.
     */
    public static int TIMEOUT_MS() {
        return Integer.getInteger("server.timeout", 30000);
    }

    /**
     * Images are fetched from the server's images/ path.
     */
    public static String imageurl = YOUR_SERVER_URL() + "images/";
}
