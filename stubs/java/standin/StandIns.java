package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-ins for the app's outside servers, on this machine: the certification service, the
 * partner service (HTTPS, port 443) and the image host (HTTPS and HTTP, port 80). The app's URLs
 * stay as written: stubs/hosts points their hosts at 127.0.0.1, and the certificate that the
 * build makes (the JVM's trust store) is this server's key.
 */
public class StandIns implements HttpHandler {
    private final String certifications;
    private final String partners;
    private final File images;
    private final HttpsServer https;
    private final HttpServer http;

    /**
     * certifications: a JSON array of rows (CERTIID, NAMEOFCERTI, DETAILDESC); partners: a JSON
     * array of partners, or null for a partner service that answers nothing; images: the folder
     * of the files that the image host serves by name.
     */
    public StandIns(String certifications, String partners, File images) throws Exception {
        this.certifications = certifications;
        this.partners = partners;
        this.images = images;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (host.equals("certification-service.example") && path.equals("/CSD/services.xsodata/icccertification")) {
            body = ("{\"d\":{\"results\":" + certifications + "}}").getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("partner-service.example") && path.equals("/persistence-with-jdbc/FilterPartnerService")
                && partners != null) {
            body = partners.getBytes(StandardCharsets.UTF_8);
        } else if (host.equals("images.example")) {
            File file = new File(images, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
