/*
 * Shows a web-page banner in a WebView, with a close button row laid over it in a LinearLayout,
 * and can grow into a taller expanded panel. Construction builds the views and stores device and
 * app details as cookies. start() checks the URL, appends the device id, enables JavaScript and
 * calls startView(). startView() checks connectivity, loads the URL and installs a WebViewClient
 * that sends link taps to external activities, expands on an exp=2 resource and reports the
 * outcome to the listener. stop() sets resume so later resource loads are cancelled; start() and
 * closeExpand() clear it.
 */
package zenmelio.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Date;

public class ZenmeLioView extends FrameLayout{

  public String zoneId;
  public String siteId;

  private WebView webView;
  private WebSettings webSettings;
  /**
   * Becomes true once an exp=2 URL has been handled in the current startView() run, so the
   * expanded load and setCloseButton() happen at most once per run.
   */
  private boolean expandFlag;
  private LinearLayout layout;
  private ImageButton button;
  /**
   * While true, onLoadResource stops every load; it is set by stop() and cleared by start(),
   * closeExpand() and construction.
   */
  private boolean resume;
  private ZenmeLioListener listener;
  /**
   * Must be set with setUrl() before start(), which rejects other prefixes and appends the device
   * id.
   */
  private String url;
  private Context context;
  private static final String SDKVERSION = "1.2";
  private static final String DOMAIN = "127.0.0.1";
  private String deviceId;
  private String packageName;
  private String osVersion;
  private String deviceModel;


  private String packageNameCookieString;
  private String didCookieString;
  private String versionCookieString;
  private String osVersionCookieString;
  private String deviceModelCookieString;


  /**
   * Each constructor stores the context first, because prepareZenmeLio() needs it for resources,
   * child views and cookies.
   */
  public ZenmeLioView(Context context) {
    super(context);
    this.context=context;
    prepareZenmeLio();
  }

