/*
 * Checks how the network layer reports failures: a result code returned in the response head, a
 * port with no listener, and replies that are broken or are not the expected XML. setUp starts the
 * StandinServer and installs an INetContextProvider on AbsHttpConn that records every token error
 * and server update in the test's lists. Tests that redirect traffic set the system property
 * sharkey.server to a local HttpServer or a closed port. tearDown puts the StandinServer address
 * back and clears the provider, because both settings live outside the test instance and would
 * otherwise reach later tests.
 */
package com.garbebex.sharkey.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.card.req.DeviceCorrelationInfoUploadReq;
import com.garbebex.sharkey.network.bean.card.req.DeviceCorrelationInfoUploadReqBody;
import com.garbebex.sharkey.network.bean.feedback.FeedBackReq;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.INetContextProvider;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandinServer;

/**
 * The network layer's error paths: an error code in the response head, no answer, and a reply
 * that is not the expected XML.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkErrorPathsTest {
    /**
     * Message reference objects passed to processTokenError, kept in call order; an entry appears
     * only when the server rejected a token.
     */
    private final List<Object> tokenErrors = new ArrayList<Object>();
    /**
     * Statuses passed to processServUpdate, kept in arrival order.
     */
    private final List<Integer> servStatus = new ArrayList<Integer>();
    /**
     * Base URL returned by StandinServer.start, written back into sharkey.server after each test.
     */
    private String server;

    @Before
    public void setUp() {
        server = StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // Clears any traffic interceptor that earlier code left installed on AbsHttpConn.
        AbsHttpConn.setTrafficInterceptor(null);
        AbsHttpConn.setNetContextProvider(new INetContextProvider() {
            public String provideUserId() {
                return "10001";
            }

            // Tags each connection with the token it sends, so a token error reported later
            // carries that same object back to processTokenError.
            public String provideToken(AbsHttpConn conn) {
                conn.setMsgRefObj("sent-token");
                return "sent-token";
            }

            public String provideMobile() {
                return "13800000000";
            }

            public void processTokenError(Object msgRefObj) {
                tokenErrors.add(msgRefObj);
            }

            public void processServUpdate(int status) {
                servStatus.add(status);
            }
        });
    }

    @After
    public void tearDown() {
        System.setProperty("sharkey.server", server);
        AbsHttpConn.setNetContextProvider(null);
    }

    @Test
    public void errorCodesInTheHeadReachTheCaller() throws Throwable {
        // no such user: the code comes back in the head, with no exception
        UserLoginResp resp = UserLoginReq.login("86", "13999999999", "x", "");
        assertEquals("0019", resp.getHead().getResultCode());
        // A missing user is not a token error, so the provider has not been called yet.
        assertTrue(tokenErrors.isEmpty());

        // a token the server never issued: 0029, and the provider hears of it with the sent token
        String code = FeedBackReq.feedBackReq("10001", "not-a-token", "13800000000", "hello", "1.0");
        assertEquals("0029", code);
        // Exactly one processTokenError call for the one rejected request.
        assertEquals(1, tokenErrors.size());
    }

    @Test
    public void deviceCardUploadRefusedByTheServerIsAFailure() throws Throwable {
        // Port 0 lets the system pick a free loopback port, and busy.getAddress().getPort() reads
        // it back below.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", ex -> {
            // Every path answers HTTP 200 with result code 0001, so any failure comes from the
            // head and not from the transport.
            byte[] out = "<Message><Head><ResultCode>0001</ResultCode></Head></Message>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        busy.start();
        try {
            System.setProperty("sharkey.server", "http://127.0.0.1:" + busy.getAddress().getPort());
            // The same call against the StandinServer further down yields true, so only the
            // reply's result code differs between the two cases.
            assertFalse(DeviceCorrelationInfoUploadReq.uploadDeviceRelatedInfo(
                    new ArrayList<DeviceCorrelationInfoUploadReqBody.AppInfo>(), "SN0001", "1"));
        } finally {
            // stop(0) shuts the server down without a grace period, even when the assertion
            // failed.
            busy.stop(0);
        }
        System.setProperty("sharkey.server", server);
        assertTrue(DeviceCorrelationInfoUploadReq.uploadDeviceRelatedInfo(
                new ArrayList<DeviceCorrelationInfoUploadReqBody.AppInfo>(), "SN0001", "1"));
    }

    @Test
    public void noAnswerThrows() throws Throwable {
        // Binds a free port and closes it at once, which leaves an address that refuses
        // connections for the login below.
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        System.setProperty("sharkey.server", "http://127.0.0.1:" + port);
        try {
            UserLoginReq.login("86", "13800000000", "x", "");
            fail("no server, yet an answer");
        } catch (IOException expected) {
            // refused after the retries
        }
    }

    @Test
    public void malformedAnswerThrowsAndBadBodyIsLeftOut() throws Throwable {
        // Array holder, because the handler lambda may capture only an effectively final variable;
        // the test changes slot 0 between requests.
        final String[] reply = {"<Message><Head><ResultCode>0000"};
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", ex -> {
            // Reads reply[0] on each request, so each login below gets the body that was set just
            // before it.
            byte[] out = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        bad.start();
        try {
            System.setProperty("sharkey.server", "http://127.0.0.1:" + bad.getAddress().getPort());
            try {
                UserLoginReq.login("86", "13800000000", "x", "");
                fail("malformed XML was taken");
            } catch (Exception expected) {
                // XStream refuses the broken document
            }
            // well-formed, but with an unknown element in the body: it is skipped
            reply[0] = "<Message><Head><ResultCode>0000</ResultCode></Head><Body><Other>1</Other></Body></Message>";
            UserLoginResp resp = UserLoginReq.login("86", "13800000000", "x", "");
            assertEquals("0000", resp.getHead().getResultCode());
            // getBodyRes is present even though none of its known fields came back, and its user
            // is left null.
            assertNull(resp.getBodyRes().getUser());
            // not a Message at all
            reply[0] = "<html>busy</html>";
            // Parsed directly with NoBodyResp instead of through a request, so the root-element
            // check is tested on its own.
            NoBodyResp none = new NoBodyResp();
            try {
                none.parse(reply[0]);
                fail("an html page was taken for a reply");
            } catch (Exception expected) {
                // not the reply's root element
            }
        } finally {
            bad.stop(0);
        }
    }
}
