package util;

import com.loopj.android.http.RequestParams;

/**
 * Builds the wallpaper web service's form: the answer format and the JSON request.
 */
public class ApiUtils {
    /**
     * Both values go as plain form fields. json is sent as text, exactly as given.
     */
    public static RequestParams buildParams(String format, String json) {
        RequestParams params = new RequestParams();
        params.put("format", format);
        params.put("json", json);
        return params;
    }
}
