/*
 * Wraps OkHttp for the app's HTTP calls and reports results as an InternetResponse with a status
 * code and body text. The performCall overloads turn a map, an object or a ready string into a
 * JSON body and funnel into the four-argument form, which picks the HTTP verb. The multipart
 * methods build form bodies from files plus JSON fields. Both paths end in communicateServer,
 * which adds an optional bearer token, runs the call on the current thread and turns a thrown
 * exception into a 500 response.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.util.GsonUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class InternetUtil {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String PATCH = "PATCH";

    public static final String TOKEN_TYPE = "Bearer ";
    public static final MediaType JSON
            = MediaType.parse("Application/json; Charset=utf-8");

    public static String getFileMimeType(String imagePath) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String mimeType = fileNameMap.getContentTypeFor("file://" + imagePath);
        return mimeType;
    }

    /**
     * The map becomes a flat JSON object, e.g. name=Ann gives {"name":"Ann"}. An exception here or
     * in the call yields a 500 response with a null string.
     */
    public static InternetResponse performCall(String requestURL,
                                               HashMap<String, String> postDataParams, String method) {
        InternetResponse response;
        try {
            String requestString = getPostDataString(postDataParams);
            response = performCall(requestURL, requestString, method);
        } catch (Exception e) {
            e.printStackTrace();
            response = new InternetResponse(500, null);
        }

        return response;
    }

    /**
     * A String argument binds to the String overload at compile time, so "" goes out as an empty
     * body. A String typed as Object would be serialised by Gson with quotes, "abc" becoming
     * "\"abc\"". Exceptions yield a 500 with a null string.
     */
    public static InternetResponse performCall(String requestURL,
                                               Object postDataParams, String method) {
        InternetResponse response;
        try {
            String requestString = GsonUtil.getGsonObject().toJson(postDataParams);
            response = performCall(requestURL, requestString, method);
        } catch (Exception e) {
            e.printStackTrace();
            response = new InternetResponse(500, null);

        }

        return response;
    }


    public static InternetResponse performCall(String requestURL
            , String requestString, String method) {
        return performCall(requestURL, requestString, null, method);

    }

    /**
     * A new client is built for each call, and the Authorization header is added only for a
     * non-null, non-empty token. OkHttp returns HTTP error statuses as normal responses, so a 404
     * keeps its code and body. Only thrown exceptions, such as connection failures, become 500
     * with the exception message.
     */
    private static InternetResponse communicateServer(Request.Builder builder, String token) {
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(new LoggingInterceptor());
        Request request;
        if (token != null && token.length() != 0) {
            request = builder.addHeader("Authorization", TOKEN_TYPE + token).build();
        } else {
            request = builder.build();
        }

        InternetResponse res;
        try {
            Response response = client.newCall(request).execute();
            // body().string() reads the body to the end, so the kept OkHttp Response serves for
            // status and headers, not for reading the body again.
            res = new InternetResponse(response.code(), response.body().string(), response);
        } catch (Exception e) {
            res = new InternetResponse(500, e.getMessage());
        }
        return res;
    }


    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            return response;
        }
    }


    /**
     * File parts come first, each named by its field and read from disk with the given MIME type.
     * Then every top-level key of the JSON fields string becomes a text part unless a file already
     * used that field name. Example: files [avatar] and fields {"name":"Ann","avatar":"x"} yield
     * parts avatar (the file) and name=Ann.
     */
    private static RequestBody getMultipartRequestBody(String fieldsString, ArrayList<FileNameType> fileNameTypes) {
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        ArrayList<String> fileKeys = new ArrayList<>();
        for (FileNameType fileType : fileNameTypes) {
            File file = new File(fileType.getFileName());
            builder = builder.addFormDataPart(fileType.getFieldName(), file.getName(),
                    RequestBody.create(MediaType.parse(fileType.getFileType()), file));
            fileKeys.add(fileType.getFieldName());
        }
        if (fieldsString != null) {
            try {
                // A null or unparseable fields string, or an error partway through the keys, is
                // swallowed; the parts added before it are still sent.
                JSONObject jsonObject = new JSONObject(fieldsString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!fileKeys.contains(key)) {
                        builder.addFormDataPart(key, jsonObject.getString(key));
                    }
                }

            } catch (Exception e) {
                //ignore
            }

        }
        // OkHttp's MultipartBuilder refuses to build with no parts, so no files plus no usable
        // fields throws here.
        RequestBody requestBody = builder.build();
        return requestBody;

    }


    public static InternetResponse postMultipart(String requestURL
            , String token, String fieldsString, ArrayList<FileNameType> fileNameTypes) {


        Log.d("Request Multipart", requestURL);

        RequestBody requestBody = getMultipartRequestBody(fieldsString, fileNameTypes);
        Request.Builder builder = new Request.Builder()
                .url(requestURL)
                .post(requestBody);

        return communicateServer(builder, token);
    }

    /**
     * Builds the same multipart body as postMultipart but sends it with PATCH.
     */
    public static InternetResponse updateMultipart(String requestURL
            , String token, String fieldsString, ArrayList<FileNameType> fileNameTypes) {


        RequestBody requestBody = getMultipartRequestBody(fieldsString, fileNameTypes);
        Request.Builder builder = new Request.Builder()
                .url(requestURL)
                .patch(requestBody);

        return communicateServer(builder, token);
    }


    /**
     * Builds a JSON body from requestString and attaches it for POST, PATCH, DELETE and PUT. For
     * GET, and for any other method string, the builder keeps OkHttp's default GET and the body is
     * dropped. Names are compared case-sensitively, so "post" is sent as GET.
     */
    public static InternetResponse performCall(String requestURL
            , String requestString, String token, String method) {


        Log.d("Request", requestURL + " " + method);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, requestString);
        Request.Builder builder =
                new Request.Builder()
                        .url(requestURL);
        if (POST.equals(method)) {
            builder = builder.post(body);
        } else if (GET.equals(method)) {
            // GET requests are sent without a body
        } else if (PATCH.equals(method)) {
            builder = builder.patch(body);
        } else if (DELETE.equals(method)) {
            builder = builder.delete(body);
        } else if (PUT.equals(method)) {
            builder = builder.put(body);
        }
        return communicateServer(builder, token);


    }


    private static String getPostDataString(HashMap<String, String> params) throws Exception {
        JSONObject obj = new JSONObject(params);
        return obj.toString();
    }


    public static class FileNameType {
        private String fileType;
        private String fieldName;
        private String fileName;

        public FileNameType(String fieldName, String fileName, String fileType) {
            setFieldName(fieldName);
            setFileName(fileName);
            setFileType(fileType);

        }


        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
    }

    public interface OnResponseListener {
        public void onResponse(int responseCode, String responseString);
    }

    /**
     * Responses created locally on failure carry no OkHttp response; communicateServer attaches
     * the real one after a call completes.
     */
    public static class InternetResponse {
        private int responseCode;
        private String responseString;
        private Response okHttpResponse;

        public InternetResponse(int rCode, String rString) {
            this.setResponseCode(rCode);
            this.setResponseString(rString);
            this.okHttpResponse = null;
        }

        public InternetResponse(int rCode, String rString, Response response) {
            this.setResponseCode(rCode);
            this.setResponseString(rString);
            this.okHttpResponse = response;
        }

        public Response getOkHttpResponse() {
            return okHttpResponse;
        }

        public void setOkHttpResponse(Response okHttpResponse) {
            this.okHttpResponse = okHttpResponse;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }


        public void setResponseString(String responseString) {
            this.responseString = responseString;
        }

        public int getResponseCode() {
            return responseCode;
        }


        public String getResponseString() {
            return responseString;
        }

        /**
         * Returns null instead of throwing when the body is null or not a JSON object, for example
         * a JSON array.
         */
        public JSONObject getResponseJSON() {
            JSONObject json = null;
            try {
                json = new JSONObject(responseString);
            } catch (Exception e) {
                // do nothing
            }
            return json;
        }

    }


}
