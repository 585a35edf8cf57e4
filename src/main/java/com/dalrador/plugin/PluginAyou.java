/*
 * Bridges Lua game scripts to a mobile account and payment SDK. Lua calls login, logout, pay,
 * share, invite, copy and exit methods, and most of these move onto the main thread. SDK events
 * come back through one listener, which reports JSON results to Lua on the GL thread through
 * sendResult. configDeveloperInfo is meant to run first: it stores the Lua callback ids and
 * registers the listener, while login, logout, pay and query only register the listener when
 * called before that. Login flags and the cached product list are shared between the request
 * methods and the listener, and stop() releases the Lua function references.
 */
package com.dalrador.plugin;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quadara.yogrt.android.AccessToken;
import com.quadara.yogrt.android.IYogrtListener;
import com.quadara.yogrt.android.YogrtSdk2;
import com.quadara.yogrt.android.entity.ProductInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.cocos2dx.lib.Plugin;
import org.cocos2dx.lib.PluginHelper;
import org.json.JSONObject;

public class PluginAyou extends Plugin{
	
	/**
	 * Set by initLaunchSDK once the listener is registered; login, logout, pay and query check it
	 * before touching the SDK.
	 */
	private boolean isinit = false;
	private boolean hasExitBox = false;
	private String cpid = "";
	private String gameid = "";
	private String gamekey = "";
	private String gamename = "";
	/**
	 * Lua function references taken from configDeveloperInfo; 0 means none is held, which
	 * cleanupLuaState and showExitGameBox test for.
	 */
	private int mExitGameFuncId = 0;
	private int mCallbackFuncId = 0;
	
	/**
	 * isLogging is true only between a login request and its onLogin callback, so each request
	 * gets one reply; isLogged stays true until onLogout.
	 */
	private boolean isLogging = false;
	private boolean isLogged = false;
	/**
	 * Token and uid from the last successful onLogin; null before any login.
	 */
	String mSessionid;
	String mAccountid;
	/**
	 * Filled by onGetProductList, or by pay on demand; null means no list has been obtained yet.
	 */
	private List<ProductInfo> sdkProductInfoList = null;
	private ClipboardManager clipboard;
	
	String getSessionId() {
		return mSessionid;
	}
	
	String getAccountId() {
		return mAccountid;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Releases each held Lua reference and resets its id to 0, so a second call releases nothing
	 * twice; the return value is always 0.
	 */
	public int cleanupLuaState() {
		if (mCallbackFuncId != 0) {
			PluginHelper.removeLuaFunction(mCallbackFuncId);
			mCallbackFuncId = 0;
		}
		if(mExitGameFuncId != 0){
			PluginHelper.removeLuaFunction(mExitGameFuncId);
			mExitGameFuncId = 0;        
		}
		return 0;
	}
	
	@Override
	public void stop() {        
		// Cleanup is queued to the GL thread, where Lua calls are made, so it may run after
		// super.stop() has returned.
		PluginHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				cleanupLuaState();
			}
		});
		super.stop();
		
	}

