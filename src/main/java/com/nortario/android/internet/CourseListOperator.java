/*
 * Fetches the course list. A request object carrying the app id is encoded by EncryptedParameter
 * onto the list URL and sent as a GET, and the body is parsed with Gson into a response envelope.
 * A non-200 status or an envelope without data raises RequestFailException; otherwise the list
 * found under the JSON key "list" is returned.
 */
package com.nortario.android.internet;

import android.util.Log;

import com.nortario.android.model.Course;
import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.RequestBaseObj;
import com.nortario.android.model.RequestResponse;
import com.nortario.android.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CourseListOperator extends NetworkOperator<ArrayList<Course>> {

    public static final String COURSE_URL = "http://www.courses.example/client/course_list";

    @Override
    public ArrayList<Course> doRequest() throws RequestFailException {
        Request rObj = new Request();
        EncryptedParameter request = new EncryptedParameter(rObj);
        String url = COURSE_URL + request.toString();
        Log.d("CourseListRequestUrl", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);
        checkError(re);
        Log.d("CourseListRequestRes", re.getResponseString());
        // The anonymous TypeToken subclass records the type RequestResponse<CourseList>, so Gson
        // can fill the nested generic wrapper.
        RequestResponse<CourseList> rRes = GsonUtil.getGsonObject().fromJson(re.getResponseString(), new TypeToken<RequestResponse<CourseList>>() {
        }.getType());
        checkError(rRes);
        return rRes.getData().courseList;

    }


    private class Request extends RequestBaseObj {
        public Integer type;
        public String appId = "YOUR_APP_ID";
    }

    private class CourseList {
        @SerializedName("list")
        public ArrayList<Course> courseList;
    }
}
