/*
 * Keeps a hotspot button in step with the Wi-Fi access-point state. It listens for the
 * access-point state-change broadcast, then recolors the activity's static hotspotButton and swaps
 * its image.
 */
package dorneria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.computerlauncher.winultimate.R;
import com.welnenix.computerclauncher.UltimateHomeLauncherActivity;

public class WifiAPReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The catch also absorbs a NullPointerException from a null action or an unset
		// hotspotButton, so the broadcast is dropped with only a stack trace.
		try
		{
		    if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) 
		    {
		        // A missing extra reads as 0. That, like every state other than 13, takes the
		        // disabled branch.
		        int state = intent.getIntExtra("wifi_state", 0);
		        // 13 is the "access point enabled" state
		        if (state == 13) 
		        {
		        	Log.e("Hotspot","enabled");
		        	UltimateHomeLauncherActivity.hotspotButton.setBackgroundColor(context.getResources().getColor(R.color.colorSliderSettingMenuBG));
		        	UltimateHomeLauncherActivity.hotspotButton.setImageResource(R.drawable.slider_setting_hotspot);
		        }
		        else
		        {
		        	Log.e("Hotspot","disabled");
		        	UltimateHomeLauncherActivity.hotspotButton.setBackgroundColor(context.getResources().getColor(R.color.colorSliderSettingMenuTransBG));
		        	UltimateHomeLauncherActivity.hotspotButton.setImageResource(R.drawable.unpressed_slider_setting_hotspot);
		        }
		    }
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}
}