//--------------------------------------------- public func -------------------------------------------//
	private String formatProductInfoList(List<ProductInfo> pList){
		// Builds one "id: googleId" line per product for the log output; an empty list gives "".
		String ret = "";
		for (ProductInfo productInfo : pList) {
			ret += productInfo.getId() + ": " + productInfo.getGoogleProductID() + "\n";
		}
		return ret;
	}
	
	/**
	 * Marks the plugin initialized and registers the shared listener, whose callbacks then drive
	 * the login and pay results.
	 */
	private void initLaunchSDK(){
		isinit = true;
		YogrtSdk2.getInstance().registerListener(sdkCallback);     
	}
	
	
	@Override
	public void configDeveloperInfo(final JSONObject cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());

		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Callback ids are read before the string keys, so a missing "cpid" leaves the ids
				// set but skips initLaunchSDK; the error is only logged.
				try{
					mCallbackFuncId = cpInfo.getInt("callback");
					mExitGameFuncId = cpInfo.getInt("exitGameFunc");
					
					cpid = cpInfo.getString("cpid");
					gameid = cpInfo.getString("gameid");
					gamekey = cpInfo.getString("gamekey");
					gamename=cpInfo.getString("gamename");
					initLaunchSDK();

				} catch(Exception e) {
					LogE("Developer info is wrong!", e);
				}
			}
		});
	}
	
	public void login(final String callbackData){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Already logged in: success code 1000 is sent at once without asking the SDK.
					// Not initialized: only the listener is registered and this login request is
					// dropped, so Lua must call again.
					if(isinit){	
						if (isLogged) {
							sendResult(mCallbackFuncId, 1000, "login scuessed");
						}
						else {
							isLogging = true;
							YogrtSdk2.getInstance().requestLogin();
						}
					}
					else {
						initLaunchSDK();
					}
			    } catch (Exception e) {  
			        e.printStackTrace();  
			    }
			}
		});
	}
	
	public void logout(){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
					if(isinit){	
						// Logout is requested only while logged in; isLogged is cleared later by
						// onLogout, not here.
						if (isLogged) {
							YogrtSdk2.getInstance().requestLogout();
						}
					}
					else {
						initLaunchSDK();
					}			
			    } catch (Exception e) {  
			        e.printStackTrace();  
			    }
			
			}
		});
	}
	
	public void outInGame(final String userInfo){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	//-------------------------pay--------------------------
	private ProductInfo getProductInfoByName(String productName){
		// Linear search by display name; returns null if no list is cached or nothing matches.
		if(sdkProductInfoList != null) {
			for (ProductInfo productInfo : sdkProductInfoList) {
				if( productName.equals(productInfo.getName()))
					return productInfo;
			}
		}
		return null;
	}
	
	private ProductInfo getProductInfoByGoogleID(String productGoogleId){
		// Same search, but keyed on the Google product ID, which is what pay receives.
		if(sdkProductInfoList != null) {
			for (ProductInfo productInfo : sdkProductInfoList) {
				if( productGoogleId.equals(productInfo.getGoogleProductID()))
					return productInfo;
			}
		}
		return null;
	}
	
	public void pay(final JSONObject params){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
					if(isinit){	
						// If no list has arrived through onGetProductList, it is fetched from the
						// SDK here; if that also gives null, the lookup below finds nothing and
						// code 1 is sent.
						if(sdkProductInfoList == null) {
							sdkProductInfoList = YogrtSdk2.getInstance().getProductList();
						}
						// "productId" is matched against Google product IDs, and "callbackData"
						// passes through to the order; the final outcome arrives later in
						// onOrderResult.
						ProductInfo product = getProductInfoByGoogleID(params.getString("productId"));
						if( product != null) {
							YogrtSdk2.getInstance().createOrder(params.getString("callbackData"), product);
						}
						else {
							sendResult(mCallbackFuncId, 1, "pay failed: not exist product = " + params.getString("productId"));
						}
					}
				 else {
						initLaunchSDK();
					}
		        }  catch (Exception e) {  
		        	e.printStackTrace();  
		        	// A missing key or an SDK exception still answers Lua, with code 1.
		        	onPayResult(mCallbackFuncId, 1, "支付异常");
		        }
			}
		});
	}
	
	/**
	 * Copies an asset in 1024-byte chunks. Both streams are closed either way; on a failure it is
	 * printed and the partial file is deleted, so the next share copies again. The caller goes on
	 * to share the path either way.
	 */
	private void copyAssetsFile(String assetName, String toPath) {  
        File outFile = new File(toPath);  
        try (InputStream in = mMainActivity.getAssets().open(assetName);  
             FileOutputStream out = new FileOutputStream(outFile)) {  
            byte[] buffer = new byte[1024];  
            int read;  
            while((read = in.read(buffer)) != -1){  
                out.write(buffer, 0, read);  
            }  
            out.flush();  
        } catch (Exception e) {  
            e.printStackTrace();  
            outFile.delete();  
        }  
    }
	
	private boolean isFileExist(String filename)  
	{  
	    return new File(filename).exists();  
	}
	
	//--------------------- share ---------------------
	
	public void share(final JSONObject params){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
					String fileName = "facebookImage.jpg";
					// The asset is copied to the app's external files directory only if it is
					// absent, so later shares reuse the file; if that directory is null, getPath
					// throws and the catch below ends the share without a Lua reply.
					String filePath = mMainActivity.getApplicationContext().getExternalFilesDir("").getPath() + File.separator + fileName;
					if(!isFileExist(filePath)) {
						copyAssetsFile(fileName, filePath); 
					}
					// The outcome comes back through onShareImage.
					YogrtSdk2.getInstance().shareImage(filePath);
		         } catch (Exception e) {
		        	 e.printStackTrace();
		         }
			}
		});
	}
	//---------------------------copy---------------------
	public void copy(final String content){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
					// Replaces the primary clip with plain text labelled "text"; no result is sent
					// to Lua.
					clipboard = (ClipboardManager)mMainActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);  
					ClipData clip = ClipData.newPlainText("text",content);
			    	clipboard.setPrimaryClip(clip);
					
		        } catch (Exception e) {  
		        	e.printStackTrace();  
		        }
			}
		});	
	}
	
	//----------------------------invite-----------------
	public void invite(final JSONObject params){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
			        // Both URLs are required, and a missing key ends the call with no Lua reply;
			        // the outcome arrives through the listener's inviteFriends.
			        YogrtSdk2.getInstance().inviteFriends(params.getString("appURL"), params.getString("imageURL"));
			         
		        } catch (Exception e) {  
		        	e.printStackTrace();  
		        }
			}
		});	
	}
	
	public void query(final JSONObject params){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try{
					if(isinit){
						
					}
					else {
						initLaunchSDK();
					}
		        } catch (Exception e) {  
		        	e.printStackTrace();  
		        	
		        }
			}
		});	
		
	}

	public void showExitGameBox(){
		// Runs on the caller's thread. If a Lua exit handler is registered, it gets "NoExitView"
		// and handles the exit itself; otherwise a confirmation dialog is built on the main
		// thread.
		if (hasExitBox) {
			PluginHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}  else {
			if (mExitGameFuncId != 0)
				{
				PluginHelper.callLuaFunctionWithString(mExitGameFuncId, "NoExitView");
				}
			else {
			 PluginHelper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						 try {
			                    AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
			                    builder.setTitle("Tip");
			                    builder.setMessage("Are you sure to leave the game?");
			                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int id) {
			                            dialog.dismiss();
			                            // OK finishes the activity and then ends the process with
			                            // System.exit(0).
			                            mMainActivity.finish();
			                            System.exit(0);
			                        }
			                    });
			                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int id) {
			                            dialog.dismiss();
			                        }
			                    });
			                    // Back and outside taps do not close the dialog; only OK or Cancel
			                    // does.
			                    builder.setCancelable(false);
			                    builder.create().show();
			                } catch (Exception e) {
			                	e.printStackTrace();
			                }
					}
			 	});		
			}
		}
	}
	
	public void exitApp(){
		PluginHelper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only finishes the activity; unlike the dialog's OK, the process is not ended
					// here.
					mMainActivity.finish();
					
		        } catch (Exception e) {  
		        	e.printStackTrace();
		        }

			}
		});
	}
	
	/**
	 * Sends {"code":..,"msg":..} to the Lua function funcId on the GL thread.
	 */
	private void sendResult(final int funcId, int code, String msg) {
		final JSONObject result = new JSONObject();
		try {
			result.put("code", code);
			result.put("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posting to the GL thread means Lua always receives the result there, whichever thread
		// the SDK callback ran on.
		PluginHelper.runOnGLThread(new Runnable() {
			public void run() {
				PluginHelper.callLuaFunctionWithString(funcId, result.toString());
			}
		});
	}

	private void onPayResult(int funcId, int code, String msg) {
		sendResult(funcId, code, msg);
	}

	/**
	 * Created with the plugin and registered by initLaunchSDK. Results go to Lua with codes 0 or 1
	 * for pay, 1000 or 1001 for login, 8000 or 8002 for share, and 8100 or 8302 for invite.
	 */
	private IYogrtListener sdkCallback = new IYogrtListener() {
		private final int SHARE_SUCCESS = 8000;
		private final int SHARE_CANCEL = 8001;
		private final int SHARE_FAIL = 8002;
		
		private final int INVITE_SUCCESS = 8100;
		private final int INVITE_CANCEL = 82001;
		private final int INVITE_FAIL = 8302;
		
		
		@Override
		public void onGooglePayInit(int nCode, String sMsg) {
			
		}
		
		@Override
		public void onPayOrderState(int nCode, String orderid, String pid , int paystate) {
			
		}
		
		@Override
		public void onOrderResult(int count) {
			// A count of 0 sends code 0; any other count sends code 1 with the count, e.g. 2 gives
			// "pay failed: 2".
			if (count == 0) {
				sendResult(mCallbackFuncId, 0, "pay succ");
			} 
			else {
				sendResult(mCallbackFuncId, 1, "pay failed: " + count);
			}
		}
		
		@Override
		public void onLogout(int nCode) {
			// Clears the login flag whatever nCode is; isLogging is left as it was.
			isLogged = false;
		}
		
		@Override
		public void onLogin(int nCode, AccessToken account) {
			// Codes 0 and -1 both count as success. The session is stored, and Lua is told only
			// when a request is pending, so a login the SDK makes on its own updates state
			// silently. The product request that follows is answered in onGetProductList. Any
			// other code, e.g. 5, sends 1001 "login failed: 5".
			if (nCode == 0 || -1 == nCode) {
				mSessionid = account.getToken();
				mAccountid = account.getUid();
				isLogged = true;
				if (isLogging) {
					sendResult(mCallbackFuncId, 1000, "login scuessed");
					isLogging = false;
				}
				YogrtSdk2.getInstance().getProductInfos();
			}
			else {
				isLogging = false;
				sendResult(mCallbackFuncId, 1001, "login failed: " + nCode);
			}
		}

		@Override
		public void onCreateOrderId(int nCode, String orderId) {
		
		}

		@Override
		public void onTokenChange(AccessToken account) {
		
		}

		@Override
		public void inviteFriends(int nCode, String sMsg) {
			// Only nCode 0 counts as success; every other code is reported as INVITE_FAIL.
			if (nCode == 0 ) {
				sendResult(mCallbackFuncId, INVITE_SUCCESS, "invite scuessed");
			} else {
				sendResult(mCallbackFuncId, INVITE_FAIL, "invite failed");
			}
		}

		@Override
		public void onShareImage(int nCode, String sMsg) {
			// Image shares and link shares report with the same codes and messages.
			if (nCode == 0 ) {
				sendResult(mCallbackFuncId, SHARE_SUCCESS, "share scuessed");
			} else {
				sendResult(mCallbackFuncId, SHARE_FAIL, "share failed");
			}
		}
		
		@Override
		public void onShareLinkResule(int nCode, String sMsg) {
			if (nCode == 0 ) {
				sendResult(mCallbackFuncId, SHARE_SUCCESS, "share scuessed");
			} else {
				sendResult(mCallbackFuncId, SHARE_FAIL, "share failed");
			}
		}

		@Override
		public void onGetProductList(int code, List<ProductInfo> productlist) {
			// The list is logged whatever the code, but cached only for 0 or -1, which replaces
			// any list pay fetched earlier.
			System.out.println("-------------------onGetProductList = " + formatProductInfoList(productlist));
			if (code == 0 || -1 == code) {
				sdkProductInfoList = productlist;
			}
		}

		@Override
		public void onGetProductList2(int code, List<ProductInfo> productlist) {
			// Logs only; the cached product list is left unchanged.
			System.out.println("-------------------onGetProductList2 = " + formatProductInfoList(productlist));
		}
		
	};
}
