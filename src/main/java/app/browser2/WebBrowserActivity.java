/*
 * Hosts a browser screen that shows pages in either a TencentWebView or a SystemWebView.
 * Navigation, back, upload-callback and destroy calls go to the X5 field when currentView is a
 * TencentWebView, and to the system field otherwise. onCreate applies window options from
 * AppConfig and reads a PrefsCache value to decide whether to request permissions. It then wires
 * toolbar and popup listeners that call back in by numeric code, and may show a notice, start a
 * StartupTask thread and check online configuration against a stored date. buildHomeUrl composes
 * the start address for loadUrl, EventBus events can trigger more loads, and picker results go to
 * the pending upload callbacks, which are cleared once answered.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.web.ActionDialogListener;
import app.web.BrowserClickListener;
import app.web.DialogCancelListener;
import app.web.EnterKeyListener;
import app.web.MessageDialog;
import app.web.PageCountdownTimer;
import app.web.ToggleClickListener;

import app.webview.ConfirmClickListener;

import app.browser.BrowserEvent;
import app.browser.BrowserUtils;
import app.browser.NegativeClickListener;
import app.browser.PositiveClickListener;
import app.browser.PrefsCache;
import app.browser.StartupTask;

import app.dispatch.ActivityTouchListener;
import app.dispatch.DispatchTask;
import app.dispatch.UrlFocusListener;
import app.dispatch.UrlTextWatcher;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import ui.AppDialog;
import ui.DelayedMessageHandler;
import ui.DialogBuilder;
import ui.DialogParams;

import net.NetworkSettings;

import envisionarylife.club.R;

import permission.PermissionCompat;

import display.CutoutHelper;

import app.browser2.webview.SystemWebView;
import app.browser2.webview.TencentWebView;


import util.PixelUtil;

import task.UrlLoadTask;

import config.AppConfig;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebBrowserActivity extends Activity {

	/** 用于判断两次点击是不是在双击的间隙之内 */
    public static long lastBackPressTime = System.currentTimeMillis();
    public FrameLayout webContainer;
    public TextView tipView;
    
	public TextView titleView;
    public Button bottomLeftButton;
    public Button bottomMiddleButton;
    public Button bottomRightButton;
    public View bottomBar;
    /**
     * Dialog shown by checkStoragePermission; any earlier instance is closed and replaced before a
     * new one is built, so at most one is open through this field.
     */
    public AppDialog progressDialog;
    public ProgressBar progressBar;
    public boolean storagePermitted = false;		// 是否有存储权限
    public final DelayedMessageHandler delayedHandler = new DelayedMessageHandler(this);	// 延迟消息处理器

    /**
     * Set to this at the start of onCreate; handleBackExit and setFullscreen reach the window and
     * resources through it.
     */
    public WebBrowserActivity activity;
    /**
     * Parsed from the launching intent's data in onCreate; when non-null, buildHomeUrl loads it
     * instead of the composed home address.
     */
    public URL startUrl;
	public ViewGroup rootLayout;
	public LinearLayout loadingLayout;
	public ImageView logoView;
	
	public ImageButton backButton; 				//回退，前进，刷新，主页，搜索按钮
	public ImageButton forwardButton;
	public ImageButton refreshButton;
	public ImageButton homeButton;
	public EditText urlInput;		
	public ImageButton searchButton;
	
	public WebView webView;
	/**
	 * Whether this is an instance of TencentWebView decides, in every dispatching method, which of
	 * x5WebView and systemWebView is used; a null value falls into the system branch.
	 */
	public ViewGroup currentView;					//当前使用的显示控件
	public TencentWebView x5WebView;				//腾讯浏览器示控件
	
	public SystemWebView systemWebView;		//系统浏览器展示控件
	public FrameLayout errorContainer;

	public PopupWindow menuPopup;
	public ValueCallback uriCallback;			//腾讯上传文件回调。
	public ValueCallback uriArrayCallback;	//腾讯上传文件回调。

	public android.webkit.ValueCallback systemUriArrayCallback;	//系统上传文件回调。
	/**
	 * Handed to the pending upload callback when a request with code 11 returns RESULT_OK.
	 */
	public Uri cameraUri;
	/**
	 * Shared with AppState, so tasks posted here run on the same handler that loadExternalUrl uses
	 * for its off-thread case.
	 */
	public final Handler mainHandler = AppState.mainHandler;

	/**
	 * homeUrl starts empty and progressBar stays null until initProgressBar looks it up.
	 */
	public WebBrowserActivity() {
		homeUrl = "";
		progressBar = null;
    }

	/**
	 * Filled once by the static block below with two decrypted constants, when the class is first
	 * loaded.
	 */
	public static final String[] lookupStrings;

	static {
		String[] strings = new String[2];
		strings[0] = StringCrypto.decrypt(decodeString(""));
		strings[1] = StringCrypto.decrypt(decodeString(""));
		lookupStrings = strings;
	}

	public String homeUrl;

	/**
	 * Base64-decodes the argument, builds a String with the platform charset, splits it, keeps the
	 * element at index 1 and then applies the replacements below, which include turning \' back
	 * into a plain quote.
	 */
	public static String decodeString(String encoded) {	//字符串解密

		String s = "";
		try {
			byte[] b = Base64.decode(encoded, Base64.DEFAULT);
			String decoded = new String(b);
			String[] strArray = decoded.split("");
			s = new String(strArray[1]);
		} catch (Exception e) {
			// Any exception, such as invalid Base64 or a split yielding fewer than two elements,
			// returns the argument unchanged instead of an empty result.
			return encoded;
		}
		s = s.replace("\\'", "'");
		s = s.replace("", "\n");
		s = s.replace("", "");
		return s;
	}

	/**
	 * 判断地址是否以指定前缀开头
	 */
	public static boolean matchesKnownPrefix(WebBrowserActivity activity, String url) {
		// The four prefixes are tried in order and the first match returns true; only a url
		// matching none of them reaches return false, and a null url throws before any check.
		if (!url.startsWith(StringCrypto.decrypt(decodeString("")))) {
			if (!url.startsWith(StringCrypto.decrypt(decodeString("")))) {
				if (!url.startsWith(StringCrypto.decrypt(decodeString("")))) {
					if (!url.startsWith(StringCrypto.decrypt(decodeString("")))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 解析 Intent 地址并启动对应页面
	 */
	public static void startIntentUri(WebBrowserActivity activity, String url) {
		try {
			// Parses an intent: style URI; a syntax error, or a failure inside startActivity, is
			// caught below and only logged.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Adding the browsable category and clearing component and selector means the parsed
			// intent is resolved only by action and data, not sent to a class it names.
			intent.setComponent(null);
			intent.setSelector(null);
			// When no activity resolves, the parsed intent is replaced by a fallback that carries
			// the raw url as data; which action it gets depends on whether the url contains a
			// decrypted marker.
			if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
				if (url.contains(StringCrypto.decrypt(decodeString("")))) {
					String action = StringCrypto.decrypt(decodeString(""));
					intent = new Intent(action);
					intent.setData(Uri.parse(url));
				} else {
					String action = StringCrypto.decrypt(decodeString(""));
					Uri uri = Uri.parse(url);
					intent = new Intent(action, uri);
				}
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("==", e.getMessage());
		}
	}

	/**
	 * 优先用匹配的已安装应用打开地址，否则弹出选择器
	 */
	public static void openWithBrowser(WebBrowserActivity activity, String url) {
		PackageManager packageManager = activity.getPackageManager();
		String queryAction = StringCrypto.decrypt(decodeString(""));
		Intent queryIntent = new Intent(queryAction, null);
		queryIntent.addCategory(StringCrypto.decrypt(decodeString("")));
		// MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones an
		// implicit startActivity could reach.
		List<ResolveInfo> list = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		String viewAction = StringCrypto.decrypt(decodeString(""));
		if (list != null && list.size() > 0) {
			for (ResolveInfo info : list) {
				// Labels are lowercased with Locale.ROOT so the substring tests below do not
				// change with the device language.
				String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
						.toLowerCase(Locale.ROOT);
				// An entry is skipped only when its label contains none of the three decrypted
				// substrings; the first entry that matches any of them is launched and the method
				// returns.
				if (!label.contains(StringCrypto.decrypt(decodeString("")))) {
					if (!label.contains(StringCrypto.decrypt(decodeString("")))) {
						if (!label.contains(StringCrypto.decrypt(decodeString("")))) {
							continue;
						}
					}
				}
				Intent browserIntent = new Intent();
				browserIntent.setAction(viewAction);
				browserIntent.setData(Uri.parse(url));
				ActivityInfo activityInfo = info.activityInfo;
				// The explicit class name sends the url straight to that installed app, with no
				// chooser.
				browserIntent.setClassName(activityInfo.packageName, activityInfo.name);
				activity.startActivity(browserIntent);
				return;
			}
		}
		Intent viewIntent = new Intent();
		viewIntent.setAction(viewAction);
		viewIntent.setData(Uri.parse(url));
		// The chooser is shown only when something resolves the view intent; when nothing does,
		// the method ends without opening anything.
		if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.aj)));
		}
	}

	//----------------- 系统事件重载 --------------------------------------------

	/**
	 * 创建活动
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Lets the window draw under the system bars; on Android P and later CutoutHelper also
		// changes the layout parameters, which only take effect when set back on the window.
		if (AppConfig.fullscreen) {
			int buildVer = Build.VERSION.SDK_INT;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			if (buildVer >= Build.VERSION_CODES.P) {
				CutoutHelper.enableCutout(lp);
			}
			getWindow().setAttributes(lp);

		}

		// An empty color string keeps the theme color; any other value goes through
		// Color.parseColor.
		if (!"".equals(AppConfig.statusBarColor)) {
			PixelUtil.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
		}

		//横竖屏设置

		if (!"".equals(AppConfig.screenOrientation)) {
			// Portrait is chosen only when the configured value equals a decodeString constant;
			// any other non-empty value gives landscape.
			if (decodeString("").equals(AppConfig.screenOrientation)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		// When the system brought an existing task to the front, this instance finishes before any
		// layout, bus registration or dialog is set up.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

		// The cached value is read under a decrypted key; when the key is absent, a decodeString
		// default is used so the comparison below never sees null.
		Hashtable response = PrefsCache.values;
		String apiKey = StringCrypto.decrypt(decodeString(""));

		String s;
		if (response.containsKey(apiKey)) {
			s = (String) response.get(apiKey);
		} else {
			s = decodeString("");
		}
		boolean isPendingVerify = s.equals(decodeString(""));

        // With the start page disabled this is forced true, so permissions are always requested on
        // that path and the verification checks further down treat the start as pending.
        isPendingVerify = !AppConfig.startPageEnabled || isPendingVerify ;
        
        if (isPendingVerify) {
        	requestPermissions();
        }


		setContentView(R.layout.aa);

		View view = getLayoutInflater().inflate(R.layout.ae, null);
		// The popup sizes to its content; outside touches dismiss it, and its two buttons send
		// codes 3 and 6 back to this activity through BrowserClickListener.
		menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setOutsideTouchable(true);
		View leaveFullscreenButton = view.findViewById(R.id.e5);
		leaveFullscreenButton.setOnClickListener(new BrowserClickListener(this, 3));
		View exitButton = view.findViewById(R.id.e6);
		exitButton.setOnClickListener(new BrowserClickListener(this, 6));

		EventBus eventBus = EventBus.getDefault();
		boolean isRegistered;
		// 获取同步锁
		synchronized (eventBus) {
			isRegistered = eventBus.isRegistered(this);
			// 同步代码结束（锁释放）
		}
		if (!isRegistered) {
			EventBus.getDefault().register(this);
		}

		// 启动调用
		Intent it = getIntent();
		// A launch url that java.net.URL cannot parse, for example one with an unknown scheme,
		// leaves startUrl null, so the home address is loaded instead; other exceptions are
		// dropped silently.
		if (it != null) {
			try {
                Uri uri = it.getData();
				if (uri != null) {
					String urlStr = uri.toString();
					startUrl = new URL(urlStr);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}

		try {
			// Build.VERSION.SDK is the numeric API level as a string; hardware acceleration is
			// requested from Honeycomb (API 11) on, and any parse failure only skips it.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception ex) {
		}
		rootLayout = findViewById(R.id.d9);
		loadingLayout = findViewById(R.id.d8);
		if (!AppConfig.allowScreenshots) {

			// FLAG_SECURE keeps the window out of screenshots and non-secure displays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		backButton = findViewById(R.id.cv);
		forwardButton = findViewById(R.id.cy);
		refreshButton = findViewById(R.id.cx);
		homeButton = findViewById(R.id.cz);
		urlInput = findViewById(R.id.dy);
		searchButton = findViewById(R.id.d0);
		logoView = findViewById(R.id.cs);

		// Title bar and toolbar visibility come from config once here; setFullscreen later toggles
		// them only when these flags say they are shown.
		findViewById(R.id.e2).setVisibility(AppConfig.showTitleBar ? View.VISIBLE : View.GONE);
		findViewById(R.id.cu).setVisibility(AppConfig.showToolbar ? View.VISIBLE : View.GONE);

		// Each control passes its own code to BrowserClickListener, which selects the action to
		// run on this activity.
		backButton.setOnClickListener(new BrowserClickListener(this, 4));
		forwardButton.setOnClickListener(new BrowserClickListener(this, 5));
		urlInput.setOnKeyListener(new EnterKeyListener(this));
		searchButton.setOnClickListener(new BrowserClickListener(this, 7));
		urlInput.setOnFocusChangeListener(new UrlFocusListener(this, 1));
		urlInput.addTextChangedListener(new UrlTextWatcher(this, 1));
		homeButton.setOnClickListener(new BrowserClickListener(this, 8));
		refreshButton.setOnClickListener(new BrowserClickListener(this, 9));
		logoView.setOnClickListener(new BrowserClickListener(this, 10));

        // Message 1 is handled by DelayedMessageHandler after about 10 ms, after onCreate has
        // returned; onDestroy removes it if it is still queued.
        delayedHandler.sendEmptyMessageDelayed(1, 10L);

		if (AppConfig.noticeEnabled) {
			String content = AppConfig.noticeMessage;		//对话框内容
			String url = AppConfig.noticeUrl;
			boolean cancel = AppConfig.noticeCancelable;			//是否许取消

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The builder sets setCancelable(false), and the line below only sets false again, so
			// the dialog cannot be dismissed with back or outside touches; the cancel flag reaches
			// only NegativeClickListener.
			Dialog dialog = builder.setTitle(getString(R.string.b6))
					.setMessage(content)
					.setCancelable(false)
					.setNegativeButton(getString(R.string.ai), new NegativeClickListener(cancel))
					.setPositiveButton(getString(R.string.ak), new PositiveClickListener(this, url))
					.create();
			if (!cancel) {
				dialog.setCancelable(false);
			}
			dialog.show();
		}

		if (AppConfig.startupTaskEnabled) {
			String path = AppConfig.startupPath;
			boolean forced = AppConfig.startupForced;

			//需要检查权限

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				String sdCardStoragePermission = StringCrypto.decrypt(decodeString(""));
				if (PermissionCompat.checkPermission(this, sdCardStoragePermission) != PackageManager.PERMISSION_GRANTED) {
					PermissionCompat.requestPermissions(this, new String[]{StringCrypto.decrypt(decodeString("")), sdCardStoragePermission});
				}
			}

			StartupTask startupTask = new StartupTask(this, path, forced);
			new Thread(startupTask).start();
		}


		//获取配置，在线修改参数

		configCheck:
		if (AppConfig.onlineConfigEnabled) {
			String configUrl = AppConfig.configUrl;
			String configToken = AppConfig.configToken;

			int accessTimeout = NetworkSettings.timeoutMs;

			// Mode 0 is MODE_PRIVATE, so these preferences are private to this activity.
			SharedPreferences settings = getPreferences(0);
			String lastCheckVersionUpdateTimeKey = StringCrypto.decrypt(decodeString(""));
			String lastCheckUpdateTime = settings.getString(lastCheckVersionUpdateTimeKey, "");
			if (!lastCheckUpdateTime.equals("")) {
				Date lastTime = new Date(getPreferences(0).getString(lastCheckVersionUpdateTimeKey, ""));
				// A stored date that is now or already past shows a non-cancelable dialog whose
				// button runs ConfirmClickListener with the config url and token; a future date
				// only shows a toast with that date formatted.
				if (lastTime.compareTo(new Date()) <= 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					AlertDialog alertDialog = builder.create();
					alertDialog.setMessage(StringCrypto.decrypt(decodeString("")));
					alertDialog.setTitle(StringCrypto.decrypt(decodeString("")));
					alertDialog.setCancelable(false);
					ConfirmClickListener confirmClickListener = new ConfirmClickListener(this, configUrl, configToken);
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringCrypto.decrypt(decodeString("")),
							confirmClickListener);
					alertDialog.show();

					// 日期已到，不再加载配置
					break configCheck;
				} else {
					StringBuilder datetime = new StringBuilder(StringCrypto.decrypt(decodeString("")));
					DateFormat format = new SimpleDateFormat(StringCrypto.decrypt(decodeString("")));
					datetime.append(format.format(new Date(getPreferences(0).getString(lastCheckVersionUpdateTimeKey, ""))));
					datetime.append(StringCrypto.decrypt(decodeString("")));
					Toast.makeText(this, datetime.toString(), Toast.LENGTH_LONG).show();
				}
			}

			String lastVersion = getPreferences(0).getString(StringCrypto.decrypt(decodeString("")), "");
			// When the stored value equals a decodeString constant, the config page is loaded only
			// if the stored device id differs from AppConfig.getDeviceId; any other stored value,
			// including empty, loads it every time.
			if (lastVersion.equals(decodeString(""))) {
				// 如果上次设置的设备标识与本机相同，不加载信息
				SharedPreferences devicePrefs = getPreferences(0);
				String lastDeviceId = devicePrefs.getString(StringCrypto.decrypt(decodeString("")), "");
				if (!lastDeviceId.equals(AppConfig.getDeviceId(this))) {
					// 加载设置
					AppConfig.loadConfigPage(this, configUrl, configToken);
				}
			} else {
				AppConfig.loadConfigPage(this, configUrl, configToken);
			}
		}

		// The start layout is visible only with the start page enabled; buildHomeUrl hides it
		// again once a load has been started.
		rootLayout.setVisibility(AppConfig.startPageEnabled ? View.VISIBLE : View.GONE);


		EditText temp = new EditText(this);
        temp.setOnTouchListener(new ActivityTouchListener(1, this));


		titleView = findViewById(R.id.dj);
		bottomLeftButton = findViewById(R.id.dh);
		bottomMiddleButton = findViewById(R.id.dk);
		bottomRightButton = findViewById(R.id.di);
		bottomBar = findViewById(R.id.d7);

		if (!AppConfig.allowScreenshots) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		//不显示内容，不做后续初始化
		if (!AppConfig.startPageEnabled) {
            return;
		}

		ImageView skipIcon = findViewById(R.id.dd);
		webView = findViewById(R.id.eb);
		errorContainer = findViewById(R.id.dc);

		TextView codeTab = findViewById(R.id.e4);
		TextView helpTab = findViewById(R.id.e3);
        webContainer = findViewById(R.id.db);
		tipView = findViewById(R.id.d3);
		// Not pending with verification on shows the error container and hides the tip; otherwise
		// the container is hidden and, with verification on, the cached value is read again.
		if (!isPendingVerify && AppConfig.verificationEnabled) {
			if (tipView != null) {
                tipView.setVisibility(View.GONE);
			}
			if (errorContainer != null) {
				errorContainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorContainer != null) {
				errorContainer.setVisibility(View.GONE);
			}
			if (AppConfig.verificationEnabled) {
				Hashtable response2 = PrefsCache.values;
				String apiKey2 = StringCrypto.decrypt(decodeString(""));
				String s2;
				if (response2.containsKey(apiKey2)) {
					s2 = (String) response2.get(apiKey2);
				} else {
					s2 = decodeString("");
				}
				// A value other than the decodeString constant starts a fresh instance of this
				// activity and finishes this one; since nothing returns here, the listeners below
				// are still attached to the finishing instance.
				if (!s2.equals(decodeString(""))) {
					Intent intent = new Intent(this, WebBrowserActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}

		codeTab.setOnClickListener(new BrowserClickListener(this, 11));
		helpTab.setOnClickListener(new BrowserClickListener(this, 12));
		// Both toggles receive the pending flag computed earlier, with indexes 0 and 1 to tell the
		// skip icon from the tip view.
		skipIcon.setOnClickListener(new ToggleClickListener(this, isPendingVerify, 0));
		tipView.setOnClickListener(new ToggleClickListener(this, isPendingVerify, 1));
		findViewById(R.id.df).setOnClickListener(new BrowserClickListener(this, 13));
		findViewById(R.id.dg).setOnClickListener(new BrowserClickListener(this, 14));
		findViewById(R.id.cw).setOnClickListener(new BrowserClickListener(this, 0));

		// The tip is hidden first and shown again only when showTip is set and verification is off
		// or pending; only that path starts the kind 0 timer with 3000 and 1000.
		tipView.setVisibility(View.GONE);
		if (!AppConfig.verificationEnabled || isPendingVerify) {
            tipView.setVisibility(AppConfig.showTip ? View.VISIBLE : View.GONE);

			PageCountdownTimer timer = new PageCountdownTimer(this, 3000, 1000, 0);
			timer.start();
		}
	}

	/**
	 * 销毁活动
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public final void onDestroy() {
		// Unregistering stops EventBus from delivering events to this destroyed instance.
		EventBus.getDefault().unregister(this);
		if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
		}
		// Only the engine that currentView points to is destroyed; when no view was ever set,
		// neither is touched.
		if (currentView != null) {
			if (currentView instanceof TencentWebView) {
				x5WebView.destroy();
			} else {
				systemWebView.destroy();
			}
		}
		super.onDestroy();
	}

	/**
	 * 键盘事件
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handled here only while AppState.debugMode is set; the flag is
			// cleared first, so the next back press falls through to super and then onBackPressed.
			if (AppState.debugMode) {
				AppState.debugMode = false;

				//横竖屏设置

				String orientation = AppConfig.screenOrientation;
				if (!"".equals(orientation)) {
					String currentOrientation = AppConfig.screenOrientation;
					setRequestedOrientation(decodeString("").equals(currentOrientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				// Orientation and fullscreen are restored from config, undoing whatever was
				// changed while the flag was set.
				setFullscreen(AppConfig.fullscreen);

				if (AppConfig.backNavigatesHistory) {		//是否点击返回键返回到上个页面
					if (currentView instanceof TencentWebView) {
						if (currentView != null && x5WebView.canGoBack()) {
							// 返回前一个页面
							x5WebView.goBack();
							// updateNavButtons is called only from API 16 on; the event is
							// consumed either way once history has stepped back.
							if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
								updateNavButtons();
							}
							return true;
						}
					} else {
						if (currentView != null && systemWebView.canGoBack()) {
							// 返回前一个页面
							systemWebView.goBack();
							if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
								updateNavButtons();
							}
							return true;
						}
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回系统事件
	 */
	@Override
	public final void onBackPressed() {
		// Back steps through web history while the active engine can go back; only at the first
		// page does handleBackExit decide whether to leave.
		if (currentView instanceof TencentWebView) {
			if (currentView != null && x5WebView.canGoBack()) {
				// 返回前一个页面
				x5WebView.goBack();
			} else {
				handleBackExit();
			}
		} else {
			if (currentView != null && systemWebView.canGoBack()) {
				// 返回前一个页面
				systemWebView.goBack();
			} else {
				handleBackExit();
			}
		}
	}

	public final void handleBackExit() {
		// Without an exit dialog, a press more than 2000 ms after lastBackPressTime shows a toast
		// and records the time; a press within 2000 ms finishes and ends the process. Example:
		// last = 5000, press at 10000 gives 5000 > 2000, so toast and last = 10000; press at 11500
		// gives 1500, so exit.
		if (!AppConfig.showExitDialog) {
			// 双击返回退程序
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.b3), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit(0) ends the whole process, not just this activity, after finish has
				// been requested.
				System.exit(0);
			}
			return;
		}
		//是否显示离开对话框
		MessageDialog dialog = new MessageDialog(this);
		dialog.htmlMessage = activity.getString(R.string.b6);
		dialog.message = getString(R.string.an);
		String leftText = activity.getString(R.string.ak);
		ActionDialogListener leftListener = new ActionDialogListener(this, 5);
		dialog.leftButtonText = leftText;
		dialog.leftListener = leftListener;
		String rightText = getString(R.string.az);
		ActionDialogListener rightListener = new ActionDialogListener(this, 4);
		dialog.rightButtonText = rightText;
		dialog.rightListener = rightListener;
		dialog.show();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 请求权限
	 */
	public final void requestPermissions() {

		//友盟初始化

		String umKey = AppConfig.umengKey;
		// Analytics is initialised only when a key is configured; the key string itself is not
		// passed to init here.
		if (!umKey.equals("")) {
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		}

		//运行时权限

		if (AppConfig.runtimePermissionsEnabled) {		//是否开启运行时权限
			// Runtime permissions are requested only from API 22 on and only when enabled in
			// config.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				String requestPermission = AppConfig.permissionFlags;
				// The flags must split into exactly four comma-separated values in the order
				// storage, camera, fine location, coarse location. Boolean.parseBoolean reads only
				// a case-insensitive "true" as true, so "true,false,true,false" asks for storage
				// and fine location; any other count asks for nothing.
				String[] strArray = requestPermission.split(",");		//对于字符串拆分
				ArrayList<String> list = new ArrayList<>();
				boolean requestFlag = false;
				if (strArray.length == 4) {
					boolean storagePermission = Boolean.parseBoolean(strArray[0]);
					boolean cameraPermission = Boolean.parseBoolean(strArray[1]);
					boolean fineLocationPermission = Boolean.parseBoolean(strArray[2]);
					boolean coarseLocationPermission = Boolean.parseBoolean(strArray[3]);

					if (storagePermission) {
						String writeExternalStoragePermission = StringCrypto.decrypt(decodeString(""));
						int writeState = PermissionCompat.checkPermission(this, writeExternalStoragePermission);
						String readExternalStoragePermission = StringCrypto.decrypt(decodeString(""));
						// Plain assignment is used here because storage is the first group, so
						// requestFlag starts from this result; later groups combine with ||.
						requestFlag = writeState != PackageManager.PERMISSION_GRANTED
								|| PermissionCompat.checkPermission(this, readExternalStoragePermission) != PackageManager.PERMISSION_GRANTED;
						list.add(writeExternalStoragePermission);
						list.add(readExternalStoragePermission);
					}
					if (cameraPermission) {
						String cameraPermissionName = StringCrypto.decrypt(decodeString(""));
						requestFlag = requestFlag || PermissionCompat.checkPermission(this, cameraPermissionName) != PackageManager.PERMISSION_GRANTED;
						list.add(cameraPermissionName);
					}
					if (fineLocationPermission) {
						String fineLocationPermissionName = StringCrypto.decrypt(decodeString(""));
						requestFlag = requestFlag || PermissionCompat.checkPermission(this, fineLocationPermissionName) != PackageManager.PERMISSION_GRANTED;
						list.add(fineLocationPermissionName);
					}
					if (coarseLocationPermission) {
						String coarseLocationPermissionName = StringCrypto.decrypt(decodeString(""));
						String location1 = StringCrypto.decrypt(decodeString(""));
						requestFlag = requestFlag || PermissionCompat.checkPermission(this, location1) != PackageManager.PERMISSION_GRANTED
								|| PermissionCompat.checkPermission(this, coarseLocationPermissionName) != PackageManager.PERMISSION_GRANTED;
						list.add(location1);
						list.add(coarseLocationPermissionName);
					}
				}
				// Every enabled permission is in the list, even ones already granted, but the
				// request is sent only when at least one of them is missing.
				if (requestFlag) {
					//如果没有权限就申请
					PermissionCompat.requestPermissions(this, list.toArray(new String[0]));
				}
			}
		}
	}

	//----------------- 页面初始化过程 --------------------------------------------

	/**
	 * 初始化进度条
	 */
	public final void initProgressBar() {
		progressBar = findViewById(R.id.dn);
		// A maximum of 100 lets page-load percentages be set as progress values directly; if the
		// drawable cannot be loaded, the default one stays.
		progressBar.setMax(100);
		try {
			progressBar.setProgressDrawable(this.getResources().getDrawable(
					R.drawable.cm));
		} catch (Exception e) {

		}
	}

	/**
	 * 加载外部链接
	 */
	public final boolean loadExternalUrl(Activity view, String url) {
		// With external links disabled, a message is shown and false tells the caller nothing was
		// opened.
		if (!AppConfig.externalLinksEnabled) {
			BrowserUtils.showMessage(view, view.getString(R.string.ax));
			return false;
		}
		// A url with this decrypted prefix is never probed over the network; it shows a message
		// and returns true, and only a url matching the second prefix also posts DispatchTask code
		// 7 to currentView with a path that embeds the url twice.
		if (url.startsWith(StringCrypto.decrypt(decodeString("")))) {
			BrowserUtils.showMessage(this, view.getString(R.string.bb));
			if (url.startsWith(StringCrypto.decrypt(decodeString("")))) {
				StringBuilder pathBuilder = new StringBuilder(StringCrypto.decrypt(decodeString(""))).append(url);
				pathBuilder.append(StringCrypto.decrypt(decodeString(""))).append(url);
				String path = pathBuilder.append(StringCrypto.decrypt(decodeString(""))).toString();
				String urlPath = StringCrypto.decrypt(decodeString("")) + path;
				currentView.post(new DispatchTask(this, 7, urlPath));
			}
			return true;
		}

		// A synchronous GET on the calling thread reads the response headers; any exception,
		// including a bad url or a network failure, returns false with nothing loaded.
		try {
			URL linkUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) linkUrl.openConnection();
			connection.setRequestMethod("GET");
			Map<String, List<String>> headers = connection.getHeaderFields();
			List<String> list = headers.get(StringCrypto.decrypt(decodeString("")));
			// A missing header returns false, as does one whose text contains a decrypted marker.
			// List.toString gives the bracketed form, so values ["a", "b"] are tested and stored
			// as "[a, b]".
			if (list == null) {
				connection.disconnect();
				return false;
			}
			String headerText = list.toString();
			if (headerText.contains(StringCrypto.decrypt(decodeString("")))) {
				connection.disconnect();
				return false;
			}
			list = headers.get(StringCrypto.decrypt(decodeString("")));
			if (list != null) {
				// The second header's text is stored through BrowserUtils.putParam under this url
				// before the load is started.
				BrowserUtils.putParam(url, list.toString());
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}

        // Code 3 selects the load action in UrlLoadTask; it runs inline when the current thread id
        // equals AppState.mainThreadId and is posted otherwise, so true can come back before the
        // load has run.
        UrlLoadTask  r = new UrlLoadTask(this, view, url, 3);
        // 安全执行：在主线程执行
        if (AppState.mainThreadId == android.os.Process.myTid()) {
            r.run();
        } else {
            AppState.mainHandler.post(r);
        }
        return true;
	}

	/**
	 * 构建主页地址并加载
	 */
	public final void buildHomeUrl() {
		this.homeUrl = AppConfig.homeUrls;
		// A comma list yields one entry chosen uniformly at random; for "a,b,c", nextInt(3) picks
		// index 0, 1 or 2.
		if (homeUrl.contains(",")) {
			String[] urls = this.homeUrl.split(",");
			Random random = new Random();
			int rand = random.nextInt(urls.length);
			homeUrl = urls[rand];
		}

		String separator = "?";
		if (homeUrl.contains("?")) {
			separator = "&";
		}
		this.homeUrl += separator;
		this.homeUrl += StringCrypto.decrypt(decodeString(""));

		ContentResolver contentResolver = getContentResolver();
		// The device key joins a Settings.Secure value, the package name and Build.SERIAL before
		// hashing.
		String deviceKey = Settings.Secure.getString(contentResolver,
				StringCrypto.decrypt(decodeString(""))) + getPackageName() + Build.SERIAL;

		try {
			String algorithm = "";
			byte[] digest = MessageDigest.getInstance(algorithm).digest(deviceKey.getBytes());
			StringBuilder buf = new StringBuilder();
			int len = digest.length;
			int length = 0, bt;
			while (length < len) {
				// Masking with 0xFF turns a signed byte into 0 to 255, and single-digit hex is
				// zero-padded: byte 10 gives "a", padded to "0a"; byte -1 gives 255, "ff". Only
				// the first 10 hex characters (5 bytes) are kept.
				bt = digest[length] & 0xFF;
				String str = Integer.toHexString(bt);
				if (str.length() < 2) {
					buf.append(0);
				}
				buf.append(str);
				length += 1;
			}
			deviceKey = buf.toString().substring(0, 10);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		this.homeUrl += deviceKey;

		// The loading layout is shown before the load and the start layout hidden after it.
		this.loadingLayout.setVisibility(View.VISIBLE);

		//加载URL
		String url;
		// A url from the launching intent takes precedence over the composed home address.
		if (startUrl != null) {
			url = startUrl.toString();
		} else {
			url = this.homeUrl;
		}
		loadUrl(url);

		rootLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载url
	 */
	public final void loadUrl(String url) {
		try {
            // Nothing is loaded until a display view exists; exceptions from the engine are
            // swallowed, and focus goes to the view after the load starts.
            if (currentView == null) {
                return;
            }
			if (currentView instanceof TencentWebView) {
				x5WebView.loadUrl(url);
			} else {
				systemWebView.loadUrl(url);
			}
            currentView.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示输入内容，匹配到指定关键字时加载对应地址
	 */
	public final void handleUrlInput(String text) {
		// The text is always shown in the input; the four decrypted keywords are then tested in
		// order and only the first one contained selects an address to load, while text matching
		// none loads nothing.
		urlInput.setText(text);
		if (!text.contains(StringCrypto.decrypt(decodeString("")))) {
			if (!text.contains(StringCrypto.decrypt(decodeString("")))) {
				if (!text.contains(StringCrypto.decrypt(decodeString("")))) {
					if (text.contains(StringCrypto.decrypt(decodeString("")))) {
						loadUrl(StringCrypto.decrypt(decodeString("")));
					}
				} else {
					loadUrl(StringCrypto.decrypt(decodeString("")));
				}
			} else {
				loadUrl(StringCrypto.decrypt(decodeString("")));
			}
		} else {
			loadUrl(StringCrypto.decrypt(decodeString("")));
		}
	}

	//----------------- 事件处理 --------------------------------------------

	/**
	 * 接收事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void message(BrowserEvent event) {
		// Delivered on the main thread by EventBus. Code 33221 carries a String url to load, and
		// code 332341 starts a kind 1 timer with 1500 and 500, unlike the kind 0 start in
		// onCreate.
		int code = event.code;
		if (code == 33221) {
			String url = (String) event.payload;
			loadUrl(url);
		}
		if (event.code == 332341) {
			PageCountdownTimer timer = new PageCountdownTimer(this, 1500, 500, 1);
			timer.start();
		}
	}

	/**
	 * 显示菜单
	 */

	public final void showMenuDialog() {
		// Menu state is prepared before the dialog is built; item clicks go to
		// ActionDialogListener code 3 and cancelling to DialogCancelListener.
		AppConfig.prepareMenu(this);

		// 创建菜单列表

		String[] menuItems = new String[]{
				getString(R.string.ag),
				getString(R.string.at),
				getString(R.string.ae),
		};
		//创建对话框
		DialogBuilder builder = new DialogBuilder(this);
		ActionDialogListener itemsListener = new ActionDialogListener(this, 3);
		DialogParams params = (DialogParams) builder.params;
		params.items = menuItems;
		params.itemsListener = itemsListener;
		params.cancelListener = new DialogCancelListener(this);
		AppDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 文件选择器 完毕
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The request code, result code and intent are joined into one log line before any
		// handling.
		String msg = StringCrypto.decrypt(decodeString("")) + requestCode;
		msg += StringCrypto.decrypt(decodeString("")) + resultCode;
		msg += StringCrypto.decrypt(decodeString("")) + intent;
		Log.e("==", msg);
		if (resultCode == RESULT_OK) {
			//选择文件成功
			if (currentView instanceof TencentWebView) {
				if (requestCode == 11) {
					// 拍照返回
					if (uriArrayCallback != null) {
						uriArrayCallback.onReceiveValue(new Uri[]{cameraUri});
						uriArrayCallback = null;
					} else if (uriCallback != null) {
						uriCallback.onReceiveValue(cameraUri);
						uriCallback = null;
					}
				}
			} else {
				if (requestCode == 11) {
					// 拍照返回
					if (systemUriArrayCallback != null) {
						systemUriArrayCallback.onReceiveValue(new Uri[]{cameraUri});
						systemUriArrayCallback = null;
					}
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			// 取消选择，
            cancelFileCallbacks();
        }

        // Code 10000 is the file chooser: array callbacks are filled by handleFileChooserResult,
        // and the X5 single callback gets the intent data, or null when the result is not OK or
        // there is no intent.
        if (requestCode == 10000) {
            if (currentView instanceof TencentWebView) {
                if (uriCallback == null && uriArrayCallback == null) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (uriArrayCallback != null) {

                    handleFileChooserResult(requestCode, resultCode, intent);
                } else if (uriCallback != null) {
                    uriCallback.onReceiveValue(result);
                    uriCallback = null;
                }
            } else {
                if (systemUriArrayCallback == null) {
                    return;
                }
                if (intent != null && resultCode == RESULT_OK) {
                    intent.getData();
                }
                if (systemUriArrayCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, intent);
                }
            }
        }
    }

	public final void handleFileChooserResult(int requestCode, int resultCode,
										 Intent intent) {
		// For code 10000 with a pending callback, a multi-selection in ClipData becomes one Uri
		// per item, but a non-null data string replaces that array with a single element: three
		// clip items plus a data string deliver one Uri.
		if (currentView instanceof TencentWebView) {
			if (requestCode == 10000 && uriArrayCallback != null) {
				Uri[] result = null;
				if (resultCode == RESULT_OK && intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						result = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							result[i] = item.getUri();
						}
					}
					if (dataString != null) {
						result = new Uri[]{Uri.parse(dataString)};
					}
				}
				// A result that is not OK, or has no intent, delivers null; the callback is
				// cleared afterward so it is answered only once.
				uriArrayCallback.onReceiveValue(result);
				uriArrayCallback = null;
			} else {
				return;
			}
		} else {
			if (requestCode == 10000 && systemUriArrayCallback != null) {
				Uri[] result = null;
				if (resultCode == RESULT_OK && intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						result = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							result[i] = item.getUri();
						}
					}
					if (dataString != null) {
						result = new Uri[]{Uri.parse(dataString)};
					}
				}
				systemUriArrayCallback.onReceiveValue(result);
				systemUriArrayCallback = null;
			}
		}
	}

	/**
	 * 切换全屏显示
	 */
	public final void setFullscreen(boolean fullscreen) {
		// Bars hidden by config stay hidden, because only bars that config shows are toggled; the
		// progress bar is toggled in every case.
		if (AppConfig.showTitleBar) {
            findViewById(R.id.e2).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		}
		if (AppConfig.showToolbar) {
			findViewById(R.id.cu).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		}
		findViewById(R.id.dn).setVisibility(fullscreen ? View.GONE : View.VISIBLE);

		int v = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
		// With FLAG_FULLSCREEN as the mask, a value of 0 clears the flag and the flag itself sets
		// it.
		activity.getWindow().setFlags(v, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 取消文件选择回调
	 */
    public final void cancelFileCallbacks() {
        // Each pending callback of the active engine receives null, telling the page no file was
        // chosen, and is cleared so it is not answered again.
        if (currentView instanceof TencentWebView) {
            if (uriArrayCallback != null) {
                uriArrayCallback.onReceiveValue(null);
                uriArrayCallback = null;
            }
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
                uriCallback = null;
            }
        } else {
            if (systemUriArrayCallback != null) {
                systemUriArrayCallback.onReceiveValue(null);
                systemUriArrayCallback = null;
            }
        }
    }

    public final void updateNavButtons() {
        // Alpha 255 is fully opaque and 120 dims a button whose direction has no history, using
        // whichever engine currentView points to.
        if (currentView instanceof TencentWebView) {
            if (x5WebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }

            if (x5WebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        } else {
            if (systemWebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }

            if (systemWebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        }
    }

	/**
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * 处理新的启动 Intent
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		// Only a new intent carrying data, and only once a display view exists, is loaded into the
		// current page.
		if (intent != null && currentView != null && intent.getData() != null) {
			loadUrl(intent.getData().toString());
		}
	}

	/**
	 * 权限申请完成后回调
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// Only request code 1 is handled, and only the first result is read; an empty results
			// array leaves storagePermitted false.
			storagePermitted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			break;
		}
	}

	public final boolean checkStoragePermission() {
		// Reset first so that every path showing a dialog returns false; the dialog does not wait
		// for the user, so the caller gets false at once.
		storagePermitted = false;
		// From API 30, all-files access is checked; without it, a dialog with a positive button
		// (code 1) and a cancel handler (code 0) is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// if Android 11
			if (Environment.isExternalStorageManager()) {
				storagePermitted = true;
			} else {
				AppDialog oldDialog = progressDialog;
				if (oldDialog != null) {
					oldDialog.close();
					progressDialog = null;
				}
				DialogBuilder builder = new DialogBuilder(WebBrowserActivity.this);
				DialogParams params = (DialogParams) builder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);
				ActionDialogListener positiveListener = new ActionDialogListener(WebBrowserActivity.this, 1);
				params.positiveButtonText = params.context.getText(R.string.ai);
				params.positiveButtonListener = positiveListener;
				builder.setCancelListener(new ActionDialogListener(WebBrowserActivity.this, 0));
				progressDialog = builder.create();
				progressDialog.show();
			}
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			storagePermitted = true;
		} else {
			// for Android 6.0 - 11
			String sdCardStorage = StringCrypto.decrypt(decodeString(""));
			if (PermissionCompat.checkPermission(this, sdCardStorage) == PackageManager.PERMISSION_GRANTED) {
				storagePermitted = true;
			} else {
				AppDialog oldDialog = progressDialog;
				if (oldDialog != null) {
					oldDialog.close();
					progressDialog = null;
				}
				DialogBuilder builder = new DialogBuilder(WebBrowserActivity.this);
				DialogParams params = (DialogParams) builder.params;
				params.title = params.context.getText(R.string.b6);
				params.message = params.context.getText(R.string.as);
				builder.setCancelListener(new ActionDialogListener(WebBrowserActivity.this, 2));
				progressDialog = builder.create();
				progressDialog.show();
			}
		}
		return storagePermitted;
	}

	public final void configureX5Extension() {
		TencentWebView webView = this.x5WebView;
		// Runs only once the X5 view exists and exposes its extension; the bundle holds two
		// decrypted boolean keys and an int key set to 2, passed under a decrypted method name.
		if (webView != null && webView.getX5WebViewExtension() != null) {
			Bundle data = new Bundle();

			data.putBoolean(StringCrypto.decrypt(decodeString("")), true);
			data.putBoolean(StringCrypto.decrypt(decodeString("")), false);
			data.putInt(StringCrypto.decrypt(decodeString("")), 2);

			IX5WebViewExtension extension = this.x5WebView.getX5WebViewExtension();
			extension.invokeMiscMethod(
					StringCrypto.decrypt(decodeString("")), data);
		}
	}
}
