/*
 * Builds a Repository through UtilsModule's own factories and adds a last interceptor that records
 * each request and answers it without a network. Each answer takes the next status code from the
 * list given to repositoryAnswering, with the current body field as its body, so a test can change
 * body between calls. An empty code list makes every call fail with IOException. The tests cover
 * how status codes become error texts, that a refusal with no readable body still arrives, how a
 * failed connection reaches the user, and what a search request carries.
 */
package com.obsazo.ubox_tv.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obsazo.ubox_tv.AppTestBase;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.LoginReqModel;
import com.obsazo.ubox_tv.service.model.LoginRespModel;
import com.obsazo.ubox_tv.service.model.SliderRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.viewmodel.MoviesViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The request chain that UtilsModule builds, with its answers given here instead of by a server.
 */
public class RequestChainTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final UtilsModule module = new UtilsModule();
    private final UserSessionManager session = module.getUserSession(context);
    /**
     * Every request the answering interceptor sees, in order; its size also picks the next status
     * code.
     */
    private final List<Request> requests = new ArrayList<>();
    /**
     * Body of every answer; changing it affects only the answers given afterwards.
     */
    private String body = "{}";

    private Repository repositoryAnswering(int... codes) {
        // Added after the module's header interceptor, so the recorded request already carries the
        // Authorization header checked in the last test.
        Interceptor answer = chain -> {
            requests.add(chain.request());
            if (codes.length == 0) {
                throw new IOException("no route to the server");
            }
            // Call n gets codes[n - 1], so with 400, 402, 500 the answers are 400, then 402, then
            // 500; a repository must not be called more times than it has codes.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(codes[requests.size() - 1]).message("answer")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        };
        // The factories run in the app's order: client with headers, Retrofit, API interface,
        // repository.
        return module.getRepository(module.getApiCallInterface(module.provideRetrofit(
                module.getRequestHeader(session).newBuilder().addInterceptor(answer).build())));
    }

    /**
     * Waits until the repository posts a result, then returns that result's error text.
     */
    private static String errorOf(MutableLiveData<Result<SliderRespModel>> data) {
        waitUntil("an answer", () -> data.getValue() != null);
        return data.getValue().getError();
    }

    @Test
    public void httpErrorsBecomeErrorResultsWithTheirText() {
        Repository repository = repositoryAnswering(400, 402, 500);
        // Texts in the order of the codes: 400 not registered, 402 subscription ended, 500 a
        // general failure to connect.
        String[] texts = {"This device is not registered", "This device's subscription has ended", "Could not connect to the server"};
        for (String text : texts) {
            MutableLiveData<Result<SliderRespModel>> data = new MutableLiveData<>();
            repository.getSlider(data, context);
            assertEquals(text, errorOf(data));
        }
    }

    @Test
    public void anUnreadableLoginRefusalAndAnEmptyCategoryListStillArrive() {
        // The login's 400 comes with the body {}, which carries no message, yet it still arrives
        // as the usual 400 text.
        Repository repository = repositoryAnswering(400, 200);
        MutableLiveData<Result<LoginRespModel>> login = new MutableLiveData<>();
        repository.login(new LoginReqModel("box", "secret", "1", "Box"), login, context);
        waitUntil("the refusal", () -> login.getValue() != null);
        assertEquals("This device is not registered", login.getValue().getError());

        // Only the second answer sees this body; an empty data array must arrive as an empty list,
        // not as an error.
        body = "{\"data\":[]}";
        MutableLiveData<Result<SubCatRespModel>> categories = new MutableLiveData<>();
        repository.getSubCat(categories, context);
        waitUntil("the categories", () -> categories.getValue() != null);
        assertTrue(categories.getValue().getResult().getData().isEmpty());
    }

    @Test
    public void aFailedConnectionIsToldToTheUser() {
        // No codes, so every call throws IOException inside the chain.
        Repository repository = repositoryAnswering();
        MutableLiveData<Result<SubCatRespModel>> categories = new MutableLiveData<>();
        repository.getSubCat(categories, context);
        // A failed getSubCat call shows the text as a toast, while getSlider below reports the
        // same text as its Result error.
        waitUntil("the toast", () -> "Could not connect to the server".equals(ShadowToast.getTextOfLatestToast()));
        MutableLiveData<Result<SliderRespModel>> slider = new MutableLiveData<>();
        repository.getSlider(slider, context);
        assertEquals("Could not connect to the server", errorOf(slider));
    }

    @Test
    public void theSearchSendsTheSessionTokenAndEachFilterInItsField() throws IOException {
        session.setKeyToken("token-1");
        // A null first argument, then genre 4, year 2020 and language 1. Only the request is
        // checked, so the 404 answer does not matter.
        new MoviesViewModel(repositoryAnswering(404), session).getSearch(null, "4", "2020", "1", context);
        waitUntil("the request", () -> requests.size() == 1);
        assertEquals("Bearer token-1", requests.get(0).header("Authorization"));
        Buffer body = new Buffer();
        requests.get(0).body().writeTo(body);
        // Each filter goes into its own JSON field, and the null argument adds no field.
        assertEquals("{\"genre_id\":\"4\",\"year\":\"2020\",\"lang_id\":\"1\"}", body.readUtf8());
    }
}
