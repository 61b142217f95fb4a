/*
 * An Android Application whose onCreate runs at process start. It installs the crash handler,
 * initializes SdkProxy, then reads the asset settings to set up GameCenterSDK and, when an app id
 * is present, MobAdManager. readInfo parses the asset "myapp/myapp_info" with Config, reads
 * config.ability.fee from the default section as JSON, and returns its "oppo" object.
 */
package com.cylaza.pay;

import android.app.Application;
import android.text.TextUtils;

import com.myapp.sdkproxy.SdkProxy;
import com.nearme.game.sdk.GameCenterSDK;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MyCrashHandler.getInstance().init(getApplicationContext());
		SdkProxy.init(getApplicationContext());
		
		try {
			// If "oppo" is absent, optJSONObject returns null, and the next call throws. The catch
			// then skips both SDK inits.
			JSONObject jo = readInfo();
			GameCenterSDK.init(jo.optString("appSecret", ""),this);
			String appid = jo.optString("app_id", "");
			// The ad manager is initialized only when app_id is non-empty. A missing appSecret is
			// passed on as "".
			if(!TextUtils.isEmpty(appid)){
				InitParams params = new InitParams.Builder().build();
				MobAdManager.getInstance().init(this, appid, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject readInfo(){
		JSONObject ret = new JSONObject();	
		try{
			// open throws if the asset is missing, and the catch below handles it.
			InputStream is = getAssets().open("myapp/myapp_info");	
			if(is!=null){
				InputStreamReader isr = new InputStreamReader(is);		
				StringBuffer sb = new StringBuffer();
				char[] buf = new char[1024];
				int len = 0;
				while((len=isr.read(buf))>0) {
					sb.append(buf, 0, len);
				}
				isr.close();
				Config conf = new Config(sb.toString());
				// A missing key or a non-JSON value throws here, and the empty object created
				// above is returned instead.
				ret = new JSONObject(conf.get(".","config.ability.fee")).optJSONObject("oppo");				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return ret;	
	}

}
