// Stand-in for the app's update server (the maker's, not to be had): an HTTPS server that serves
// the version JSON for the version it is started with, and a file at the APK's path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    public final HttpsServer server;
    public String versionName;
    public String description = "Fixes and improvements";
    public byte[] apk = "APK".getBytes(StandardCharsets.UTF_8);

    /** keyStore: a PKCS12 file holding the server's key and certificate under the alias "server". */
    public UpdateServer(int port, String keyStore, String password, String versionName) throws Exception {
        this.versionName = versionName;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/version.json", exchange -> send(exchange, ("[{\"apkData\":{\"versionName\":\""
                + this.versionName + "\",\"descr\":\"" + description + "\"}}]").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/uploads/NewFireLamp.apk", exchange -> send(exchange, apk));
    }

    public static void main(String[] args) throws Exception {
        UpdateServer server = new UpdateServer(443, args[0], args[1], args[2]);
        server.server.start();
        System.out.println("update server stand-in on 127.0.0.1:443, version " + args[2]);
    }

    public void send(HttpExchange exchange, byte[] body) throws IOException {
        System.out.println("update server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
