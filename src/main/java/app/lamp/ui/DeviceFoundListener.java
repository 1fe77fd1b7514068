package app.lamp.ui;

import android.util.Log;

import com.evnorel.newsuperfirelamp.MainActivity;

/**
 * Adds each discovered IP once. Repeated replies from the same lamp are logged but not added
 * again.
 */
public final class DeviceFoundListener implements DiscoveryThread.DiscoveryListener
{
	public final MainActivity.LampDiscoveryThread host;


	public DeviceFoundListener(MainActivity.LampDiscoveryThread host)
	{
		this.host = host;
	}

	@Override
	public final void onDeviceFound(String ip, String hwAddress)
	{
		MainActivity.LampDiscoveryThread lampDiscoveryThread = host;
		String logInfo = ip + " от " + hwAddress;
		Log.v("ПРИНЯЛИ", logInfo);
		boolean devicePresent = lampDiscoveryThread.activity.discoveredLamps.contains(ip);
		if (!devicePresent)
		{
			MainActivity mainActivity = lampDiscoveryThread.activity;
			mainActivity.discoveredLamps.add(ip);
		}
	}
}
