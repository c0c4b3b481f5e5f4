/*
 * Hosts a WebView that shows an ad page. The URL comes from the AdParams argument, then from a
 * cached remote URL in WebInfoStore, and failing both from a JSON config fetched over the network.
 * Helper classes in this package do the rest: AdWebViewClient handles navigation and load errors,
 * FileChooserListener and onActivityResult share request code 10001 for uploads, and context-menu
 * and download listeners reach private methods through the static call* bridges. The fragment
 * shares its state with those classes through package-private fields such as adInfo, webView,
 * fileCallback, cameraImagePath, downloadId and requestId. Instances should come from newInstance,
 * because onCreate reads its arguments unconditionally.
 */
package com.renvozo.ad.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.renvozo.gxdjm.R;
import com.renvozo.gxdjm.widget.dialog.ProgressAlertDialog;
import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.log.Logger;
import com.renvozo.library.net.DownloadFactory;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.PlatformManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class AdWebFragment extends Fragment {
    private static final String TAG = "adwebview";
    public AdWebView webView;
    public String savePath = null;
    /**
     * Set by showNoNetworkPage and read by goBackIfPossible, so back presses are not spent on the
     * blank page's history.
     */
    protected boolean errorPageShown; //错误页面是否已显示
    AdParams adInfo = null;//广告配置信息
    /**
     * Static, so every instance shares the last host activity that implemented AdActionListener;
     * AdWebViewClient reports external URLs to it when callBack is true.
     */
    static AdActionListener activityCallback = null;
    private Uri cameraImageUri = null; // 拍照图片的保存 uri，随实例状态保存与恢复
    private BroadcastReceiver downloadReceiver = null;
    /**
     * Path of the file DownloadManager is writing; DownloadCompleteReceiver shows it in a toast
     * and then clears it.
     */
    String downloadedFilePath = null;
    /**
     * Id returned by DownloadManager.enqueue; 0 means nothing is pending. The receiver only reacts
     * to broadcasts carrying this id.
     */
    long downloadId = 0;
    String cameraImagePath = null;
    /**
     * Replaced with a fresh ShareManager on each external URL AdWebViewClient handles.
     */
    ShareManager deepLinkHandler = null;
    WebViewClient webViewClient = new AdWebViewClient(this); //自定义 WebViewClient
    private ServiceConnection serviceConnection = new EmptyServiceConnection(this);
    /**
     * Static and post-incremented on each service download, so each request in the process gets
     * its own notification id: 0, 1, 2 and so on.
     */
    private static int notificationCounter = 0;
    private ProgressAlertDialog progressDialog = null;
    private View noNetworkView = null;
    private boolean showContent; //根据外界传递的参数显示内容
    /**
     * From the arguments; when true, external URLs are also reported to activityCallback.
     */
    boolean callBack;
    /**
     * Pending upload callback from the page; set by FileChooserListener and cleared after one
     * onActivityResult delivery, so it is answered once.
     */
    ValueCallback<Uri> fileCallback;
    /**
     * Tracks onResume/onPause; AdWebViewClient.showLoading checks it before showing its dialog.
     */
    boolean resumed;
    /**
     * Id from PageRequestCallback.onStart; LoadCancelListener only starts a ResetThread when it is
     * above 0.
     */
    int requestId = -1;

    /**
     * 拍照图片保存目录
     *
     */
    public static String getCameraDirectory() {
        // Public DCIM directory; the Camera subfolder is created if missing and serves as the
        // destination for getDownloadFile.
        String cameraDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String directory = cameraDirectory + "/Camera";
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory;
    }

    /**
     * 创建拍照 intent 并为 图片uri 赋值
     *
     */
    final Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The captured photo goes to DCIM/browser-photos, not the Camera folder that downloads
        // use.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        // Millisecond timestamp names the file, e.g. 1700000000000.jpg. Storing the path here is
        // the side effect onActivityResult relies on to find the photo when the camera returns no
        // data URI.
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return intent;
    }

    /**
     * 显示无网络连接界面
     *
     */
    final void showNoNetworkPage() {
        // Setting the flag first means goBackIfPossible returns false from now on.
        errorPageShown = true;

        // Wide viewport is turned off for the overlay; RetryClickListener turns it back on before
        // reloading.
        webView.getSettings().setUseWideViewPort(false);
        webView.loadUrl("about:blank");
        if (noNetworkView == null) {
            // The retry view is inflated once and reused across later error displays.
            noNetworkView = View.inflate(getActivity(), R.layout.adweb_no_network, null);
            noNetworkView.findViewById(R.id.iv_webview_refresh).setOnClickListener(new RetryClickListener(this));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any earlier overlay is removed before adding the view again, which keeps it from being
        // added twice.
        webView.removeAllViewsInLayout();
        webView.addView(noNetworkView, params);
    }

    /**
     * 加载广告配置信息
     *
     */
    final void loadAdConfig() {
        // Shows the dialog before the request starts, so cancelling it can reach
        // LoadCancelListener while the request runs. PageRequestCallback then posts either
        // IndexParseTask or ErrorPageTask to the UI thread.
        showProgressDialog();
        DownloadFactory.getManager().getString(getActivity().getApplicationContext(),  "http://api.example/app/android.json", new PageRequestCallback(this));
    }

    /**
     * 显示进度框
     *
     */
    private void showProgressDialog() {
        // Returns silently when there is no live activity, because a dialog needs a window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressAlertDialog(getActivity());
            progressDialog.setMessage((getString(R.string.save_waitamoment)));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling by back press shows the no-network page and, if a request id was
            // recorded, starts a ResetThread.
            progressDialog.setOnCancelListener(new LoadCancelListener(this));
        }
        progressDialog.show();
    }

    /**
     * 隐藏进度框
     *
     */
    final void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    // 供同包的监听器调用私有方法
    static Intent callCreateChooserIntent(AdWebFragment fragment, Intent[] intents) {
        return fragment.createChooserIntent(intents);
    }

    /**
     * 根据构造好的 chooseIntent，设置文件类型启动文件选择
     *
     */
    private Intent createChooserIntent(Intent[] extraIntents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        // The given intents, here the camera intent, appear as extra options beside the main
        // EXTRA_INTENT the caller adds.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_file_title));
        return chooserIntent;
    }

    /**
     * 创建实例
     *
     */
    public static AdWebFragment newInstance(AdParams adParams, boolean showContent, boolean callBack) {
        AdWebFragment fragment = new AdWebFragment();

        Bundle args = new Bundle();
        args.putBoolean("showContent", showContent);
        args.putBoolean("callBack", callBack);
        // With no AdParams the key is absent, and onCreate substitutes an empty AdParams.
        if (adParams != null) {
            args.putSerializable("ad", adParams);
        }
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 根据url获取文件名
     *
     */
    public static String getFileName(String url) {
        String fileNameString = getLastPathSegment(url);

        //去掉无用的部分
        if (!TextUtils.isEmpty(fileNameString)) {
            int start = fileNameString.indexOf("?");
            if (start >= 0) {
                fileNameString = fileNameString.substring(0, start);
            }
            if (!TextUtils.isEmpty(fileNameString)) {
                // The last '=' is looked up in the whole URL, not in the trimmed segment.
                int equalIndex = url.lastIndexOf("=");
                if (equalIndex >= 0) {//url含有'='时，把最后一个'='之后的内容加在文件名前
                    equalIndex++;
                    String webFileName = url.substring(equalIndex);
                    if (!TextUtils.isEmpty(webFileName)) {
                        fileNameString = webFileName + fileNameString;
                    }
                }
            }
        }
        Logger.debug("gwtest", "fileNameString:" + fileNameString);
        return fileNameString;
    }

    // 供同包的监听器调用私有方法
    static void callStartDownloadService(AdWebFragment fragment, String url) {
        fragment.startDownloadService(url);
    }

    public static String getLastPathSegment(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url) && !url.endsWith("/") && url.contains("/")) {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        return fileName;
    }

    // 供同包的监听器调用私有方法
    static void callStartDownload(AdWebFragment fragment, String url) {
        fragment.startDownload(url);
    }

    /**
     * Builds the target inside the Camera directory from the URL's file name. It returns null when
     * the URL or name is empty, or when the resolved file would land outside that directory.
     */
    public static File getDownloadFile(Context context, String url) {
        File output = null;
        if (!TextUtils.isEmpty(url)) {
            String filename = getFileName(url);
            if (!TextUtils.isEmpty(filename)) {
                String path = getCameraDirectory();
                if (!TextUtils.isEmpty(filename)) {
                    File candidate = new File(path, filename);
                    if (isInsideDirectory(new File(path), candidate)) {
                        output = candidate;
                    }
                }
            }
        }
        return output;
    }

    /**
     * Compares canonical paths, so segments like "../" are resolved first. The separator is
     * appended so that a sibling like ".../Camera2/x" does not match the base ".../Camera". An
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 调用系统adm进行下载
     *
     */
    @SuppressLint("NewApi")
    private void startDownload(String url) {
        // create download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // No download is enqueued when no acceptable destination file can be derived.
        File output = getDownloadFile(getActivity().getApplicationContext(), url);
        String filePath = null;
        if (output != null) {
            filePath = output.getAbsolutePath();
        }
        if (!TextUtils.isEmpty(filePath)) {
            downloadedFilePath = filePath;
            request.setDestinationUri(Uri.fromFile(output));
            request.setVisibleInDownloadsUi(false);
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
            // allowScanningByMediaScanner is only called on Honeycomb and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
            }

            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // Any earlier download this fragment enqueued is removed first, so only one is tracked
            // and the receiver matches only the newest id.
            if (downloadId > 0) {
                manager.remove(new long[]{downloadId});
                downloadId = 0;
            }
            downloadId = manager.enqueue(request);

            // The receiver is registered once and unregistered in onDestroy.
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadCompleteReceiver(this);
                getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
    }

    /**
     * create an intent that can be used to start a chooser for OPENABLE files simply by setting the mime type.
     *
     */
    private Intent createFileChooserIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        return intent;
    }

    // 供同包的监听器调用私有方法
    static Intent callCreateFileChooserIntent(AdWebFragment fragment, String acceptType) {
        return fragment.createFileChooserIntent(acceptType);
    }

    /**
     * 使用下载服务完成下载并在下载后打开文件
     *
     */
    private void startDownloadService(String url) {
        if (getActivity() != null) {
            // Starts the download service by action string. The service saves under savePath,
            // which onCreate sets, and the extra asks it to open the file once downloaded.
            Intent downloadIntent = new Intent("com.renvozo.mtxx.DownloadService");
            downloadIntent.putExtra("url", url);
            downloadIntent.putExtra("notificationId", notificationCounter++);
            downloadIntent.putExtra("savePath", savePath);
            downloadIntent.putExtra("autoOpenDownloadedFile", true);
            getActivity().startService(downloadIntent);
        }
    }

    /**
     * Runs only while the WebView has no URL yet, so later calls after a page has loaded do
     * nothing. URL priority is adInfo.url, then an unexpired cached remote URL, then a config
     * fetch. The load only starts when getNetworkState returns 1 or -5; otherwise the no-network
     * page is shown.
     */
    public void loadAdPage() {
        if (webView != null && TextUtils.isEmpty(webView.getUrl())) {
            int networkType = DialogHelper.getNetworkState(getActivity());
            if (networkType == 1 || networkType == -5) {
                String url = null;
                if (adInfo != null) {
                    url = adInfo.url;
                }
                Logger.info(TAG, "showContent loadUrl=" + url + "-END-");
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    boolean isExpired = WebInfoStore.isRemoteUrlExpired();
                    String remoteUrl = WebInfoStore.getRemoteUrlInfo();
                    if (!isExpired && !TextUtils.isEmpty(remoteUrl)) {
                        // adInfo is never null here, because onCreate replaces a missing argument
                        // with a new AdParams.
                        adInfo.url = remoteUrl;
                        webView.loadUrl(adInfo.url);
                    } else {
                        loadAdConfig();
                    }
                }
            } else {
                showNoNetworkPage();
            }
        }
    }

    /**
     * 如果可以返回上一页面，则返回上一页并且返回true，否则返回false
     */
    public boolean goBackIfPossible() {
        boolean canGoBack;
        if (webView.canGoBack() && !errorPageShown) {
            // go back in webview history
            webView.goBack();
            canGoBack = true;
        } else {
            canGoBack = false;
        }
        return canGoBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate, so showContent and adInfo are already read from the arguments when
        // loadAdPage is called below.
        View root = inflater.inflate(R.layout.fragment_ad_webview, container, false);
        webView = (AdWebView) root.findViewById(R.id.web);
        webView.setWebViewClient(webViewClient);
        webView.setAdWebViewFileChooserListener(new FileChooserListener(this));
        webView.setDownloadListener(new AdDownloadListener(this));
        // Registering enables onCreateContextMenu's save-image item for long presses on images.
        registerForContextMenu(webView);
        if (showContent) {
            loadAdPage();
        }
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code FileChooserListener uses. A cancelled pick delivers null, and
        // the callback is still answered.
        if (requestCode == 10001) {
            if (fileCallback == null) {
                return;
            }
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                result = (data == null ? null : data.getData());
                // Camera captures often return no data URI, so the file at cameraImagePath is used
                // if it exists. The scan broadcast makes it visible to the media store.
                if (result == null && cameraImagePath != null) {
                    File imageFile = new File(cameraImagePath);
                    if (imageFile.exists()) {
                        result = Uri.fromFile(imageFile);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        getActivity().sendBroadcast(scanIntent);
                    }
                }
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }

        // Runs for every request code, including 10001, so the share platforms see all results.
        PlatformManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement AdActionListener, the cast fails and the static field
            // keeps whatever it held before.
            activityCallback = (AdActionListener) activity;
        } catch (ClassCastException e) {
            // 宿主未实现回调接口时忽略
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savePath = Environment.getExternalStorageDirectory() + "/download/";
        // getArguments() must be non-null; newInstance always sets a Bundle.
        showContent = getArguments().getBoolean("showContent", false);
        callBack = getArguments().getBoolean("callBack", false);
        adInfo = (AdParams) getArguments().getSerializable("ad");
        if (adInfo == null) {
            adInfo = new AdParams();
        }
        if (savedInstanceState != null) {
            // Restoring the camera path lets onActivityResult find the photo even if the fragment
            // was recreated while the camera app was open.
            cameraImageUri = (Uri) savedInstanceState.getParcelable("camera image save uri");
            cameraImagePath = savedInstanceState.getString("camera image save path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (cameraImageUri != null) {
            outState.putParcelable("camera image save uri", cameraImageUri);
        }
        outState.putString("camera image save path", cameraImagePath);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // WebView.onPause is only called on Honeycomb and later; destroy is called on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            webView.destroy();
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        com.renvozo.libmtsns.framwork.platform.BasePlatform tencentPlatform = PlatformManager.getPlatform(PlatformTencent.class);
        if (tencentPlatform != null) {
            tencentPlatform.release();
        }
        com.renvozo.libmtsns.framwork.platform.BasePlatform sinaWeiboPlatform = PlatformManager.getPlatform(PlatformWeiboSSOShare.class);
        if (sinaWeiboPlatform != null) {
            sinaWeiboPlatform.release();
        }
        com.renvozo.libmtsns.framwork.platform.BasePlatform weixinPlatform = PlatformManager.getPlatform(PlatformWeixin.class);
        if (weixinPlatform != null) {
            // Each share platform is fetched and released separately; a null result means it was
            // not created and is skipped.
            weixinPlatform.release();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null != result) {
                int type = result.getType();

                // Only image hits, plain or wrapped in a link, get the save item; other hit types
                // add nothing.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    try {
                        // Get the image URL
                        URL url = new URL(result.getExtra());
                        // do the code to trigger downloads here
                        SaveImageMenuListener downloadListener = new SaveImageMenuListener(this, url.toString());
                        // Add the context menu options
                        menu.add(0, v.getId(), 0, getString(R.string.share_2savetoalbum)).setOnMenuItemClickListener(downloadListener);
                    } catch (MalformedURLException e) {
                        // A malformed image URL only logs, and the menu gets no save item.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
