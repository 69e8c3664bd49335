/*
 * Forwards the Application attach, configuration, create and terminate callbacks to the ASCSDK
 * singleton, but only in the main process. The main process is the one whose name equals the
 * package name; other processes skip the forwarding, and onCreate logs that it was skipped.
 */
package com.sollaza.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.sollaza.sdk.log.Log;

public class ASCApplication extends Application{
	
	// 获取当前进程名
    private String getCurrentProcessName(Context context) {
        // Returns the name of the running process whose pid matches this one. If none matches, the
        // result is an empty string, so isMainProcess returns false.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
 
    // 以包名作为主进程名，判断当前进程是否为主进程
    private boolean isMainProcess(Context context) {
        try {
            return context.getPackageName().equals(getCurrentProcessName(context));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as a null process list, counts as the main process, so the
            // SDK is still initialized.
            return true; // 异常后当前进程返回true，执行初始化方法
        }
    }

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Uses base here because the Application's own context only becomes usable after
		// attachment; the later callbacks use this instead.
		if(isMainProcess(base)){
			ASCSDK.getInstance().onAppAttachBaseContext(this,base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(isMainProcess(this)){
			ASCSDK.getInstance().onAppConfigurationChanged(this,newConfig);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(isMainProcess(this)){
			ASCSDK.getInstance().onAppCreate(this);	
		}else{
			Log.d("ASCSDK", "application oncreate called in sub process. do not init again...");
		}
		
	}

	@Override
	public void onTerminate() {
		if(isMainProcess(this)){
			ASCSDK.getInstance().onTerminate();
		}
		
	}

}
