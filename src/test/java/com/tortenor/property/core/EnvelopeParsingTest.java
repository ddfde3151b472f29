/*
 * Feeds reply bodies straight into GSonRequest's parsing through a small subclass, with no network
 * involved. The envelope's code decides the outcome: code 000 parses the data string into a
 * UserInfoEntity, and a four-character code becomes an ApiException carrying the server's code and
 * message. A five-character code becomes a Volley ServerError. Empty data gives a null result, and
 * malformed data gives a ParseError.
 */
package com.tortenor.property.core;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.network.ApiException;
import com.tortenor.property.network3.GSonRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How a property API reply (code, msg, data as JSON text) becomes a result or an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvelopeParsingTest {

    static class UserRequest extends GSonRequest<UserInfoEntity> {
        /**
         * The request exists only to be parsed: its URL is never fetched and both listeners are
         * null.
         */
        UserRequest() {
            super(Request.Method.POST, "http://127.0.0.1/api/app/user?METHOD=loginapi", UserInfoEntity.class, null, null);
        }

        /**
         * Wraps the body as UTF-8 bytes with a JSON content type, so parseNetworkResponse sees
         * what a real reply would carry.
         */
        Response<UserInfoEntity> parse(String body) {
            return parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8),
                    Collections.singletonMap("Content-Type", "application/json;charset=UTF-8")));
        }
    }

    @Test
    public void successCodeParsesTheDataTextIntoTheResult() {
        // The data field is JSON text inside a string, hence the double escaping; the parsed
        // houses list keeps its nested isbound value.
        Response<UserInfoEntity> r = new UserRequest().parse("{\"code\":\"000\",\"msg\":\"success\",\"data\":"
                + "\"{\\\"uid\\\":\\\"1001\\\",\\\"phone\\\":\\\"13800000001\\\",\\\"houses\\\":[{\\\"communityid\\\":\\\"11\\\",\\\"isbound\\\":\\\"Y\\\"}]}\"}");
        assertTrue(r.isSuccess());
        assertEquals("1001", r.result.getUid());
        assertEquals("Y", r.result.getHouses().get(0).getIsbound());
    }

    @Test
    public void fourCharacterCodeIsAnErrorCarryingTheServersMessage() {
        Response<UserInfoEntity> r = new UserRequest().parse("{\"code\":\"1003\",\"msg\":\"验证码错误\"}");
        assertFalse(r.isSuccess());
        assertTrue(r.error instanceof ApiException);
        assertEquals("验证码错误", ((ApiException) r.error).getMsg());
        assertEquals("1003", ((ApiException) r.error).getCode());
    }

    @Test
    public void fiveCharacterCodeIsAServerError() {
        // Only the length of the code differs from the case above, yet the error is a ServerError
        // rather than an ApiException.
        Response<UserInfoEntity> r = new UserRequest().parse("{\"code\":\"10007\",\"msg\":\"登录已失效\"}");
        assertTrue(r.error instanceof ServerError);
    }

    @Test
    public void emptyDataGivesNoResultAndBrokenJsonAParseError() {
        // An empty data string still counts as code 000, but the result is null, so a caller gets
        // null rather than an error.
        assertNull(new UserRequest().parse("{\"code\":\"000\",\"msg\":\"success\",\"data\":\"\"}").result);
        // Here the data text is not valid JSON, so parsing fails with a ParseError instead of
        // giving a result.
        assertTrue(new UserRequest().parse("{\"code\":\"000\",\"data\":\"{uid:[\"}").error instanceof ParseError);
    }
}
