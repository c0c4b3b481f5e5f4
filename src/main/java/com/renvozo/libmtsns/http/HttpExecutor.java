/*
 * Singleton HTTP sender that owns one pooled, thread-safe HttpClient and a fixed thread pool, and
 * runs each batch of requests one after another. executeRequests turns each HttpRequest into a GET
 * when it has no params, or into a POST that is form-encoded, or multipart with progress reporting
 * when a File is present. It records the request in the shared static tasks list and hands it to
 * execute, which collects status, UTF-8 body and any exception into an HttpResponseHolder. The
 * RequestCallback hears about start, progress, success or failure for each request, and gets a
 * final all-done signal; sendRequests runs a batch on the calling thread and sendRequestsAsync on
 * the pool.
 */
package com.renvozo.libmtsns.http;

import android.text.TextUtils;

import com.renvozo.libmtsns.net.api.HttpSender;
import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.model.HttpRequest;
import com.renvozo.libmtsns.net.model.HttpTask;
import com.renvozo.libmtsns.net.model.ProgressCallback;
import com.renvozo.libmtsns.framwork.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpExecutor implements HttpSender {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile HttpExecutor instance = null;
    /**
     * 已提交并正在处理的任务列表
     */
    static ArrayList<HttpTask> tasks = new ArrayList<>();
    /**
     * Shared by every request and worker thread; its ThreadSafeClientConnManager lets pool threads
     * use it at the same time.
     */
    private DefaultHttpClient client;
    /**
     * Runs RequestRunnable for async sends; each batch holds one thread for its whole run,
     * one-second pauses included.
     */
    private ExecutorService executor;

    /**
     * Private, so the only route to a client and pool is getInstance, which builds them once for
     * the whole process.
     */
    private HttpExecutor() {

        BasicHttpParams httpParameters = new BasicHttpParams();

        // 设置获取数据时的字符编码
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");

        // 设置连接池的最大连接数
        ConnManagerParams.setMaxTotalConnections(httpParameters, 20);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParameters,
                new ConnPerRouteBean(10));
        // 从连接池获取连接的超时时间
        ConnManagerParams.setTimeout(httpParameters, 6000);
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
        // 设置HttpClient支持HTTP和HTTPS两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading from null gives an empty KeyStore; a KeyStore has to be loaded before it can
            // be handed to the socket factory.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSocketFactory(this, trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            // If the custom factory cannot be built, for example when no TLS context or default
            // trust manager is available, https still gets the library's default SSLSocketFactory,
            // so the scheme is never left unregistered.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            Logger.error(e.toString());
        }

        // 使用HttpClient支持HTTP和HTTPS两种模式,定义了线程安全的类ThreadsafeClientConnManager。
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
                httpParameters, schemeRegistry);
        // The retry handler set next resends a request that failed with an I/O error up to 3 times
        // but, because of false, never one whose body was already fully sent.
        client = new DefaultHttpClient(conMgr, httpParameters);
        // 请求重试
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3,
                false));
        // Routes follow the system proxy settings, as Android's own DefaultHttpClient does.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, null));

        // The pool size follows the CPU count, e.g. 4 cores give 4 batch threads; Math.max keeps
        // the size at least 1, which newFixedThreadPool requires.
        int cpuNums = Runtime.getRuntime().availableProcessors();
        Logger.debug("cpuNums:" + cpuNums);
        executor = Executors.newFixedThreadPool(Math.max(cpuNums, 1));
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each building a client and a
     * pool.
     */
    public static HttpExecutor getInstance() {
        if (null == instance) {
            synchronized (HttpExecutor.class) {
                if (null == instance) {
                    instance = new HttpExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Runs one request on the current thread and never throws: any exception is stored in
     * exception, with statusCode left at 0 unless a response arrived first. When there is an
     * entity, the finally block reads it into body and consumes it so the pooled connection can be
     * reused; a failed read is only logged and leaves body empty.
     */
    private HttpResponseHolder execute(HttpRequestBase httpRequest) {
        HttpResponseHolder responseHolder = new HttpResponseHolder(this);
        HttpResponse response;
        HttpEntity entity = null;
        try {
            response = client.execute(httpRequest);
            // 获取服务器响应状态码
            responseHolder.statusCode = (response.getStatusLine() == null) ? 0 : response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            // Without an entity the finally block reads nothing, so body keeps the empty string
            // set by HttpResponseHolder.
            if (entity == null)
                return responseHolder;
        } catch (ClientProtocolException e) {
            responseHolder.exception = e;
            Logger.error(e.toString());
        } catch (UnknownHostException e) {
            responseHolder.exception = e;
            Logger.error(e.toString());
        } catch (ConnectTimeoutException e) {
            responseHolder.exception = e;
            Logger.error(e.toString());
        } catch (IOException e) {
            responseHolder.exception = e;
            Logger.error(e.toString());
        } catch (Exception e) {
            responseHolder.exception = e;
            Logger.error(e.toString());
        } finally {
            // 读取响应内容并消耗掉response
            if (entity != null) {
                try {
                    responseHolder.body = EntityUtils.toString(entity, "UTF-8");
                    Logger.debug("executeRequestWithTextResponse response str=" + responseHolder.body);
                    entity.consumeContent();
                } catch (IOException e) {
                    Logger.error(e.toString());
                }

            }
        }
        return responseHolder;
    }

    /**
     * Always builds a POST. If any value is a File, parts go into the passed entity, which must be
     * both a MultipartEntity and a ProgressCallback; otherwise the entity is replaced by a UTF-8 form entity.
     */
    private HttpRequestBase buildRequest(HttpRequest request, RequestCallback callback,
                                         HttpEntity entityCallback) {
        HttpPost httpRequest = new HttpPost(request.url);

        if (request.params != null) {
            if (hasFileParam(request.params)) {
                // Multipart branch: null values are dropped, File values become FileBody parts,
                // String values become UTF-8 StringBody parts, and any other type, e.g. an
                // Integer, is left out. The total size is set only after all parts are added,
                // because the entity's length is the sum of its parts.
                for (String paramName : request.params.keySet()) {
                    Object paramValue = request.params.get(paramName);
                    if (paramValue == null) {
                        continue;
                    }
                    if (paramValue instanceof File) {
                        FileBody paramFileBody = new FileBody((File) paramValue);
                        Logger.debug("file lenth:" + paramFileBody.getContentLength());
                        ((MultipartEntity) entityCallback).addPart(paramName, paramFileBody);
                    } else if (paramValue instanceof String) {
                        BasicNameValuePair pair = new BasicNameValuePair(paramName, (String) paramValue);
                        try {
                            StringBody paramStringBody = new StringBody(pair.getValue(), Charset.forName("UTF-8"));
                            ((MultipartEntity) entityCallback).addPart(pair.getName(), paramStringBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((ProgressCallback) entityCallback).setTotalSize(entityCallback.getContentLength());
            } else {
                try {
                    // With no File present, every value becomes a name=value form field, and
                    // toNameValuePairs turns non-String values into text; the ProgressTracker
                    // passed in is replaced, so a plain form reports no progress.
                    entityCallback = new UrlEncodedFormEntity(toNameValuePairs(request.params), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        httpRequest.setEntity(entityCallback);

        return httpRequest;
    }

    /**
     * Stops at the first File value; null is never an instance of File, so a map of only nulls and
     * strings gives false.
     */
    private boolean hasFileParam(HashMap<String, Object> params) {
        boolean result = false;
        for (String key : params.keySet()) {
            if (params.get(key) instanceof File) {
                result = true;
                break;
            }
        }
        return result;
    }

    private ArrayList<NameValuePair> toNameValuePairs(HashMap<String,Object> params){
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (String key : params.keySet()) {
                // Appending "" turns every value into text, e.g. Integer 5 becomes "5" and null
                // becomes the text "null".
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key) + ""));
            }
        }
        return nameValuePairs;
    }

    /**
     * Handles the requests strictly in order on the current thread. It stops at the first failure,
     * or at a success the callback declines, and in both cases onAllRequestsDone is not called. A
     * request fails only when the status is not 200 and the body is empty: a 404 with an
     * error-page body goes to onRequestSuccess, while a timeout (status 0, body "") goes to
     * onRequestFailure.
     */
    final void executeRequests(RequestCallback callback, HttpRequest... requests) {
        int length = requests.length;
        if (length > 0) {
            for (int index = 0; index < length; index++) {
                HttpRequest request = requests[index];
                // A request whose URL is null or empty is skipped, and the rest of the batch still
                // runs.
                if (TextUtils.isEmpty(request.url)) {
                    Logger.error("request url is empty!");
                    continue;
                }

                Logger.debug("request url=" + request.url);
                long startTime = System.currentTimeMillis();
                // index and length let the tracker scale this request's upload progress into one
                // percentage for the whole batch.
                HttpRequestBase httpRequest = (request.params == null) ?
                        new HttpGet(request.url)
                        : buildRequest(request, callback, new ProgressTracker(this, length, index, callback, request, startTime));
                HttpTask task = new HttpTask(startTime, request.url, httpRequest);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                }
                // tasks is static and shared by every thread running a batch, so the add and the
                // start callback happen under its lock.
                synchronized (tasks) {
                    tasks.add(task);
                    if (callback != null) {
                        callback.onRequestStart(request.url, startTime);
                    }
                }

                HttpResponseHolder httpResponseHolder = execute(httpRequest);

                if (httpResponseHolder.statusCode == HttpStatus.SC_OK || !TextUtils.isEmpty(httpResponseHolder.body)) {
                    // A null callback counts as accepting; when onRequestSuccess returns false,
                    // the batch ends here.
                    if (callback == null || callback.onRequestSuccess(request.url, startTime, httpResponseHolder.body)) {
                        // With more than one request, every success, the last one included, is
                        // followed by a one-second pause on this thread.
                        if (length > 1) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Logger.error(e.toString());
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    if (tasks != null) {
                        synchronized (tasks) {
                            // Only a task still in the list gets onRequestFailure, and it is
                            // removed at the same time, so each task reports failure at most once.
                            if (tasks.contains(task)) {
                                Logger.debug("httpTasks.contains(task)");
                                tasks.remove(task);
                                if (callback != null) {
                                    callback.onRequestFailure(request.url, startTime, httpResponseHolder.statusCode, httpResponseHolder.exception);
                                }
                            } else {
                                Logger.debug("httpTasks no contains(task)");
                            }
                        }
                    }
                    return;
                }
            }
            if (callback != null) {
                callback.onAllRequestsDone();
            }
        } else {
            // An empty requests array is only logged; no callback is called.
            Logger.error("Http Params error!");
        }
    }

    @Override
    public void sendRequests(RequestCallback callback, HttpRequest... requests) {
        executeRequests(callback, requests);
    }

    @Override
    public void sendRequestsAsync(RequestCallback callback, HttpRequest... requests) {
        // Returns at once; the batch and all its callbacks run on a pool thread, which waits in
        // the queue while every thread is busy.
        executor.execute(new RequestRunnable(this, callback, requests));
    }
}
