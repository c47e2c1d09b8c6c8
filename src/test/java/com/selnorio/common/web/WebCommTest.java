/*
 * Runs WebComm and the web contexts against a JDK HTTP server on a free loopback port, whose
 * contexts send back fixed or echoed replies in NAME=value&... form. The tests check that forms
 * are encoded and replies decoded into maps, that login cookies go back on later requests, that
 * bracketed document lists survive parsing, that a call-back reply is copied into a WebDoc, and
 * how failures surface. The server is started once before all tests and stopped after them, so
 * every test shares it.
 */
package com.selnorio.common.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnorio.common.utils.WebUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebCommTest {

    private static HttpServer server;
    private static String base;

    /**
     * Sends the text as a UTF-8 body with its exact length and the given status, then closes the
     * exchange to finish the response.
     */
    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(UTF_8);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The form the client sent: the body of a POST, the query of a GET. */
    private static String form(HttpExchange ex) throws IOException {
        // The body is read first even for a GET, where it is empty and the raw, still-encoded
        // query is used instead.
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        return body.isEmpty() ? ex.getRequestURI().getRawQuery() : body;
    }

    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the bound address once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the still-encoded form, so values only match the sent ones if the client decodes
        // exactly what it encoded.
        server.createContext("/echo", ex -> reply(ex, 200, "METHOD=" + ex.getRequestMethod() + "&" + form(ex)));
        // The second document URL holds an encoded ampersand inside brackets, which must not split
        // the reply into another pair.
        server.createContext("/docs", ex -> reply(ex, 200, "STATUS=OK&DOC_LIST=[a.pdf][http://h/b.pdf?x=1%26y=2]&N=2"));
        server.createContext("/spaced", ex -> reply(ex, 200, "STATUS=OK&DOC_LIST=[ a.pdf ][b.pdf]"));
        server.createContext("/note", ex -> reply(ex, 200, "NOTE=Tom+%26+Jerry%3D2&DOC_LIST=[a.pdf][b.pdf]&SEL=[x]"));
        // A document list without brackets, which the client is expected to wrap in one pair of
        // them.
        server.createContext("/plain", ex -> reply(ex, 200, "DOC_LIST=http://h/a.pdf&STATUS=OK"));
        server.createContext("/fail", ex -> reply(ex, 500, "down"));
        server.createContext("/login", ex -> {
            // The cookie value ends in "==" and carries path, expires and HttpOnly, so only
            // sid=ab== should come back in the Cookie header.
            ex.getResponseHeaders().add("Set-Cookie", "sid=ab==; path=/; expires=Fri, 31-Dec-2100 13:00:00 GMT; HttpOnly");
            String query = ex.getRequestURI().getRawQuery();
            // Replies with the method, the Cookie header received and any query, letting a test
            // check all three at once.
            reply(ex, 200, ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Cookie") + (query == null ? "" : " " + query));
        });
        server.createContext("/callback", ex -> {
            String f = form(ex);
            // Only a form asking for DOC_ID with the value d7 gets the document list and job name;
            // anything else gets an error message.
            boolean docIdAsked = f.contains("REQUEST_NAME=DOC_ID") && f.contains("DOC_ID=d7");
            reply(ex, 200, docIdAsked ? "DOC_LIST=[a.pdf]&JOB_NAME=Job+d7" : "SERVER_ERROR_MESSAGE=what");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void postAndGetGiveTheServersReplyAsAMap() throws Exception {
        Map<String, String> form = new HashMap<>();
        // The values hold a space, parentheses, a comma, a percent sign, equals and plus, and the
        // null EMPTY is expected dropped: four keys are METHOD plus three fields.
        form.put("DOC_ID", "d 1");
        form.put("PAPER", "(612, 792)");
        form.put("EMPTY", null);
        form.put("NOTE", "50% of a=b+c");
        for (String method : new String[] {"POST", "GET"}) {
            Map reply = new WebComm().getWebReply(new URL(base + "/echo"), method, form);
            assertEquals(method, reply.get("METHOD"));
            assertEquals("d 1", reply.get("DOC_ID"));
            assertEquals("(612, 792)", reply.get("PAPER"));
            assertEquals("50% of a=b+c", reply.get("NOTE"));
            assertEquals(4, reply.size());
        }
    }

    @Test
    void loginSendsBackOnlyTheCookiesAndAGetStaysAGet() throws Throwable {
        Map cookies = new HashMap();
        // autoLogin is expected to POST with no form and fill the map with the cookie it received.
        String login = new WebComm().autoLogin(base + "/login", null, cookies);
        assertEquals("POST sid=ab==", login);

        Map<String, String> form = new HashMap<>();
        form.put("DOC_ID", "d1");
        // Passing the cookie map keeps the request a GET, with the form in its query.
        assertEquals("GET sid=ab== DOC_ID=d1", new WebComm().getWebReply(new URL(base + "/login"), "GET", form, cookies));
    }

    @Test
    void docListReplyKeepsItsDocumentsWhole() throws Exception {
        Map reply = new WebComm().getWebReply(new URL(base + "/docs"), "POST", null);
        assertEquals("OK", reply.get("STATUS"));
        assertEquals("2", reply.get("N"));
        // getDocListParameter splits the bracketed list and decodes %26 to an ampersand; three
        // keys show no pair was split off.
        assertEquals(List.of("a.pdf", "http://h/b.pdf?x=1&y=2"),
                WebUtil.getDocListParameter((String) reply.get("DOC_LIST")));
        assertEquals(3, reply.size());
    }

    @Test
    void encodedAmpersandAndALaterBracketedValueStayInTheirOwnPairs() throws Exception {
        Map reply = new WebComm().getWebReply(new URL(base + "/note"), "POST", null);
        // %26 and %3D inside NOTE decode to an ampersand and an equals sign, and plus to a space.
        assertEquals("Tom & Jerry=2", reply.get("NOTE"));
        assertEquals("[a.pdf][b.pdf]", reply.get("DOC_LIST"));
        assertEquals("[x]", reply.get("SEL"));
        assertEquals(3, reply.size());
    }

    @Test
    void docListWrittenOtherwiseThanRebuiltStillGivesTheMap() throws Exception {
        // Spaces inside brackets are expected gone, and a bare value comes back wrapped in
        // brackets.
        Map spaced = new WebComm().getWebReply(new URL(base + "/spaced"), "GET", null);
        assertEquals("[a.pdf][b.pdf]", spaced.get("DOC_LIST"));
        assertEquals("OK", spaced.get("STATUS"));
        Map plain = new WebComm().getWebReply(new URL(base + "/plain"), "GET", null);
        assertEquals("[http://h/a.pdf]", plain.get("DOC_LIST"));
        assertEquals("OK", plain.get("STATUS"));
    }

    @Test
    void callBackReplyIsCopiedIntoTheWebDoc() {
        WebDoc doc = new WebDoc();
        doc.setAttribute("SERVER_CALL_BACK_URL", base + "/callback");
        doc.setAttribute("DOC_ID", "d7");
        WebContext context = new WebPrintContextImpl(null, doc, null);

        // callServer sends DOC_ID from the doc to SERVER_CALL_BACK_URL; processCallBackReplyBefore
        // then copies the reply's pairs into the doc, decoding the plus in the job name.
        CallBackReply reply = context.callServer("POST", "DOC_ID");
        context.processCallBackReplyBefore(reply);
        assertEquals("[a.pdf]", doc.getAttribute("DOC_LIST"));
        assertEquals("Job d7", doc.getStringAttribute("JOB_NAME"));
    }

    @Test
    void serverErrorGivesNullAndTheContextThrows() throws Exception {
        WebComm comm = new WebComm();
        // A 500 status gives null and keeps an error message on the WebComm.
        assertNull(comm.getWebReply(new URL(base + "/fail"), "POST", null));
        assertNotNull(comm.getErrorMessage());

        BasicWebContextImpl context = new BasicWebContextImpl(null, new WebDoc(), null);
        CallBackRequest request = new CallBackRequest(new HashMap());
        // The context turns that failure into a RuntimeException, while a string that is not a URL
        // gives null.
        assertThrows(RuntimeException.class, () -> context.callServer(base + "/fail", "POST", request));
        assertNull(context.callServer("no url", "POST", request));
        // Without a call-back URL no server is asked.
        assertNull(new WebContextImpl(null, new WebDoc(), null).callServer("POST", "DOC_ID"));
    }
}
