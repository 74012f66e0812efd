/*
 * Creates and opens one StationDBAdapter when the application starts and hands it out through
 * getDataHelper, so the activity and its background load share it.
 */
package station.metro.perth;

import android.app.Application;

import station.metro.perth.db.StationDBAdapter;

public class StationApplication extends Application {
	private StationDBAdapter dbAdapter;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		dbAdapter = new StationDBAdapter(this);
		dbAdapter.open();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public StationDBAdapter getDataHelper() {
		return dbAdapter;
	}
	
	public void setDataHelper(StationDBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}
}
