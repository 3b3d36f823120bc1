/*
 * Fetches one course for a course id and an optional user id. Both values are copied into a
 * request object, encoded through EncryptedParameter, appended to the course URL and sent as a
 * GET. The body is parsed into a response envelope whose data holds the course under the JSON key
 * "course". A non-200 status or an envelope without data ends in RequestFailException.
 */
package com.nortario.android.internet;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nortario.android.model.Course;
import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.model.RequestBaseObj;
import com.nortario.android.model.RequestResponse;
import com.nortario.android.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class CourseOperator extends NetworkOperator<Course> {

    public static final String COURSE_URL = "http://www.courses.example/client/course";
    private String userId;
    private int courseId;


    public CourseOperator(@Nullable String userId, int courseId) {
        this.courseId = courseId;
        this.userId = userId;

    }

    @Override
    public Course doRequest() throws RequestFailException {
        Request rObj = new Request();
        // The int id widens into the long field, so every int value fits unchanged.
        rObj.courseId = courseId;
        rObj.userId = userId;
        EncryptedParameter request = new EncryptedParameter(rObj);
        String url = COURSE_URL + request.toString();
        Log.d("CourseRequestUrl", url);
        InternetUtil.InternetResponse re = InternetUtil.performCall(url, "", InternetUtil.GET);
        checkError(re);
        Log.d("CourseRequestRes", re.getResponseString());
        // A null or empty body makes Gson return null, which the following checkError turns into a
        // failure.
        RequestResponse<SubCourse> rRes = GsonUtil.getGsonObject().fromJson(re.getResponseString(), new TypeToken<RequestResponse<SubCourse>>() {
        }.getType());
        checkError(rRes);
        return rRes.getData().course;

    }


    private class Request extends RequestBaseObj {
        public long courseId;
        public String userId;
        public String appId = "YOUR_APP_ID";
    }

    private class SubCourse {
        @SerializedName("course")
        public Course course;
    }
}
