/*
 * Tests DataCommUtil.getByteData reading from a file, a path string and HTTP URLs, against a JDK
 * HttpServer on the loopback address. The server has three contexts: /doc serves fixed bytes,
 * /secret serves them only with Basic credentials ann:s3cret and otherwise answers 401, and
 * /method echoes the request method. It starts once before all tests on a free port, base holds
 * its address, and failures show up as AtException.
 */
package com.selnorio.common.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataCommUtilTest {

    /**
     * The same bytes are served and written to a file, so every source is compared to one array.
     */
    private static final byte[] DATA = "%PDF-1.4 some bytes".getBytes(UTF_8);
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc", ex -> {
            ex.sendResponseHeaders(200, DATA.length);
            ex.getResponseBody().write(DATA);
            ex.close();
        });
        // Basic authentication sends "Basic " followed by the Base64 of "user:password".
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString("ann:s3cret".getBytes(UTF_8));
        server.createContext("/secret", ex -> {
            boolean ok = expected.equals(ex.getRequestHeaders().getFirst("Authorization"));
            // A length of -1 sends the 401 with no body.
            ex.sendResponseHeaders(ok ? 200 : 401, ok ? DATA.length : -1);
            if (ok) {
                ex.getResponseBody().write(DATA);
            }
            ex.close();
        });
        server.createContext("/method", ex -> {
            byte[] method = ex.getRequestMethod().getBytes(UTF_8);
            ex.sendResponseHeaders(200, method.length);
            ex.getResponseBody().write(method);
            ex.close();
        });
        server.start();
        // The real port is read back from the server after it has bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void readsAFileAndAUrl(@TempDir Path dir) throws Exception {
        File file = Files.write(dir.resolve("a.pdf"), DATA).toFile();
        assertArrayEquals(DATA, DataCommUtil.getByteData(file));
        assertArrayEquals(DATA, DataCommUtil.getByteData(new URL(base + "/doc")));
        assertArrayEquals(DATA, DataCommUtil.getByteData(file.getPath()));
    }

    @Test
    void basicAuthenticationOpensTheProtectedUrl() throws Exception {
        URL url = new URL(base + "/secret");
        assertArrayEquals(DATA, DataCommUtil.getByteData(url, new DefaultPasswordProvider(null, "ann", "s3cret")));
        // A wrong password and no credentials both get 401, which must be reported as AtException.
        assertThrows(AtException.class, () -> DataCommUtil.getByteData(url, new DefaultPasswordProvider(null, "ann", "wrong")));
        assertThrows(AtException.class, () -> DataCommUtil.getByteData(url));
    }

    @Test
    void readWithAuthenticationStaysAGet() throws Exception {
        URL url = new URL(base + "/method");
        // The reply is the request method, so "GET" shows that adding credentials did not change
        // the method.
        assertArrayEquals("GET".getBytes(UTF_8), DataCommUtil.getByteData(url, new DefaultPasswordProvider(null, "ann", "s3cret")));
    }

    @Test
    void missingSourceIsReported(@TempDir Path dir) {
        assertThrows(AtException.class, () -> DataCommUtil.getByteData(dir.resolve("none.pdf").toFile()));
        // A path with no context gets the server's 404, which must also become AtException.
        assertThrows(AtException.class, () -> DataCommUtil.getByteData(new URL(base + "/nothing")));
    }
}
