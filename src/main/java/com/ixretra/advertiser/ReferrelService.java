/*
 * Reports the install referral parameters stored by ReferralReceiver to an ad server and keeps
 * retrying until the server accepts them. Each start command launches a SendToServer task that
 * runs sendInfo in the background. On success, onPostExecute cancels the retry alarm and stops the
 * service. On failure, it sets a repeating alarm that restarts the service about every fifteen
 * minutes. setAlarm and stopAlarm build identical PendingIntents (same explicit intent, request
 * code 100), so the cancel matches the alarm that was set.
 */
package com.ixretra.advertiser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ReferrelService extends Service{

	
	final String URL = "http://ads.example/adnetwork/downloads.php";
	/**
	 * Retry period in milliseconds: 15 × 60 × 1000 = 900000.
	 */
	private final static long ALARM_DELAY = 900000; // 15 mins 

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("advertiserSDK", "onStartCommand called!!");
		// The request runs off the main thread; its result comes back on the main thread in
		// onPostExecute.
		new SendToServer().execute();
		
		// START_STICKY asks the system to recreate the service after it is killed, which starts
		// another send attempt.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
	
	private class SendToServer extends AsyncTask <Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Log.i("advertiserSDK","SendToServer doInBackground");
			return sendInfo();
		}

		protected void onPostExecute(Boolean result){
			Log.i("advertiserSDK","SendToServer "+result);
			if(result){
				stopAlarm();
				stopSelf(); // if successful stop service and never come back
			}
			else{
				setAlarm();  // else set alarm , next attempt after sometime.
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Returns true only when a network is connected and the response body signals success; no
	 * network, any other body, or any exception gives false, and onPostExecute then schedules a
	 * retry.
	 */
	public boolean sendInfo(){

		if(checkInternetConnection()){
			HashMap<String,String> params = ReferralReceiver.retrieveReferralParams(ReferrelService.this);
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("package_name",getPackageName()));
			// Only keys listed in EXPECTED_PARAMETERS that are present in the stored map are sent;
			// absent keys are skipped rather than sent empty.
			for(String key : ReferralReceiver.EXPECTED_PARAMETERS){
				String value = params.get(key);
				if(value!=null){
					Log.d("advertiserSDK","Parameters "+key+" "+value);				
					nameValuePairs.add(new BasicNameValuePair(key,value));
				}
			}

			HttpClient httpclient = new DefaultHttpClient();
			String url = getUrl(nameValuePairs);
			Log.d("advertiserSDK","Request url "+url);
			try {
				HttpPost httppost = new HttpPost(url);
				HttpResponse response = httpclient.execute(httppost);
				String res = EntityUtils.toString(response.getEntity());
				Log.i("advertiserSDK","reponse : "+res);
				// Accepts a body that is "success" in any letter case, or any body containing
				// lowercase "success".
				if(res.equalsIgnoreCase("success") || res.contains("success")){
					return true;
				}
				else{
					return false;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			finally {
				// Runs on every exit from the try, including the returns, so the client's
				// connections are released.
				httpclient.getConnectionManager().shutdown();
			}

		}
		return false;
	}
	
	/**
	 * Values go into the query string of the POST URL. For example, pairs (package_name, com.a)
	 * and (k, "a b") give URL?package_name=com.a&k=a%20b; only values are encoded, and "&" goes
	 * between pairs, never at the end.
	 */
	String getUrl(ArrayList<NameValuePair> values) {
		String re = URL+"?";
		for(int i =0;i<values.size();i++){
			re += values.get(i).getName()+"="+Uri.encode(values.get(i).getValue());
			if(i<values.size()-1){
				re+="&";
			}
			Log.i("leadad", "Parameters "+values.get(i));
			
		}
		return re;
	}
	
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three checks must hold; with no active network the result is false.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		return false;
	}
	
	private void stopAlarm(){
		Log.d("advertiserSDK","alarm canceled");
		Intent msgIntent = new Intent(this, ReferrelService.class);
        PendingIntent msgPendingIntent = PendingIntent.getService(this, 100, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager msgAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		msgAlarmMgr.cancel(msgPendingIntent);
	}
	
	private void setAlarm(){
		Log.d("advertiserSDK","alarm set");
		Intent msgIntent = new Intent(this, ReferrelService.class);
        PendingIntent msgPendingIntent = PendingIntent.getService(this, 100, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager msgAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first run is 15 minutes from now and it repeats about every 15 minutes; RTC_WAKEUP
		// wakes the device, and inexact timing lets the system batch it.
		msgAlarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_DELAY,ALARM_DELAY, msgPendingIntent);
		
	}
	
	@Override
	public void onDestroy() {
		Log.d("advertiserSDK","service destroyed");
		super.onDestroy();
	}

}