  public ZenmeLioView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    prepareZenmeLio();
  }

  public ZenmeLioView(Context context,  AttributeSet attrs) {
    super(context,attrs);
    this.context=context;
    prepareZenmeLio();
  }


  /**
   * viewのプリペア
   */
  private void prepareZenmeLio(){
    setBackgroundColor(Color.TRANSPARENT);
    resume=false;

    final Resources resources=this.context.getResources();
    this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    this.webView=new WebView(this.context);
    webView.setBackgroundColor(Color.TRANSPARENT);

    layout=new LinearLayout(this.context);
    button=new ImageButton(this.context);
    button.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
    layout.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
    button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    //フレームレイアウトにリニアレイアウトがのる
    layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50.0F*resources.getDisplayMetrics().density)));
    layout.addView(button);
    // The WebView is added before the button row so the row draws on top; both start 50 dp high,
    // e.g. 100 px at density 2.0.
    this.addView(webView);
    webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50.0F*resources.getDisplayMetrics().density)));

    this.addView(layout);

    // Stays hidden until setCloseButton() shows it for the expanded state.
    button.setVisibility(View.GONE);
    button.setOnClickListener(new OnClickListener(){
      public void onClick(View v){
        closeExpand();
        startView();
      }
    });
    // Cookies are prepared here, so deviceId is known before start() appends it to the URL.
    prepareCookie(this.context);
  }
  /**
   * Cookieのプリペア
   */

  private void prepareCookie(Context context){
    // Creates the sync manager that start(), stop(), destroy() and onPageFinished later fetch with
    // getInstance().
    CookieSyncManager.createInstance(context);
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().removeExpiredCookie();

    this.osVersion = android.os.Build.VERSION.RELEASE;
    String androidid = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);

    // A missing ANDROID_ID is replaced by a fixed marker, so the did cookie and query parameter
    // always have a value.
    if(androidid == null){
      this.deviceId = "nofound";
    }
    else{
      this.deviceId = androidid;
    }
    this.deviceModel = "Android " + android.os.Build.MODEL;
    this.packageName = this.context.getPackageName();
    // Each cookie is name=value plus a domain attribute, all set for DOMAIN; e.g. model X yields
    // zenmelio_deviceModel=Android X.
    this.packageNameCookieString = "zenmelio_appname="+this.packageName+"; domain="+DOMAIN;
    this.didCookieString = "zenmelio_did="+this.deviceId+"; domain="+DOMAIN;

    this.versionCookieString = "zenmelio_version="+SDKVERSION+"; domain="+DOMAIN;
    this.osVersionCookieString = "zenmelio_osVersion="+this.osVersion+"; domain="+DOMAIN;
    this.deviceModelCookieString = "zenmelio_deviceModel="+this.deviceModel+"; domain="+DOMAIN;

    CookieManager.getInstance().setCookie(DOMAIN, this.packageNameCookieString);
    CookieManager.getInstance().setCookie(DOMAIN, this.didCookieString);
    CookieManager.getInstance().setCookie(DOMAIN, this.versionCookieString);
    CookieManager.getInstance().setCookie(DOMAIN, this.osVersionCookieString);
    CookieManager.getInstance().setCookie(DOMAIN, this.deviceModelCookieString);
  }
  /**
   * ZenmeLioListenerを設定する。
   *
   */
  public void setZenmeLioListener(ZenmeLioListener listener) {
    this.listener = listener;
  }

  public void setUrl(String url){
    this.url = url;
  }

  public String getUrl(){
    return this.url;
  }

  /**
   * ネットワークにつながっているかチェック
   * つながってたらtrueを返す。
   */
  private boolean isNetworkConnected(){
    // Besides returning the state, this shows the view when online, or hides it and reports the
    // failure to the listener when offline; it runs on startView() and on every resource load.
    boolean connected=false;
    final ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo networkInfo=cm.getActiveNetworkInfo();
    if(networkInfo!=null&&networkInfo.isConnected()){
      ZenmeLioView.this.setVisibility(View.VISIBLE);
      connected=true;
    }else{
      if(listener!=null){
        listener.onFailedToReceiveZenmeLio("internet connection not available");
      }
      this.setVisibility(View.GONE);
    }
    return connected;
  }

  /**
   * WebViewのロードの状態に合わせてAdMakerViewの表示非表示の切り替えを行う
   */

  public void startView(){
    // Cleared so a new run can expand again.
    this.expandFlag=false;
    //sdkの状態で一度wifi/3Gをチェックする
    if(isNetworkConnected()){
      //urlを読み込む
      webView.loadUrl(url);
      // Every navigation the page starts is stopped and handed to an external VIEW intent;
      // returning true keeps the banner itself from navigating.
      webView.setWebViewClient(new WebViewClient(){
        public boolean shouldOverrideUrlLoading(WebView view,String url){
          try{
            view.stopLoading();
            final Uri uri=Uri.parse(url);
            final Intent it=new Intent(Intent.ACTION_VIEW,uri);
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            // With no component or selector, the system resolves the intent among browsable
            // handlers.
            it.setComponent(null);
            it.setSelector(null);
            ZenmeLioView.this.context.startActivity(it);
          }catch(Exception ex){
            ex.printStackTrace();
          }
          return true;
        }

        public void onLoadResource(WebView view,String url){
          // After stop(), every resource fetch is cancelled and none of the checks below run.
          if(ZenmeLioView.this.resume){
            view.stopLoading();
          }else if(isNetworkConnected()){
            //広告URLのときは署名Cookieを設定する
            int range = url.indexOf("http://images.127.0.0.1/apps");
            // Only URLs starting with the ad path, at index 0, get a fresh signature cookie built
            // from the device id, the current millisecond time and a fixed salt.
            if(range==0){
              long timestamp = new Date().getTime();
              // Stays empty if hashing throws, so the cookie is then set with no signature value.
              String signature = "";

              try {
                signature = Sha1Util.sha1(String.format("%s%s%s", deviceId,timestamp,"YOUR_SIGNATURE_SALT"));
              }
              catch (Exception e){
              }

              String sgtCookieString = "zenmelio_sgt="+signature+"; domain="+DOMAIN;
              CookieManager.getInstance().setCookie(DOMAIN, sgtCookieString);
            }
            int expand = url.indexOf("expand.html");
            // A resource URL containing exp=2 is loaded into the main WebView and the layout is
            // enlarged; expandFlag limits this to once per run.
            if( !(url.indexOf("exp=2")==-1)&&!(ZenmeLioView.this.expandFlag)){
              ZenmeLioView.this.expandFlag=true;
              ZenmeLioView.this.webView.loadUrl(url);
              ZenmeLioView.this.setCloseButton();
            }
            // Outside expand.html URLs, a click-tracking URL whose marker begins before index 35
            // opens externally; e.g. a marker at index 20 qualifies and one at index 40 does not.
            if(!(expand != -1)){
              int oaIndex = url.indexOf("www/delivery/ck.php?oaparams");
              if(!(oaIndex == -1)&&oaIndex<35){
                try{
                  view.stopLoading();
                  final Uri uri=Uri.parse(url);
                  final Intent it=new Intent(Intent.ACTION_VIEW,uri);
                  it.addCategory(Intent.CATEGORY_BROWSABLE);
                  it.setComponent(null);
                  it.setSelector(null);
                  ZenmeLioView.this.context.startActivity(it);
                }catch(Exception ex){
                  ex.printStackTrace();
                }
              }
            }
          }
        }

        //ロード完了時の動作
        public void onPageFinished(WebView view,String url){

          // A title containing 404 counts as failure, and the title is passed as the error; a null
          // title counts as success.
          String title =  view.getTitle();
          int notFound = -1;
          if(title != null){
            notFound = title.indexOf("404");
          }
          if( (notFound != -1)){
            viewGone();
            if(listener!=null){
              listener.onFailedToReceiveZenmeLio(title);
            }
          }
          else{
            if(listener!=null){
             listener.onReceiveZenmeLio();
            }
            // Cookies are flushed only after a successful load.
            CookieSyncManager.getInstance().sync();
          }
        }

        // Load errors hide the view and pass the WebView's description to the listener.
        public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
          viewGone();
          if(listener!=null){
            listener.onFailedToReceiveZenmeLio(description);
          }
        }
      });
    }
  }

  /**
   * 展開表示を閉じて通常サイズで再表示する
*/

  public void closeExpand(){
    final Resources resources=this.context.getResources();
    // Restores the 50 dp height with the button hidden and clears resume, so startView() can
    // reload without onLoadResource stopping it.
    button.setVisibility(View.GONE);
    layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50.0F*resources.getDisplayMetrics().density)));

    webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50.0F*resources.getDisplayMetrics().density)));

    resume=false;
    startView();
  }

  /**
   * 展開表示にして閉じるボタンを表示する
   */

  public void setCloseButton(){
    final Resources resources=this.context.getResources();
    button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // The row is 270 dp against the banner's 250 dp, with the button at the row's bottom-right; at
    // density 2.0 that is 540 px against 500 px.
    layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(270.0F*resources.getDisplayMetrics().density)));
    webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(250.0F*resources.getDisplayMetrics().density)));
    button.setVisibility(View.VISIBLE);

  }

  public void start(){
    // Other URLs report url error to the listener and load nothing.
    if(this.url.startsWith("http://images.127.0.0.1/apps")){
      // The endsWith check keeps repeated start() calls from appending the parameter again; a URL
      // U becomes U?did= followed by the device id.
      if(!this.url.endsWith("?did="+this.deviceId)){
        this.url+="?did="+this.deviceId;
      }
      webSettings=webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      // Clearing the cache makes each start fetch the ad afresh.
      webView.clearCache(true);

      CookieSyncManager.getInstance().startSync();
      resume=false;
      startView();
    }else{
      if(listener!=null){
        listener.onFailedToReceiveZenmeLio("url error");
      }
    }
  }

  /**
   * viewの非表示
   */
  private void viewGone(){
    ZenmeLioView.this.setVisibility(View.GONE);
  }

  /**
   * Stops cookie sync and releases the WebView; the view fields become null, so call no other
   * method afterwards.
   */
  public void destroy(){
    CookieSyncManager.getInstance().stopSync();
    webView.destroy();
    webView=null;
    layout=null;
    button=null;
  }

  public void stop(){
    // Does not stop the WebView itself: onLoadResource stops later loads, and cookie sync stays
    // paused until start().
    resume=true;
    CookieSyncManager.getInstance().stopSync();
  }
}
