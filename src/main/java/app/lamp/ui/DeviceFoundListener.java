package app.lamp.ui;

import android.util.Log;

import com.evnorel.newsuperfirelamp.MainActivity;

/**
 * Adds each discovery reply, which holds the lamp's IP, once. Repeated replies from the same lamp
 * are logged but not added again.
 */
public final class DeviceFoundListener implements DiscoveryThread.DiscoveryListener
{
	public final MainActivity.LampDiscoveryThread host;


	public DeviceFoundListener(MainActivity.LampDiscoveryThread host)
	{
		this.host = host;
	}

	@Override
	public final void onDeviceFound(String reply, String senderAddress)
	{
		Log.v("ПРИНЯЛИ", reply + " от " + senderAddress);
		if (!host.activity.discoveredLamps.contains(reply))
		{
			host.activity.discoveredLamps.add(reply);
		}
	}
}
