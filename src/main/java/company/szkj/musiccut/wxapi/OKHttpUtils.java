/*
 * Sends one GET or POST with OkHttp on a background thread and reports the outcome to a single
 * OKHttpGetListener. The outcome is handed back as a Message on MyHandler, so the listener runs on
 * the thread that constructed this object. Failure always yields the fixed text "请求失败"; any HTTP
 * response, whatever its status, yields its body text as success. The listener must be set before
 * that message is handled. paramsConvertUrl separately builds a percent-encoded query string from
 * a map.
 */
package company.szkj.musiccut.wxapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.yljt.platform.photopicker.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @描述 Android 使用okhttp3从服务器获取数据
 */
public class OKHttpUtils {
    private static final String TAG = "OKHttpUtils";
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so constructing on
     * the main thread is what makes the listener calls safe for UI work.
     */
    private MyHandler myHandler=new MyHandler();
    private  OKHttpGetListener onOKHttpGetListener;
    public OKHttpUtils() {}
    public void get(String url){
        Request request=new Request.Builder().url(url).build();
        // A fresh client with OkHttp's default timeouts is built per call.
        OkHttpClient client=new OkHttpClient();
        Call call=client.newCall(request);
        LogUtils.e(TAG, "get() returned: "+call+"------------");
        call.enqueue(myCallback);
    }
    public void post(String url,RequestBody body){
        LogUtils.e(TAG, "requestBody: " + body.toString());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request=new Request.Builder().url(url).post(body).build();
        Call call=client.newCall(request);
        call.enqueue(myCallback);
    }

    /**
     * get and post share this callback, which runs on an OkHttp worker thread and only forwards
     * results to MyHandler.
     */
    Callback myCallback=new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Message msg=myHandler.obtainMessage();
            msg.obj="请求失败";
            msg.what=0;
            myHandler.sendMessage(msg);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            Message msg=myHandler.obtainMessage();
            // The body is read here, off the main thread; an HTTP error status still arrives as
            // what=1.
            msg.obj=response.body().string();
            msg.what=1;
            myHandler.sendMessage(msg);
        }
    };
    //处理子线程发过来的消息，修改UI
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            LogUtils.d(TAG, "handleMessage() returned: " + msg);
            // what=0 and what=1 are the two codes the callback sends; any other value is ignored.
            if (what == 0) {//错误
                String obj = (String) msg.obj;
                onOKHttpGetListener.error(obj);
            }
            if (what == 1) {//正确
                String obj = (String) msg.obj;
                onOKHttpGetListener.success(obj);
            }
        }
    }

    public interface OKHttpGetListener{
        void success(String response);
        void error(String message);
    }
    public void setOnOKHttpGetListener(OKHttpGetListener listener){
        onOKHttpGetListener=listener;
    }

    //将字典转为url参数
    public static String paramsConvertUrl(Map<String, String> param) {
        // Keys are appended as given and only values are encoded: {a="b c"} builds "?a=b%20c&",
        // then trimming gives "?a=b%20c".
        StringBuilder url = new StringBuilder("?");
        Set<Map.Entry<String, String>> entries = param.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            url.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
        }
        String s = url.toString();
        // Drops the trailing "&"; for an empty map it drops the "?" and returns "".
        s = s.substring(0, s.length() - 1);
        return s;
    }
}
