/*
 * OkHttp callback that only logs. A failed call prints its stack trace, a successful response logs
 * its body text under the tag RESPONSE, and any other response logs a fixed message.
 */
package id.sch.smaba.simpat;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseLogCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes it.
            Log.d("RESPONSE", response.body().string());
        } else {
            Log.d("RESPONSE", "Request failed");
            response.close();
        }
    }
}
