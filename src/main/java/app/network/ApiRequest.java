/*
 * Sends one blocking HTTP call with OkHttp and stores its status code and body on the request.
 * execute builds a new client with fixed timeouts and has applyHeaders set the URL, an optional
 * multipart body for POST or PUT, and fixed plus caller headers. It then records the outcome
 * through setStatus in a finally block, so a result is stored even after an I/O failure. Form
 * fields, file parts, headers and token come from the HttpRequest base and must be filled before
 * execute.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cz.elvodor.dotmania.app.App;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest extends HttpRequest {

    /**
     * multipartMediaType is the content type given to every file part's body.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType multipartMediaType = MediaType.parse("multipart/form-data");

    /**
     * Protected, so callers get instances through HttpRequest.create.
     */
    protected ApiRequest(Context context, String url, String method) {
        super(context, url, method);
    }


    /**
     * Returns null only when there are no entries and no files.
     */
    private RequestBody buildBody() {
        // For methods other than POST and PUT the built body is not used.
        if (formFields.isEmpty() && fileParts.isEmpty()) {
            return null;
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        // Fields keep the list's insertion order, and a repeated name gives separate parts.
        for (FormField field : formFields) {
            multipartBuilder.addFormDataPart(field.name, field.value);
        }

        // Each key serves as both the part name and the file name, and each value is a file path;
        // part order follows HashMap iteration, not insertion.
        Iterator it = fileParts.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry fileEntry = (Map.Entry)it.next();
            // The path is not checked here; OkHttp reads the file only when the body is written,
            // so a missing file shows up as an IOException in execute.
            File fileObj = new File((String) fileEntry.getValue());

            multipartBuilder.addFormDataPart(
                    (String) fileEntry.getKey(),
                    (String) fileEntry.getKey(),
                    RequestBody.create(multipartMediaType, fileObj)
            );
        }

        return multipartBuilder.build();
    }

    private void applyHeaders(Request.Builder builder) {


        // The URL must be set before Request.Builder.build, which requires one.
        builder.url(url);
        RequestBody multipartBody = buildBody();

        // The comparison is case-sensitive; any other method value, such as "post", leaves the
        // builder on its default GET.
        if (method.equals("POST")) {
            if (multipartBody != null) builder.post(buildBody());
        } else if (method.equals("PUT")) {
            if (multipartBody != null) builder.put(buildBody());

        }

        // addHeader appends, so a caller header with one of these names is sent in addition to the
        // fixed one.
        builder.addHeader("App-Platform", "android");
        String playerId = getApp().getPlayerId();
        if (playerId != null) {
            builder.addHeader("App-Player-Id", playerId);
        }

        // The same token goes out twice, as the PHPSESSID cookie and as User-Token.
        if (token != null) {
            builder.addHeader("Cookie", "PHPSESSID=" + token);
            builder.addHeader("User-Token", token);
        }

        // If the package lookup fails, only a stack trace is printed and the App-Version header is
        // left out.
        try {
            builder.addHeader("App-Version", App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the default locale's language code, for example "en".
        builder.addHeader("User-Lang", Locale.getDefault().getLanguage());

        builder.addHeader("Accept-Charset", "UTF-8");

        // Null values are skipped because OkHttp rejects null header values.
        for (Map.Entry entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    @Override
    public void execute() {
        // These defaults are stored when the call throws, so a plain IOException yields status 0
        // and a null body.
        String responseValue = null;
        int responseCode = 0;
        OkHttpClient.Builder okBuilder =  new OkHttpClient.Builder();

        // A new client per call means no connections are pooled between requests.
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.writeTimeout(10, TimeUnit.SECONDS);
        okBuilder.readTimeout(30, TimeUnit.SECONDS);

        OkHttpClient httpClient = okBuilder.build();
        Request.Builder builder = new Request.Builder();

        applyHeaders(builder);

        Request request = builder.build();
        try {
            // Blocking call; Android throws NetworkOnMainThreadException if this runs on the main
            // thread.
            Response response = httpClient.newCall(request).execute();

            responseCode = response.code();
            if (response.body() != null) {
                // string() reads the whole body into memory and closes it.
                responseValue = response.body().string();
            }

        } catch (SSLException e) {
            // This catch must come before IOException, since SSLException is a subclass of it.
            Log.e("Connection", "SSL Exception on address: \n" + url);
            // SSL failures are reported as a server error
            responseCode = 500;
        } catch (IOException e) {
            Log.e("Connection", "Exception on address: \n" + url);
            // If the body read failed after the response arrived, this shows the real code; if the
            // connection failed, it shows 0.
            Log.e("Connection", "responseCode: \n" + responseCode);
            Log.e("Connection", "response: \n" + responseValue);
            e.printStackTrace();
        } finally {
            // Runs on every path, so the stored status always reflects this call.
            setStatus(responseCode, responseValue);
        }
    }
}
