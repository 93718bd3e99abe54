/*
 * Runs an in-app browser that loads a typed address or a web search, looks for a video source in
 * each page through JavaScript bridges, and downloads the chosen video with the system
 * DownloadManager. Pages load through VideoWebViewClient. Its onPageFinished injects script that
 * calls HtmlVideoBridge.processHTML, or on mobile Facebook pages it wires taps to processVideo.
 * Both paths end in onVideoFound, which records the URL, sets currentVideoUrl and tints the
 * download button. The button's dialog calls downloadVideo, after a storage-permission check on
 * API 23 and up. DownloadCompleteReceiver, registered in onResume and unregistered in onPause,
 * uses the stored downloadId to report success.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.download.manager.DownloadDatabase;
import app.download.manager.PreDownloadPrefs;
import app.util.AppLinks;
import videodownloader2018.downloader.videodownloaderapp.R;

public class WebActivity extends AppCompatActivity {

    private DownloadManager downloadManager;
    public WebView webView;
    private BroadcastReceiver downloadReceiver;
    private FloatingActionButton downloadFab;
    /**
     * Each enqueued download adds one download record and one history record here.
     */
    private DownloadDatabase downloadHistory;
    private EditText searchEditText;
    /**
     * True means the add button submits the box text. False means its next press clears the box
     * instead. Submitting and in-page navigation both set it to false.
     */
    private boolean searchMode = true;
    private LinearLayout processingLayout;

    /**
     * Holds every video URL already reported, so the same source does not re-arm the button.
     * Nothing in this class removes entries, so the list only grows for the life of the activity.
     */
    ArrayList<String> videoUrls;
    /**
     * Stays -1 until the first enqueue, and the receiver skips its query while it is -1. Only the
     * latest id is kept, so the receiver reports only the most recent download.
     */
    private long downloadId = -1;
    /**
     * An empty string means no video is pending, and the download button ignores clicks in that
     * state. downloadVideo and onBackPressed clear it.
     */
    private String currentVideoUrl = "";
    /**
     * Stays null unless the starting intent carries a non-empty "Link" extra.
     */
    private String linkUrl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint({"WrongConstant", "AddJavascriptInterface", "ClickableViewAccessibility", "JavascriptInterface"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_web);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        downloadFab = findViewById(R.id.iv_Floating);

        try {
            // With no extras, getExtras() returns null and the exception is caught, leaving
            // linkUrl null. If the key is missing, the default "A" passes this check, but
            // getString("Link") then returns null, so the result is the same. A key mapped to ""
            // fails the check.
            if (getIntent().getExtras().getString("Link", "A") != null && !getIntent().getExtras().getString("Link", "A").equals("")) {
                linkUrl = getIntent().getExtras().getString("Link");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final PreDownloadPrefs preDownloadPrefs = new PreDownloadPrefs(this);

        ((ImageView) findViewById(R.id.img_add_url)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before clearFocus, because hideKeyboard needs the focused
                // view's window token.
                hideKeyboard(WebActivity.this);
                searchEditText.clearFocus();
                // An empty box makes the button do nothing. Text made only of spaces passes here
                // but trims to "", so nothing loads, yet searchMode still flips to false.
                if (!WebActivity.this.searchEditText.getText().toString().equals("")) {
                    if (searchMode) {
                        String query = searchEditText.getText().toString().trim();
                        if (!query.equals("")) {
                            // A full URL with its scheme loads directly. Plain words such as
                            // "funny cats" become a search whose query is encoded by Uri.encode.
                            if (WebActivity.this.isWebUrl(query)) {
                                WebActivity.this.webView.loadUrl(query);
                                WebActivity.this.processingLayout.setVisibility(View.VISIBLE);
                            } else {
                                WebActivity.this.webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(query));
                                WebActivity.this.processingLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        searchMode = false;
                    } else {
                        // Clearing the text fires SearchTextWatcher, which refocuses the box and
                        // asks for the keyboard.
                        searchEditText.setText("");
                        processingLayout.setVisibility(View.GONE);
                        searchMode = true;
                    }
                }
            }
        });

        videoUrls = new ArrayList<>();
        downloadHistory = new DownloadDatabase(this);


        webView = (WebView) findViewById(R.id.webview);

        // JavaScript must be on for the injected javascript: URLs and both bridges to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText));
        processingLayout = (LinearLayout) findViewById(R.id.ll_processing);
        processingLayout.setVisibility(View.GONE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new VideoWebViewClient(processingLayout));
        // Lets sites keep session cookies between page loads in this WebView.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();

        String preLink = preDownloadPrefs.getPreLink();

        // "N/A" is the marker PreDownloadPrefs returns when no earlier link is stored.
        if (!preLink.equalsIgnoreCase("N/A")) {
            webView.loadUrl(preLink);
            searchEditText.setText(preLink);
            searchEditText.setSelection(preLink.length());
        }

        // On each touch-down, asks the page for the first video element's src through HTMLOUT. If
        // the page has no video element, the script throws in the page and the bridge is not
        // called. The listener returns false, so the WebView still handles scrolling and clicks.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("WrongConstant")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    WebActivity.this.webView.loadUrl("javascript:HTMLOUT.processHTML(document.getElementsByTagName('video')[0].src);");
                }

                // The "firstrun" flag in the "Hint" preferences is shared with
                // onPageCommitVisible. Only this branch clears it, and only after a video has been
                // found.
                SharedPreferences tutorialPrefs = getSharedPreferences("Hint", MODE_PRIVATE);
                boolean firstRun = tutorialPrefs.getBoolean("firstrun", true);

                if (firstRun && currentVideoUrl.length() != 0) {
                    MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(WebActivity.this);
                    prompt.setTarget(R.id.iv_Floating);
                    prompt.setPrimaryText("How to Download Video ?");
                    prompt.setSecondaryText("Click on Download Button for Download This Video.");
                    prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt tapTarget, int state) {

                        }
                    });
                    prompt.show();

                    SharedPreferences.Editor editor = getSharedPreferences("Hint", MODE_PRIVATE).edit();
                    // commit writes synchronously, so the flag is already stored before the next
                    // touch reads it.
                    editor.putBoolean("firstrun", false)
                            .commit();
                }

                return false;
            }
        });

        // Created here, but it receives broadcasts only between onResume and onPause.
        downloadReceiver = new DownloadCompleteReceiver();

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning true consumes it, and
                // returning false lets other actions take their default behavior.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                searchMode = false;
                String query = searchEditText.getText().toString().trim();
                if (!query.equals("")) {
                    if (WebActivity.this.isWebUrl(query)) {
                        WebActivity.this.webView.loadUrl(query);
                        WebActivity.this.processingLayout.setVisibility(View.VISIBLE);
                        hideKeyboard(WebActivity.this);

                    } else {
                        WebActivity.this.webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(query));
                        WebActivity.this.processingLayout.setVisibility(View.VISIBLE);
                        hideKeyboard(WebActivity.this);
                    }
                }
                return true;
            }
        });

        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until onVideoFound has stored a URL.
                if (currentVideoUrl != null && !currentVideoUrl.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                    builder.setTitle(WebActivity.this.getResources().getString(R.string.download_video));
                    builder.setMessage(WebActivity.this.getResources().getString(R.string.dialog_download_video));
                    builder.setPositiveButton(WebActivity.this.getResources().getString(R.string.download), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Below API 23, storage permission is granted at install time, so the
                            // download starts at once.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                try {
                                    WebActivity.this.downloadVideo(currentVideoUrl);
                                    downloadFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#919091")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (WebActivity.this.ensureStoragePermission()) {
                                WebActivity.this.downloadVideo(currentVideoUrl);
                                downloadFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#919091")));
                            }
                        }
                    });
                    builder.setNegativeButton(WebActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The URL is already in the list from onVideoFound, so
                            // containsVideoUrl keeps ignoring this source after a cancel.
                            if (WebActivity.this.videoUrls != null) {
                                WebActivity.this.videoUrls.add(currentVideoUrl);
                            }
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        try {
            // Runs after the preLink load, so a link passed in the intent takes over the WebView
            // and the text box.
            if (linkUrl != null && !linkUrl.isEmpty()) {
                searchEditText.clearFocus();
                searchEditText.setText(linkUrl);
                searchEditText.setSelection(linkUrl.length());
                webView.loadUrl(linkUrl);
                processingLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exactly one bridge name is registered. FBDownloader exposes this activity, so page
            // script can call processVideo; otherwise HTMLOUT exposes HtmlVideoBridge. This choice
            // depends on linkUrl at creation time, not on later pages.
            if (TapToStartActivity.manufacturer.equals("samsung") && linkUrl.contains("m.facebook.com")) {
                webView.addJavascriptInterface(this, "FBDownloader");
            } else {
                webView.addJavascriptInterface(new HtmlVideoBridge(), "HTMLOUT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page script calls this on a WebView thread, not the UI thread. onVideoFound moves the work
     * to the UI thread.
     */
    @JavascriptInterface
    public void processVideo(String src, String videoId) {
        try {
            onVideoFound(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to pages as HTMLOUT; processHTML is its only method.
     */
    class HtmlVideoBridge {
        HtmlVideoBridge() {
        }

        @JavascriptInterface
        public void processHTML(String html) {
            Log.e("strHTML", " " + html);
            int httpIndex = html.indexOf("http");
            if (httpIndex == 0) {
                onVideoFound(html);
            }

            int videoStart = html.indexOf("<video>");
            int videoEnd = html.indexOf("</video>");
            if (videoStart >= 0 && httpIndex >= 0 && videoEnd > httpIndex) {
                // Takes the text from the first "http" in the page up to "</video>". This only
                // makes sense when that "http" falls inside or just before the video element.
                String videoPart = html.substring(httpIndex, videoEnd);
                if (videoPart.indexOf("src=") >= 0) {
                    String source = videoPart.substring(videoPart.indexOf("src=")).replace("amp;", "").replace("src=\"", "");
                    Log.e("str", " " + source);
                    onVideoFound(source.substring(0, source.indexOf("\"")));
                } else if (videoPart.indexOf("http") == 0 && videoPart.indexOf("\"") >= 0) {
                    onVideoFound(videoPart.substring(0, videoPart.indexOf("\"")).replace("amp;", "").replace("src=\"", ""));
                }
            }
        }
    }

    /**
     * Returns true only when permission is already held. Otherwise it shows the rationale or
     * requests directly and returns false. Request code 100 must match the check in
     * onRequestPermissionsResult.
     */
    private boolean ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale(this);
            return false;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        return false;
    }

    private void showPermissionRationale(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.permission));
        builder.setMessage(getResources().getString(R.string.boby_permission_download));
        builder.setPositiveButton(getResources().getString(R.string.grante), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Choosing Grant makes the system prompt appear. Cancel only dismisses the dialog.
                requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();
    }

    private void requestStoragePermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Going back drops the pending video and resets the button to its idle tint with tag
        // "OFF". The URL stays in videoUrls, so revisiting the same video does not re-arm the
        // button.
        if (webView.canGoBack()) {
            webView.goBack();

            currentVideoUrl = "";
            downloadFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#919091")));
            downloadFab.setTag("OFF");
        } else {
            finish();
        }
    }

    /**
     * processingView is the same layout as the activity's processingLayout field.
     */
    public class VideoWebViewClient extends WebViewClient {
        private LinearLayout processingView;

        VideoWebViewClient(LinearLayout linearLayout) {
            processingView = linearLayout;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            searchMode = false;
            searchEditText.setText(url);
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The default hands the request's URL to the overload above.
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);

            // Marks inline Facebook videos so that tapping one reports its source to FBDownloader
            if (TapToStartActivity.manufacturer.equals("samsung") && url.contains("m.facebook.com")) {
                // Deleting the data-sigil attribute makes each inline video get its onClick only
                // once, even though this runs for every loaded resource.
                WebActivity.this.webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                WebActivity.this.webView.loadUrl("javascript:( window.onload=prepareVideo;)()");
            }
        }

        /**
         * Shows the tap-a-video hint on each page commit while "firstrun" is still true, since
         * this method does not clear the flag.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            SharedPreferences tutorialPrefs = getSharedPreferences("Hint", MODE_PRIVATE);
            boolean firstRun = tutorialPrefs.getBoolean("firstrun", true);

            if (firstRun) {
                MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(WebActivity.this);
                prompt.setTarget(R.id.iv_Click);
                prompt.setPrimaryText("How to Download Video ?");
                prompt.setSecondaryText("Click on Video for Download.");
                prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt tapTarget, int state) {

                    }
                });
                prompt.show();
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // The progress layout stays visible until onPageFinished hides it.
            this.processingView.setVisibility(View.VISIBLE);

            // A YouTube address is reported as unsupported, and the WebView steps back to the
            // previous page. The check repeats in onPageFinished for pages that finish without
            // passing through here.
            if (url.contains("youtube.com") || url.contains("www.youtube.com/") || url.contains("m.youtube.com/")) {
                Toast.makeText(WebActivity.this, getResources().getString(R.string.no_support_youtb), Toast.LENGTH_LONG).show();
                WebActivity.this.webView.goBack();
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPageFinished(WebView webView, String url) {

            if (url.contains("youtube.com") || url.contains("www.youtube.com/") || url.contains("m.youtube.com/")) {
                Toast.makeText(WebActivity.this, getResources().getString(R.string.no_support_youtb), Toast.LENGTH_LONG).show();
                WebActivity.this.webView.goBack();
            } else if (TapToStartActivity.manufacturer.equals("samsung") && url.contains("m.facebook.com")) {
                // Same tap wiring as in onLoadResource, run once more when the page finishes, for
                // elements that still carry an inline-video sigil.
                webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\");');}}})()");

                WebActivity.this.processingLayout.setVisibility(View.GONE);
            } else {
                // Sends the full document markup, wrapped in html tags, to processHTML. This is
                // how a page's video is found without a tap.
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                WebActivity.this.processingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.contact:
                if (AppLinks.isNetworkAvailable(WebActivity.this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.DEVELOPER_URL)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.privacy:
                if (AppLinks.isNetworkAvailable(WebActivity.this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_URL)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.share:

                if (AppLinks.isNetworkAvailable(WebActivity.this)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + " " + getString(R.string.app_name) + " " + AppLinks.SHARE_URL);
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, getString(R.string.share_title)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.rate:
                if (AppLinks.isNetworkAvailable(WebActivity.this)) {
                    AppLinks.openPlayStore(this);
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }

                break;
            case android.R.id.home:
                finish();

                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers is process-wide, so it pauses JavaScript timers in every WebView until
        // resumeTimers runs in onResume.
        webView.pauseTimers();
        super.onPause();

        // Pairs with the registration in onResume. A download that finishes while the activity is
        // paused gets no toast.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && !currentVideoUrl.equals("")) {
                try {
                    downloadVideo(currentVideoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
        // Registered on each resume to balance the unregister in onPause.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Returns true for non-empty text. For empty text, it moves focus to the search box and forces
     * the keyboard visible.
     */
    private boolean isSearchValid(String text) {
        if (!text.isEmpty()) {
            return true;
        }
        focusSearch(searchEditText);
        return false;
    }

    private boolean containsVideoUrl(String url) {
        Iterator<String> it = videoUrls.iterator();
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(url)) {
                return true;
            }
        }
        return false;
    }

    private boolean isWebUrl(String url) {
        // Both checks must pass. A bare host without a scheme fails URLUtil.isValidUrl and goes to
        // search instead.
        return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    public void onVideoFound(final String videoUrl) {
        // The JavaScript bridges call in on a thread of their own, so the views and the list are
        // touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a URL not yet seen arms the button and shows the hint. This prompt is not
                // limited by the "firstrun" flag, so it appears for each new video.
                if (!containsVideoUrl(videoUrl)) {
                    currentVideoUrl = videoUrl;
                    videoUrls.add(videoUrl);
                    downloadFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d32f2f")));
                    downloadFab.setTag("ON");
                    Log.e("URL_Video", " " + videoUrls);

                    MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(WebActivity.this);
                    prompt.setTarget(R.id.iv_Click);
                    prompt.setPrimaryText("How to Download Video ?");
                    prompt.setSecondaryText("Tap Live Link icon.");
                    prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt tapTarget, int state) {

                        }
                    });
                    prompt.show();
                }
            }
        });
    }

    private void focusSearch(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        private View view;

        SearchTextWatcher(View watchedView) {
            view = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher serves only the search box. Each edit re-runs isSearchValid, so emptying
            // the box pulls up the keyboard.
            if (view.getId() == R.id.et_search) {
                String text = editable.toString();
                if (!editable.toString().equals(text)) {
                    searchEditText.setText(text);
                    searchEditText.setSelection(text.length());
                }
                isSearchValid(searchEditText.getText().toString().trim());
            }
        }
    }

    /**
     * Rebuilt on each downloadVideo call.
     */
    SimpleDateFormat dateFormat;

    @SuppressLint("SimpleDateFormat")
    public void downloadVideo(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + "Video_Download";
        File file = new File(folderPath);
        // mkdir creates only this last folder, under the external storage root.
        if (!file.exists()) {
            file.mkdir();
        }
        dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String format = dateFormat.format(new Date());
        // The host part of the video URL is stored in history beside the full URL.
        String authority = Uri.parse(url).getAuthority();
        String baseName = "My Video " + format;
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(baseName);
        nameBuilder.append(".mp4");
        String fileName = nameBuilder.toString();
        request.setTitle(fileName);
        request.setMimeType("video/mp4");
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("file://");
        pathBuilder.append(Environment.getExternalStorageDirectory());
        pathBuilder.append(File.separator);
        pathBuilder.append("Video_Download");
        pathBuilder.append(File.separator);
        pathBuilder.append(fileName);
        request.setDestinationUri(Uri.parse(pathBuilder.toString()));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // enqueue returns the id that DownloadCompleteReceiver later looks up. A new download
        // replaces the previous id.
        downloadId = downloadManager.enqueue(request);
        downloadHistory.addDownload(String.valueOf(downloadId), fileName);
        downloadHistory.addHistory(url, authority);
        // Clearing the URL means the button shows no dialog until another video is found.
        currentVideoUrl = "";
    }

    @SuppressLint("WrongConstant")
    private void hideKeyboard(Activity activity) {
        // Does nothing when no view has focus.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Reacts to each completion broadcast but queries only the latest downloadId. It shows a toast
     * on success, and shows nothing for a failed download or an empty cursor.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    if (WebActivity.this.downloadId != -1) {
                        query.setFilterById(WebActivity.this.downloadId);
                        Cursor cursor = WebActivity.this.downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                Toast.makeText(context, getResources().getString(R.string.download_successfully), Toast.LENGTH_LONG).show();
                            }
                        }
                        // The cursor is closed whether or not a row was found. Any error in the
                        // lookup is caught, so the broadcast never crashes the activity.
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
