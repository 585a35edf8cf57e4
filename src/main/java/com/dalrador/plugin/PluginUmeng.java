/*
 * Connects Lua scripts to Umeng analytics and to a crash-report handler. configDeveloperInfo reads
 * keys from JSON and initializes Umeng, and the lifecycle hooks pass resume and pause to
 * MobclickAgent. initCH starts the crash handler, whose default post entity then collects
 * parameters added by setCHUserInfo. postScriptDump and postMessage construct new entities from
 * that default and send them. These three methods post their work to the main thread, and the two
 * that return "ok" do so before any upload happens.
 */
package com.dalrador.plugin;

import android.os.Bundle;
import android.util.Log;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.androidcrashhandler.MyCrashCallBack;
import com.netease.androidcrashhandler.MyNetworkUtils;
import com.netease.androidcrashhandler.MyPostEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Plugin;
import org.cocos2dx.lib.PluginHelper;
import org.json.JSONObject;

public class PluginUmeng extends Plugin {
	String _testinKey;
	String _channelId;
	String _umengKey;
	
	@Override
	public void configDeveloperInfo(final JSONObject cpInfo) {
		// A missing key throws before UMConfigure.init, so Umeng is not initialized; the error is
		// only printed.
		try {
			_testinKey = cpInfo.getString("TestinKey");
			_channelId = cpInfo.getString("ChannelId");
			_umengKey = cpInfo.getString("UMengKey");
			UMConfigure.init(mMainActivity, _umengKey, _channelId, UMConfigure.DEVICE_TYPE_PHONE, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initCH()
	{
        // Runs on the calling thread. Parameters set on the default entity go with later reports
        // built from it, and on a crash the callback attaches a stack file named after the crash
        // id.
        AndroidCrashHandler ach = AndroidCrashHandler.getInstance();       
        MyNetworkUtils networkUtils = ach.getNetworkUtils();
        MyPostEntity defaultEntity = networkUtils.getDefaultPostEntity();
        
        ach.setCallBack(new MyCrashCallBack() {
            @Override
            public void crashCallBack() {
                String crashID = AndroidCrashHandler.getInstance().getCrashIdentity();
                MyPostEntity defaultEntity = AndroidCrashHandler.getInstance().getNetworkUtils().getDefaultPostEntity();
                defaultEntity.setFile("test lua content", crashID+".stack","text/plain");
            }
        });
        defaultEntity.setParam("英雄万岁","ma39");
        ach.setEngineVersion("1.7.11");
        ach.startCrashHandle(mMainActivity);
        ach.setResVersion("1.16.14");
	}
	
	public void setCHUserInfo(final String serverName,final String uid,final String userName)
	{
        PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i("cocos2d-x crashhunter","AndroidPlugin setCHUserInfo");
				// Writes into the shared default entity, so later reports built from it carry the
				// server name, uid and user name.
				AndroidCrashHandler ach = AndroidCrashHandler.getInstance();       
		        MyNetworkUtils networkUtils = ach.getNetworkUtils();
		        MyPostEntity defaultEntity = networkUtils.getDefaultPostEntity();
		        try {
		        	defaultEntity.setParam("server_name", serverName); 
		        	defaultEntity.setParam("uid", uid);
		        	defaultEntity.setParam("username", userName);
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
			}
        });
	}
	
	public String postScriptDump(final String identify,final String traceback)
	{
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i("cocos2d-x crashhunter","AndroidPlugin postScriptDump");
				AndroidCrashHandler ach = AndroidCrashHandler.getInstance();       
		        MyNetworkUtils networkUtils = ach.getNetworkUtils();
		        // The identify parameter and the script file are set on an entity constructed from
		        // the default one; the upload happens after this method has returned "ok".
		        MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
		        entity.setParam("identify", identify);  
		        entity.setFile(traceback, identify+".script","text/plain");

		        networkUtils.postScriptError(entity);
			}
		});
		return "ok";
	}
	
	public String postMessage(final String title,final String msg)
	{
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i("cocos2d-x crashhunter","AndroidPlugin postMessage");
				AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
		        MyNetworkUtils networkUtils = ach.getNetworkUtils();
		        MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
		        // The title serves as both identify and file name, e.g. title "net" gives the file
		        // "net.other", with error_type OTHER.
		        entity.setParam("identify", title);
		        entity.setParam("error_type", "OTHER");
		              
		        entity.setFile(msg, title+".other","text/plain");   
		        networkUtils.post(entity);
			}
		});
		return "ok";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Umeng debug logging follows mDebug, and Umeng's own capture of uncaught exceptions is
		// turned off.
		MobclickAgent.setDebugMode(mDebug);
		MobclickAgent.setCatchUncaughtExceptions(false);
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
			// Session timing is forwarded to MobclickAgent after the base class has handled the
			// resume; onPause mirrors this.
			MobclickAgent.onResume(mMainActivity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
			MobclickAgent.onPause(mMainActivity);
	}
	
	
	public void setUserInfo(String uid) {
	
	}

	public void onEvent(final String eventID) {
		// Records a count event under the given id, on the calling thread.
		MobclickAgent.onEvent(mMainActivity, eventID);
	}

	public void onEventBegin(String eventID) {
		
	}

	public void onEventEnd(String eventID) {
	
	}

	public void reportError(String errorMsg,String stacktrace) {
		
	}

}
