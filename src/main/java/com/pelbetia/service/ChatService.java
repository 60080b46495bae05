/*
 * A background service that runs a single polling thread. On each pass it asks the server for
 * messages for the logged-in user, stores the result in SQLite, posts a status-bar notification
 * and may hand the result to a bound client. The polling thread, the connectivity receiver and
 * onDestroy coordinate through `lock`. The thread waits on it while offline or after a failure,
 * and the receiver (on reconnect) and onDestroy call notifyAll to wake it. Clients bind through
 * ChatBinder to set a single callback, and the msgid and flag extras of the start or bind intent
 * decide which results reach that callback. onDestroy sets `destroyed`, which ends the loop after
 * the current pass.
 */
package com.pelbetia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.photoselector.R;
import com.pelbetia.application.RequestManager;
import com.pelbetia.activity.ChatActivity;
import com.pelbetia.activity.ConstitutionPlanActivity;
import com.pelbetia.activity.HerbalistMsgDetailActivity;
import com.pelbetia.activity.MyMessageDetailActivity;
import com.pelbetia.info.HerbalistArticleInfo;
import com.pelbetia.info.PushBroadcastInfo;
import com.pelbetia.info.PushInfo;
import com.pelbetia.info.PushScanClinicShop;
import com.pelbetia.info.PushScanMealOrder;
import com.pelbetia.info.ScanMoxbust;
import com.pelbetia.info.Second_pushinfo;
import com.pelbetia.info.ServiceExpireInfo;
import com.pelbetia.info.TizhiYangShengInfo;
import com.pelbetia.manager.SPManager;
import com.pelbetia.manager.SqliteManager;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.DateUtils;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.NetworkUtils;
import com.pelbetia.utils.SolarTermsUtils;
import com.pelbetia.utils.TextContentUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ChatService extends Service{
	/**
	 * Written by the receiver and by the polling thread, and read by the polling thread.
	 */
	private boolean network_connect = false;
	private Object lock = new Object();
	private ChatBinder binder;
	private NetworkReceiver receiver;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Counter shared by every notification branch. Each post uses the old value as the
	 * PendingIntent request code and the incremented value as the notification id, so starting
	 * from 0 the first post has request code 0 and id 1.
	 */
	private int notifyCount = 0;
	/**
	 * Selects callback delivery. 3 delivers only comment results whose id matches msgId, 1 or 2
	 * delivers every parsed object, and any other value delivers nothing.
	 */
	private int flag = 0;
	private ICallbackResult callback;
	private String msgId = "";

	private SqliteManager sqliteManager;
	/**
	 * End time of the last failure, used to decide whether the next failure waits before retrying.
	 */
	private long excption_time = 0;
	/**
	 * 120000 ms (two minutes), used for the connect timeout, the read timeout and the back-off
	 * wait.
	 */
	private int timeout = 120000;
	private HttpURLConnection urlConnection = null;
	/**
	 * Volatile because it is set on the main thread and read by the polling thread.
	 */
	private volatile boolean destroyed = false;
	private SharedPreferences prefrences;

	/**
	 * The same list instance is passed to getJieqi on every pass, so whatever that call keeps in
	 * it persists between polls.
	 */
	private List<long[]> list = new ArrayList<long[]>();

	/**
	 * Holds one callback slot, so a later addCallback replaces the earlier one. removeCallback
	 * also clears msgId and flag, which stops routing results to any client.
	 */
	public class ChatBinder extends Binder{
		public void addCallback(ICallbackResult result){
			callback = result;
		}
		public void removeCallback(){
			callback = null;
			msgId = "";
			flag = 0;
		}
	}

	public interface ICallbackResult{
		public void OnBackResult(Object result);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefrences = getSharedPreferences(SPManager.sp_name, Context.MODE_PRIVATE);
		binder = new ChatBinder();
		receiver = new NetworkReceiver();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver,filter);
		// Initial connectivity state, used before any broadcast has been handled.
		network_connect = NetworkUtils.isNetworkConnected(ChatService.this);
		sqliteManager = SqliteManager.getInstance(this);
		// Started once per service instance, so only one polling thread exists while the service
		// lives.
		startPull();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves the previous msgId and flag in place.
		if(intent != null){
			msgId = intent.getStringExtra("msgid");
			flag = intent.getIntExtra("flag", 0);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		if(intent != null){
			msgId = intent.getStringExtra("msgid");
			flag = intent.getIntExtra("flag", 0);
		}
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// destroyed is set before notifyAll, so a woken polling thread sees it and its loop
		// condition ends. A request already in progress still runs to completion.
		destroyed = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	private class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				network_connect = NetworkUtils.isNetworkConnected(context);
				Log.i(ChatService.class.getSimpleName(), "onReceive: network_connect=" + network_connect);
				// The notify runs only when connected, because the polling thread waits without a
				// timeout only while disconnected.
				new Thread(){
					@Override
					public void run() {
						if(network_connect) {
							synchronized (lock) {
								lock.notifyAll();
							}
						}
					}
				}.start();
			}
			else if(intent.getAction().equalsIgnoreCase("")) {
			}
		}
	}

	public void startPull(){
		new Thread(){
			public void run() {
				// There is no sleep between passes. Each pass is paced by the blocking request
				// (bounded by the read timeout) or by the waits on lock.
				while(!destroyed){
					LogUtils.log("startPullThread","startPullThread+++++");
					accessNetWork();
				}
			}
		}.start();
	}

	public void accessNetWork(){
		// Connectivity is re-checked under the lock. If offline, the thread waits with no timeout
		// until the receiver or onDestroy notifies. After waking, it goes on to the request even
		// if still offline, and any failure then takes the back-off path.
		synchronized (lock) {
			try {
				Log.i(ChatService.class.getSimpleName(), "network_connect=" + network_connect);
				network_connect = NetworkUtils.isNetworkConnected(ChatService.this);
				if(network_connect == false && !destroyed){
					lock.wait();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		try {
			String uuid = prefrences.getString("login_uuid", "");
			// A missing login throws into the catch block, so the pass takes the back-off path
			// instead of making a request.
			if(TextUtils.isEmpty(uuid))throw new Exception();
			// The solar-term check runs on every pass before the request, and its notification
			// does not depend on the server reply.
			TizhiYangShengInfo tizhiYangShengInfo = SolarTermsUtils.getJieqi(list,ChatService.this);
			if(tizhiYangShengInfo != null){
				setNotification(tizhiYangShengInfo);
				sqliteManager.updateJieQi(tizhiYangShengInfo.jieqiPinYin);
			}
			URL url = new URL(RequestManager.rewriteUrl("https://203.0.113.1/chk_message/" + uuid));
			Log.i(ChatService.class.getSimpleName(), "url:" + url.getPath());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("x-etcm-sid", prefrences.getString("login_sessionkey", ""));
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);
			urlConnection.connect();
			InputStream is = urlConnection.getInputStream();
			String result = TextContentUtils.retrieveContent(is);
			LogUtils.log("dddd", result);
			// A server error reply clears the stored login, so later passes fail at the uuid check
			// until the login is stored again.
			boolean isError = ParserManager.checkError(result);
			if(isError){
				SPManager.clearLoginInfo(getSharedPreferences(SPManager.sp_name, Context.MODE_PRIVATE));
				throw new Exception();
			}
			// Copied to a local variable so that a removeCallback on another thread cannot null it
			// between the check and the call.
			ICallbackResult callback = this.callback;
			// In mode 3, a comment result whose id equals a non-empty msgId goes only to the
			// callback. It skips storage and notification.
			if(flag == 3 && callback != null && ParserManager.getCommentType(result) && ParserManager.getCommentMsgId(result).equalsIgnoreCase(msgId)
					&& !TextUtils.isEmpty(msgId)){
				callback.OnBackResult(result);
			}else{
				Object object = ParserManager.getChatServiceParser(result);
				if(object == null)throw new Exception();
				if(object instanceof PushInfo){
					sqliteManager.insertMsgPush((PushInfo)object);
				}else if(object instanceof PushBroadcastInfo){
					sqliteManager.insertBroadcast((PushBroadcastInfo)object);
				}
				// Modes 1 and 2 receive every parsed object after it has been stored, and a
				// notification is still posted.
				if(flag == 1 || flag == 2){
					if(callback != null)callback.OnBackResult(object);
				}
				setNotification(object);
			}
			is.close();
		} catch (Exception e) {
			// Back-off example: the first failure sets excption_time to now, the difference is 0
			// (under 10 s), so the thread waits up to 120 s, and excption_time is then reset to
			// the time after the wait. A new failure 0.5 s later waits again, while a failure more
			// than 10 s after the last one retries at once.
			long time = System.currentTimeMillis();
			if(excption_time == 0)excption_time = time;
			if(time - excption_time < 10000){
				synchronized (lock) {
					try {
						if(!destroyed)lock.wait(timeout);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			excption_time = System.currentTimeMillis();
		} finally {
			// urlConnection is a field, so this covers both success and failure. If a pass fails
			// before openConnection, the previous pass's connection is disconnected again.
			if(urlConnection != null)urlConnection.disconnect();
		}
	}


	/**
	 * Builds one Notification, then branches on the runtime type of the object, and each branch
	 * posts it with its own PendingIntent. Branches that use an empty Intent name no target
	 * activity. The scan branches also broadcast the "com.pull.chatService" action carrying order
	 * ids. An object of any unmatched type posts nothing.
	 */
	public void setNotification(Object object){
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		Notification notification = new Notification(
				R.drawable.ic_launcher, "",System.currentTimeMillis());    
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration are on unless the setting is explicitly false.
		if(prefrences.getBoolean("setting_sound", true)){
			notification.defaults = Notification.DEFAULT_SOUND ;
			notification.vibrate = new long[] { 100, 200, 100, 200 };
		}
		if(object instanceof PushInfo){
			Intent intent = new Intent(this,ChatActivity.class);
			//构建对象   
			PushInfo info = (PushInfo) object;
			notification.tickerText = info.content;
			intent.putExtra("msgId", info.msgid);
			intent.putExtra("jumpFlag", 1);
			// The type is compared case-insensitively to set the isGroup extra.
			if("GroupComment".equalsIgnoreCase(info.type)){
				intent.putExtra("isGroup", true);
			}else{
				intent.putExtra("isGroup", false);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//点击该通知后要跳转的Activity  
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, "天人中医专家已回复您的提问", 
					info.content,contentIntent);  
			//发出状态栏通知   
			notificationManager.notify(notifyCount, notification); 
		}else if(object instanceof HerbalistArticleInfo){
			Intent intent = new Intent(this,HerbalistMsgDetailActivity.class);
			HerbalistArticleInfo info = (HerbalistArticleInfo)object;
			notification.tickerText = info.title;
			intent.putExtra("aid", info.aid);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//点击该通知后要跳转的Activity  
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, "新闻资讯",
					info.title,contentIntent);  
			//发出状态栏通知   
			notificationManager.notify(notifyCount, notification); 
		}else if(object instanceof TizhiYangShengInfo){
			TizhiYangShengInfo info = (TizhiYangShengInfo)object;      		
			Intent intent = new Intent(this,ConstitutionPlanActivity.class);
			intent.putExtra("jieqi", info.jieqi);
			intent.putExtra("tizhi", info.tizhi);
			intent.putExtra("time", DateUtils.getSplashImgTime());
			notification.tickerText = info.jieqi + "节气到了，请查看新的养生方案";
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//点击该通知后要跳转的Activity  
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);      		
			notification.setLatestEventInfo(this, info.jieqi + "节气", info.jieqi + "节气到了，请查看新的养生方案",
					contentIntent);  
			//发出状态栏通知   
			notificationManager.notify(notifyCount, notification);
		}else if(object instanceof ScanMoxbust){
			ScanMoxbust info = (ScanMoxbust) object;  		
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"灸服务","您的灸服务已使用一次",contentIntent); 
			notificationManager.notify(notifyCount, notification);
			Intent i = new Intent();
			i.putExtra("oid", info.oid);
			i.putExtra("whitchOrderType", "ScanMoxbust");
			i.setAction("com.pull.chatService");
			sendBroadcast(i);
		}else if(object instanceof PushScanClinicShop){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"商城","您的商品已使用",contentIntent);  
			notificationManager.notify(notifyCount, notification);
			Intent i = new Intent();
			i.putExtra("whitchOrderType", "ScanClinicShop");
			i.putExtra("oid", ((PushScanClinicShop)object).oid);
			i.setAction("com.pull.chatService");
			sendBroadcast(i);
		}else if(object instanceof String && ((String)object).equalsIgnoreCase("ScanScard")){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"服务卡","您的服务已使用一次",contentIntent);  
			notificationManager.notify(notifyCount, notification);
		}else if(object instanceof String){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"付款提示",object.toString(),contentIntent);  
			notificationManager.notify(notifyCount, notification);
		}else if(object instanceof PushScanMealOrder){
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"会员尊享","您的服务已使用一次",contentIntent);  
			notificationManager.notify(notifyCount, notification);
			Intent i = new Intent();
			i.putExtra("whitchOrderType", "ScanMealOrder");
			i.putExtra("mid", ((PushScanMealOrder)object).mid);
			i.putExtra("oid", ((PushScanMealOrder)object).oid);
			i.setAction("com.pull.chatService");  
			sendBroadcast(i);
		}else if(object instanceof ServiceExpireInfo){
			ServiceExpireInfo serviceExpireInfo = (ServiceExpireInfo) object;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"付款提示",serviceExpireInfo.Msg,contentIntent);  
			notificationManager.notify(notifyCount, notification);	
		}else if(object instanceof Second_pushinfo){
			Second_pushinfo second_pushinfo = (Second_pushinfo) object;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,intent,PendingIntent.FLAG_CANCEL_CURRENT); 
			String msg = "";
			// servicetype is compared case-insensitively. An unmatched type leaves msg empty, and
			// a notification is still posted.
			if(second_pushinfo.servicetype.equalsIgnoreCase("health_family")){
				msg = "收到新的健康评估";
			}else if(second_pushinfo.servicetype.equalsIgnoreCase("health_vip")){
				msg = "收到新的健康评估";
			}else if(second_pushinfo.servicetype.equalsIgnoreCase("health_scard")){
				msg = "收到新的健康评估";
			}else if(second_pushinfo.servicetype.equalsIgnoreCase("baogao_family")){
				msg = "收到新的报告解读";
			}else if(second_pushinfo.servicetype.equalsIgnoreCase("baogao_vip")){
				msg = "收到新的报告解读";
			}else if(second_pushinfo.servicetype.equalsIgnoreCase("baogao_scard")){
				msg = "收到新的报告解读";
			}
			notification.setLatestEventInfo(this, "提示信息",msg,contentIntent);  
			notificationManager.notify(notifyCount, notification);	
		}else if(object instanceof PushBroadcastInfo){
			PushBroadcastInfo broadcastInfo = (PushBroadcastInfo) object;
			Intent intent = new Intent(this,MyMessageDetailActivity.class);
			intent.putExtra("content", broadcastInfo.title);	
			intent.putExtra("bid", broadcastInfo.bid);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyCount++,
					intent,PendingIntent.FLAG_CANCEL_CURRENT);  
			notification.setLatestEventInfo(this, 
					"我的消息",broadcastInfo.title,contentIntent);  
			notificationManager.notify(notifyCount, notification);	
		}
	}


}
