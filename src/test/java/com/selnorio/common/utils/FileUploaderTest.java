/*
 * Tests FileUploader.uploadFiles against a JDK HttpServer on the loopback address. /upload parses
 * the multipart body and answers with each part as name=content joined by ';', and /body echoes
 * the raw request body. The tests check the part names, their order and their contents, that every
 * line ends in CRLF, and that a missing file or a directory stops the upload with a
 * RuntimeException.
 */
package com.selnorio.common.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUploaderTest {

    private static HttpServer server;
    private static String url;

    /** Answers with "name=content" of each part of the multipart body, joined by ';'. */
    @BeforeAll
    static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", ex -> {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // The boundary is whatever follows "boundary=" (9 characters) in Content-Type.
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            List<String> parts = new ArrayList<>();
            // Splitting on "--" plus the quoted boundary matches it literally; the empty lead
            // piece and the closing "--" piece fail the pattern below and are skipped.
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                // Group 1 is the quoted part name; the lazy skip runs to the first blank line
                // after the headers, and group 2 takes the content up to the last line break
                // before the piece ends. DOTALL lets content span lines, so "1,2\n3,4" stays
                // whole.
                Matcher m = Pattern.compile("name=\"([^\"]+)\".*?\\r?\\n\\r?\\n(.*?)\\r?\\n\\z", Pattern.DOTALL).matcher(part);
                if (m.find()) {
                    parts.add(m.group(1) + "=" + m.group(2));
                }
            }
            byte[] reply = String.join(";", parts).getBytes(UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.createContext("/body", ex -> {
            // The body comes back unchanged, so the test can inspect the raw multipart bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void sendsTheFieldsAndFilesAndGivesTheReply(@TempDir Path dir) throws Exception {
        Path a = Files.writeString(dir.resolve("a.txt"), "alpha");
        Path b = Files.writeString(dir.resolve("b.csv"), "1,2\n3,4");
        // Paths come in brackets, and the spaces inside "[ b ]" are ignored; the two fields come
        // first, then file-0 and file-1 in list order.
        String reply = new FileUploader().uploadFiles(url, "/srv/in", "pw", "[" + a + "][ " + b + " ]");
        assertEquals("upload_directory=/srv/in;server_access_password=pw;file-0=alpha;file-1=1,2\n3,4", reply);
    }

    @Test
    void everyLineOfTheBodyEndsWithCrLf(@TempDir Path dir) throws Exception {
        Path a = Files.writeString(dir.resolve("a.txt"), "alpha");
        String body = new FileUploader().uploadFiles(url.replace("/upload", "/body"), "/srv/in", "pw", "[" + a + "]");
        // The body ends with the closing boundary marker "--" and a CRLF.
        assertTrue(body.endsWith("--\r\n"));
        // Once every CRLF is removed no '\n' is left, so no line ends with a bare LF.
        assertFalse(body.replace("\r\n", "").contains("\n"));
    }

    @Test
    void missingOrUnreadableFileStopsTheUpload(@TempDir Path dir) {
        // A path that does not exist stops the upload.
        assertThrows(RuntimeException.class,
                () -> new FileUploader().uploadFiles(url, "/srv/in", "pw", "[" + dir.resolve("none.txt") + "]"));
        // A directory cannot be read as a file and also stops it.
        assertThrows(RuntimeException.class,
                () -> new FileUploader().uploadFiles(url, "/srv/in", "pw", "[" + dir + "]"));
    }
}
