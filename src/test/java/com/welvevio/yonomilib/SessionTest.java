package com.welvevio.yonomilib;

import com.welvevio.stubs.server.RecordedRequest;
import com.welvevio.stubs.server.StubApiServer;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.dal.database.tables.ClientTable;
import com.welvevio.yonomilib.dal.database.tables.ConfigTable;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.FavoriteTable;
import com.welvevio.yonomilib.dal.models.user.CreateUser;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.extentions.RxExtentionsKt;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import static com.welvevio.testing.TestSupport.await;
import static com.welvevio.testing.TestSupport.awaitError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session jobs through yonomilib's services, on the Welvevio instance its Application builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelvevioApplication.class)
public class SessionTest {
    private StubApiServer server;
    private Welvevio welvevio;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.loadSeed(TestSupport.resource("seed/home.json"));
        welvevio = Welvevio.instance;
    }

    @Test
    public void createUserThenSignInStoresTokensAndUser() {
        CreateUser newUser = new CreateUser.Builder().fullName("Grace Hopper").email("grace@example.com").password("cobol59").build();
        await(welvevio.getUserService().createUserAndLogin(newUser));
        await(welvevio.getUserService().getUser());

        assertEquals("Grace", server.user("grace@example.com").path("first_name").asText());
        assertNotNull(welvevio.getUserToken());
        assertNotNull(welvevio.getRefreshToken());
        assertEquals("grace@example.com", welvevio.getUser().getEmail());
        assertEquals("password", server.lastRequest("POST", "oauth2/token").json().path("grant_type").asText());
    }

    @Test
    public void wrongPasswordFailsAndStoresNothing() {
        awaitError(welvevio.getAuthService().loginWithUserCred("ada@example.com", "wrong"));

        assertNull(welvevio.getUserToken());
        assertNull(welvevio.getRefreshToken());
        assertTrue(!welvevio.isLogin());
    }

    @Test
    public void cacheEverythingFillsTablesAndRegistersThisPhone() {
        await(welvevio.getAuthService().loginWithUserCred("ada@example.com", "secret1"));
        await(welvevio.getCacheService().cacheEverything());

        assertEquals(2, new DeviceTable().getObjects().size());
        assertEquals("Good night", new FavoriteTable().getObjects().get(0).getTitle());
        assertEquals("android", new ConfigTable().getConfig().getId());
        List<com.fasterxml.jackson.databind.node.ObjectNode> clients = server.collection("clients", "ada@example.com");
        assertEquals(1, clients.size());
        assertEquals(clients.get(0).path("_id").asText(), new ClientTable().getCurrentClient().getId());
    }

    @Test
    public void requestAnswered401RefreshesTheTokenAndRetries() {
        await(welvevio.getAuthService().loginWithUserCred("ada@example.com", "secret1"));
        String firstToken = welvevio.getUserToken();
        server.expireAccessTokens();

        assertEquals("Ada", await(welvevio.getUserService().getUser()).getFirstName());

        RecordedRequest refresh = server.lastRequest("POST", "oauth2/token");
        assertEquals("refresh_token", refresh.json().path("grant_type").asText());
        assertTrue(!firstToken.equals(welvevio.getUserToken()));
        long userReads = server.requests().stream().filter(r -> r.path.equals("users/@me")).count();
        assertEquals(2, userReads);

        // A request still answered 401 after the refresh ends in that error instead of refreshing again.
        Single<Object> stays401 = Single.error(new HttpException(Response.error(401, ResponseBody.create(null, ""))))
                .subscribeOn(Schedulers.io());
        assertEquals(401, ((HttpException) awaitError(RxExtentionsKt.retryWithAuth(stays401))).code());
    }
}
