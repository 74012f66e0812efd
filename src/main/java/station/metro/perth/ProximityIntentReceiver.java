/*
 * Reacts to the proximity-alert broadcast that StationActivity arms. It reads the destination name
 * that StationActivity saved in the "station" preferences and posts an auto-cancelling status-bar
 * notification naming it. It then vibrates the device in pulses on a background thread. The name
 * must be written before the alert fires, or the default "Destination" is shown.
 */
package station.metro.perth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

public class ProximityIntentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String station = getStation(context);
		
		final String tickerText = "Summary from Wake Up";
		final String contentTitle = " Wake Up !!!!";
		final String contentText = " Close to " + station;
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);												
		Notification notification = new Notification(R.drawable.ic_stat_notify, tickerText, System.currentTimeMillis());
		notification.setLatestEventInfo(context, contentTitle, contentText, pIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// A new Notification starts with number 0, so this makes it 1 and each alert is posted
		// under id 1, replacing the previous one instead of stacking.
		notification.number += 1;
		final NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.notify(notification.number, notification);
		
		final Vibrator vi = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Ten 500 ms pulses, one per second: about 10 seconds in total, on a thread of their own
		// so that the main thread is not held up.
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 10; i++) {
					vi.vibrate(500);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interruption is only logged; the loop carries on with the next pulse.
						Log.e("###  Station Activity ###", e.toString());
					}
				}
			}
		}).start();
	}
	
	private String getStation(Context context) {
		final SharedPreferences pref = context.getSharedPreferences("station", Context.MODE_PRIVATE);
    	return pref.getString("STATION", "Destination");
	}
}
