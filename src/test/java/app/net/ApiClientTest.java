/*
 * Sends two requests back to back through ApiClient's static requestParams. A new map is put in
 * place for the second request before the first has been answered. Once both answers arrive, the
 * backend's recorded parameters show each endpoint got the values set for it.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.selratix.android.AppTestCase;

import java.util.HashMap;

import org.junit.Test;

public class ApiClientTest extends AppTestCase {

    /** Each request carries the parameters set for it, though the next one's are set before it goes out. */
    @Test
    public void eachRequestKeepsItsOwnParameters() throws Exception {
        // A one-element array holds the count so the anonymous callback can change it. Errors
        // count too, so a failed request still ends the wait.
        int[] answered = {0};
        ResponseCallback counted = new ResponseCallback() {
            public void onSuccess(Object response) { answered[0]++; }
            public void onError(String error) { answered[0]++; }
        };
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", "4");
        ApiClient.requestParams.put("page", "1");
        ApiClient.sendRequest(app, "hot", counted);
        ApiClient.requestParams = new HashMap<>();
        ApiClient.requestParams.put("user_id", "5");
        ApiClient.requestParams.put("page", "2");
        ApiClient.sendRequest(app, "near_by", counted);
        await(() -> answered[0] == 2);
        assertEquals("4", backend.lastParams("hot").get("user_id"));
        assertEquals("1", backend.lastParams("hot").get("page"));
        assertEquals("5", backend.lastParams("near_by").get("user_id"));
    }
}
