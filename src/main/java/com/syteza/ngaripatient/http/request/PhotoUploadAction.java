/*
 * Builds the upload URL once, in the constructor, from catalog, owner, mode, type and the session
 * token as it is at that moment. Then, on SysAction's background thread, it reads the whole file
 * into memory and POSTs it as the raw request body. A status other than 200 is thrown as an
 * IOException, which SysAction logs without calling the listener.
 */
package com.syteza.ngaripatient.http.request;

import android.content.Context;

import com.android.sys.action.SysAction;
import com.syteza.ngaripatient.AppSession;
import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Scanner;

/** Uploads a photo file to the server; the listener gets the server's JSON answer. */
public class PhotoUploadAction extends SysAction {
    private final String path;
    private final String url;

    public PhotoUploadAction(Context context, String catalog, String path, String owner, int mode, String type) {
        this.path = path;
        this.url = new BaseRequest("upload", null).put("catalog", catalog).put("owner", owner)
                .put("mode", String.valueOf(mode)).put("type", type).put("token", AppSession.tokenId).getUrl();
    }

    @Override
    protected String execute() throws IOException {
        HttpURLConnection connection = HttpClient.open(url, Files.readAllBytes(new File(path).toPath()));
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("upload refused: " + connection.getResponseCode());
        }
        Scanner s = new Scanner(connection.getInputStream(), "UTF-8");
        // The \A delimiter matches only at the start of the input, so next returns the whole body
        // as one string.
        String response = s.useDelimiter("\\A").next();
        s.close();
        return response;
    }
}
