package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cz.elvodor.dotmania.app.App;

import i9.i_2;
import i9.j_2;
import i9.k_2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.m_2;
import okhttp3.n_2;

public class ApiRequest extends HttpRequest {

    public static final i_2 jsonMediaType = i_2.d("application/json; charset=utf-8");
    public static final i_2 multipartMediaType = i_2.d("multipart/form-data");

    protected ApiRequest(Context context, String url, String method) {
        super(context, url, method);
    }


    /**
     * Returns null only when there are no entries and no files. fileParts must be set first; an
     * unset map fails here.
     */
    private k_2 buildBody() {
        if (headerList.isEmpty() && fileParts.isEmpty()) {
            return null;
        }
        j_2.a_2 multipartBuilder = new j_2.a_2();
        multipartBuilder.e(j_2.j);

        for (Header header : headerList) {
            multipartBuilder.a(header.name, header.value);
        }

        // Each value is a file path. The key serves as both part name and filename.
        Iterator it = fileParts.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry fileEntry = (Map.Entry)it.next();
            File fileObj = new File((String) fileEntry.getValue());

            multipartBuilder.b(
                    (String) fileEntry.getKey(),
                    (String) fileEntry.getKey(),
                    k_2.c(multipartMediaType, fileObj)
            );
        }

        return multipartBuilder.d();
    }

    private void applyHeaders(m_2.a_2 builder) {


        builder.i(url);
        k_2 multipartBody = buildBody();

        // Only POST and PUT carry a body, matched case-sensitively. Other methods send none.
        if (method.equals("POST")) {
            if (multipartBody != null) builder.f(buildBody());
        } else if (method.equals("PUT")) {
            if (multipartBody != null) builder.g(buildBody());

        }

        builder.a("App-Platform", "android");
        String deviceToken = getApp().getPlayerId();
        if (deviceToken != null) {
            builder.a("App-Player-Id", deviceToken);
        }

        // The token goes out twice, as a session cookie and as a header.
        if (token != null) {
            builder.a("Cookie", "PHPSESSID=" + token);
            builder.a("User-Token", token);
        }

        // If the package lookup fails, the request goes out without App-Version.
        try {
            builder.a("App-Version", App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Language code of the default locale, for example "en".
        builder.a("User-Lang", Locale.getDefault().getLanguage());

        builder.a("Accept-Charset", "UTF-8");

        // Entries with a null value are skipped.
        for (Map.Entry entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.a((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    @Override
    public void execute() {
        // These stay null and 0 when the call throws, and the finally step records them as they
        // are.
        String responseValue = null;
        int responseCode = 0;
        okhttp3.k_2.b_2 okBuilder =  new okhttp3.k_2.b_2();

        okBuilder.b(10, TimeUnit.SECONDS);
        okBuilder.d(10, TimeUnit.SECONDS);
        okBuilder.c(30, TimeUnit.SECONDS);

        okhttp3.k_2 httpClient = okBuilder.a();
        m_2.a_2 builder = new m_2.a_2();

        applyHeaders(builder);

        m_2 request = builder.b();
        try {
            n_2 response = httpClient.q(request).s();

            responseCode = response.c();
            if (response.a() != null) {
                responseValue = response.a().h();
            }

        } catch (SSLException e) {
            // This catch must stay before the IOException one, because SSLException is a subclass
            // of it.
            Log.e("Connection", "SSL Exception on address: \n" + url);
            // SSL failures are reported as a server error
            responseCode = 500;
        } catch (IOException e) {
            Log.e("Connection", "Exception on address: \n" + url);
            Log.e("Connection", "responseCode: \n" + responseCode);
            Log.e("Connection", "response: \n" + responseValue);
            e.printStackTrace();
        } finally {
            // Runs on every path, so the status is set even after a failure.
            setStatus(responseCode, responseValue);
        }
    }
}
