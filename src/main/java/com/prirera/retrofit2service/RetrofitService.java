package com.prirera.retrofit2service;

import android.os.Handler;
import android.os.Looper;

import com.prirera.retrofit2service.bean.NewsInformation;
import com.prirera.retrofit2service.bean.NewsVO;
import com.prirera.retrofit2service.bean.UcDataBean;
import com.prirera.retrofit2service.bean.ViawebListItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 新闻接口。系统属性 news.server（如 http://127.0.0.1:8765/）设置时，请求改发到该服务器（只换协议、主机和端口）
 */
public class RetrofitService {

    public interface NewsVoApi {
        @GET("news/list")
        Call<NewsVO> getNews(@Query("sign") String sign, @Query("device_id") String deviceId, @Query("type") String type);
    }

    public interface NewsInformationApi {
        @GET("api/news")
        Call<NewsInformation> getNews(@QueryMap Map<String, String> params);
    }

    public interface NewsFeedApi {
        @GET("articles")
        Call<UcDataBean<String>> getUcNews(@QueryMap Map<String, String> params);

        @GET("feed/list")
        Call<List<ViawebListItem>> getViawebNews(@QueryMap Map<String, String> params);
    }

    // 回调回到主线程，界面更新都在回调里
    private static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    // One client (connection pool and threads) for every service made here.
    private static final OkHttpClient client = new OkHttpClient();

    public NewsVoApi newsVoApi;
    public NewsInformationApi newsInformationApi;
    public NewsFeedApi newsFeedApi;

    public static RetrofitService create(String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String server = System.getProperty("news.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl local = HttpUrl.get(server);
            url = url.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitService service = new RetrofitService();
        service.newsVoApi = retrofit.create(NewsVoApi.class);
        service.newsInformationApi = retrofit.create(NewsInformationApi.class);
        service.newsFeedApi = retrofit.create(NewsFeedApi.class);
        return service;
    }
}
