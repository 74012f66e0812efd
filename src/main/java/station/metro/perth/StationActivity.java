/*
 * Lets the user pick a transport mode, then a line, direction and station through three cascading
 * spinners filled from StationDBAdapter, and arms a one-shot proximity alert at that station that
 * ProximityIntentReceiver answers. Choices made in onClick and onItemSelected land in the type,
 * line, direction and station fields. The pin dialog then calls setProximityAlert, which looks up
 * the coordinates, saves the station name for the receiver and locks the spinners until
 * unSetProximityAlert. On a launch where the "loading" preference is true, StationTask fills the
 * database first. An ongoing notification stays up until exit tears everything down.
 */
package station.metro.perth;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import station.metro.perth.db.StationDBAdapter;
import station.metro.perth.util.StationUtil;

public class StationActivity extends Activity implements LocationListener, View.OnClickListener, AdapterView.OnItemSelectedListener, StationConstants {
    /**
     * The same action string builds the broadcast Intent and the IntentFilter in
     * setProximityAlert, so the receiver registered there only gets the alert while the two match.
     */
    private final String PROXIMITY_ALERT = "station.metro.perth.ProximityIntentReceiver";
    private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    
    private ActivityManager 				activityManager;
    private NotificationManager 			notificationManager;
    private LocationManager 				locationManager;
    private ProximityIntentReceiver 		proIntentRx;
    private PendingIntent 					proximityIntent;
    private StationDBAdapter 				dbAdapter;
    private ImageView 						pinImage;
    private ImageButton 					trainButton;
    private ImageButton 					ferryButton;
    private ImageButton 					busButton;
    private Spinner 						lineSpinner;
    private Spinner 						stationSpinner;
    private Spinner 						directionSpinner;
    
    /**
     * Starting at 0.1 rather than 0.0 lets the first arm pass the nonzero check in
     * setProximityAlert, which runs before setCoordinate loads real values; after that these hold
     * the last looked-up station.
     */
    private double 							latitude = 0.1;
    private double 							longitude = 0.1;
    /**
     * True while an alert is armed; onClick uses it to choose between the set and cancel dialogs.
     */
    private boolean 						isStarted;
    private String[] 						directions;
    private String[] 						lines;
    private String[] 						stations;
	/**
	 * These initial texts are the placeholders that onItemSelected and setProximityAlert treat as
	 * "nothing chosen yet".
	 */
	private String 							line = "LINE";
	private String 							station = "STATION";
	private String 							direction = "DIRECTION";
	/**
	 * Drives both the database queries and setRadius; onClick only ever sets "train", "ferry" or
	 * "bus".
	 */
	private String 							type = "train";
    /**
     * Called when activity is created. Sets up database, user interface and
     * event listeners.
     * 
     * @param savedInstanceState Bundle
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
    
        //connect to db
        dbAdapter = ((StationApplication) getApplication()).getDataHelper();
        
        // All three mode buttons and the pin share this activity as click listener; onClick tells
        // them apart by reference.
        trainButton = (ImageButton)findViewById(R.id.trainButton);
        trainButton.setOnClickListener(this);
        ferryButton = (ImageButton)findViewById(R.id.ferryButton);
        ferryButton.setOnClickListener(this);
        busButton = (ImageButton)findViewById(R.id.busButton);
        busButton.setOnClickListener(this);
        lineSpinner = (Spinner)findViewById(R.id.lineChoice);
        stationSpinner = (Spinner)findViewById(R.id.stationChoice);
        directionSpinner = (Spinner)findViewById(R.id.directionChoice);
        // Fixed ids let onItemSelected tell the spinners apart.
        lineSpinner.setId(LINE_SPINNER);
        stationSpinner.setId(STAION_SPINNER);
        directionSpinner.setId(DIRECTION_SPINNER);
        lineSpinner.setOnItemSelectedListener(this);
        stationSpinner.setOnItemSelectedListener(this);
        directionSpinner.setOnItemSelectedListener(this);
        pinImage = (ImageView)findViewById(R.id.pinImage);
        pinImage.setImageResource(R.drawable.pin_mono);
        pinImage.setOnClickListener(this);

        //setup the spinner
        final ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.lines, android.R.layout.simple_spinner_item);
        spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Until a mode button is tapped, the line spinner shows the static lines array rather than
        // database lines.
        lineSpinner.setAdapter(spinAdapter);
        
        //for terminating the app
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS dialog offers the GPS settings screen; without GPS the alert still runs on the
        // network provider.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	showDialog(GPS_ID);
        }
        
        // Create the adView and add it to the banner layout
        AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
        LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.banner);
        bannerLayout.addView(adView);

        // Initiate a generic request to load an ad into the AdView
        AdRequest adReq = new AdRequest();
        // Marks the request as a test request to the ads library.
        adReq.setTesting(true);
        adView.loadAd(adReq);
        
        // Only a true "loading" flag starts the background database load; completeDataLoading
        // clears it when the load ends.
        if (needToRun()) {
        	new StationTask().execute();
        }
        
        setNotification();
        
    }
    
    /**
     * Ongoing notification with id ONGOING_ID, cancelled in exit(). SINGLE_TOP makes a tap return
     * to the top instance instead of stacking a new one.
     */
    private void setNotification() {
    	notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	final Notification noti = new Notification(R.drawable.ic_stat_ongoing, "Tranport Alarm starts !!", System.currentTimeMillis());
    	final Intent intent = new Intent(this, this.getClass());
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	final PendingIntent content = PendingIntent.getActivity(this, 0, intent, 0);
    	// Assigning rather than OR-ing leaves FLAG_ONGOING_EVENT as the only flag, which keeps the
    	// notification from being cleared with the others.
    	noti.flags = (Notification.FLAG_ONGOING_EVENT);
    	noti.setLatestEventInfo(this, "Transport Alarm", "Menu -> Exit to disable this", content);
    	
    	notificationManager.notify(ONGOING_ID, noti);
    }
    
    private void setLineSpinner(String type) {
    	// "LINE" is the same text onItemSelected treats as no line picked.
    	lines = StationUtil.convertSetToStrings(dbAdapter.getAllLines(type), "LINE");
    	
    	final ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lines);
    	aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    	lineSpinner.setAdapter(aa);
    	
    }
    
    private void moveConfigGPS() {
    	final Intent gpsOption = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    	startActivity(gpsOption);
    }
 
    //Set proximity Alert
    private void setProximityAlert() {
    	if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    		// GPS is asked for fixes every 1000 ms or 2 m, plus network fixes; onLocationChanged
    		// is empty, so the fixes themselves are not used here.
    		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, this);
    		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    	} else {
    		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    	}
    	
    	// Arms only when both a line and a station have been picked; otherwise it drops the location
    	// updates, unlocks the spinners and resets the pin to grey.
    	if (latitude != 0.0 && longitude != 0.0 && !station.equals("STATION") && !line.equals("LINE")) {
        	//set station's coordinate as the destination location.
            setCoordinate();
            
            // The radius depends on the mode: for type "ferry", setRadius returns 200 m.
            final float radius = setRadius();

            final long expiration = -1; // no expiry

            // create a pending intent to start ProximityIntentReceiver
            final Intent intent = new Intent(PROXIMITY_ALERT);
            // The name must be committed before the alert can fire, since ProximityIntentReceiver
            // reads it back from the same preferences.
            setStation(station);
            
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so the alert fires a single
            // time per arming.
            proximityIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), -1, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            locationManager.addProximityAlert(latitude, longitude, radius,
                    expiration, proximityIntent);
            // The receiver is registered here at run time and unregistered in unSetProximityAlert.
            final IntentFilter filter = new IntentFilter(PROXIMITY_ALERT);
            proIntentRx = new ProximityIntentReceiver();
            this.registerReceiver(proIntentRx, filter);
        	isStarted = true;
        	// Locking the spinners keeps the line, direction and station fields fixed while the
        	// alert points at them.
        	setSpinnersEnable(false);
        	StationUtil.toast(this, station + " is SET as destination");
        } else {
        	locationManager.removeUpdates(this);
        	isStarted = false;
        	setSpinnersEnable(true);
        	StationUtil.toast(this, "Please Make Sure Your Destination");
        	pinImage.setImageResource(R.drawable.pin_mono);
        }
    }
    
    /**
     * Picks the alert radius in metres from the mode: train 300, ferry 200, bus 150; any other
     * type gives 0.
     */
    private float setRadius() {
    	float radius = 0;
    	if (type.endsWith("train")) {
    		radius = 300.0F;
    	} else if (type.endsWith("ferry")) {
    		radius = 200.0F;
    	} else if (type.endsWith("bus")) {
    		radius = 150.0F;
    	}
    	return radius;
    }
    
    //Disable proximity alert
    private void unSetProximityAlert() {
        
        // Location updates are dropped first, whether or not an alert was ever armed.
        locationManager.removeUpdates(this);
        
        // proIntentRx is only assigned when an alert is armed, so before the first arming this
        // skips the alert removal and the toast.
        if (proIntentRx != null){
        	locationManager.removeProximityAlert(proximityIntent);
        	try {
        		unregisterReceiver(proIntentRx);	
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
            StationUtil.toast(this,station + " is CANCELLED as destination");
        }
   
        // Clears the armed state so the pin opens the set dialog again, and unlocks the spinners.
        isStarted = false;
        setSpinnersEnable(true);
    }

    /**
     * Left empty: the proximity alert, not these callbacks, detects arrival.
     */
    public void onLocationChanged(Location location) {

    }
    
	public void onProviderDisabled(String provider) {}
	
	public void onProviderEnabled(String provider) {}
	
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	/**
	 * Mode buttons set the type, reload the lines and highlight only the chosen icon. The pin
	 * opens dialog CONFIRM_ID (set) or CANCEL_ID (cancel) depending on isStarted.
	 */
	public void onClick(View v) {
		// Each mode button stores its type, reloads the lines for it from the database and swaps
		// icons so only the chosen one shows in colour.
		if (v == trainButton) {
			type = "train";
			setLineSpinner(type);
			trainButton.setBackgroundResource(R.drawable.train_color);
			ferryButton.setBackgroundResource(R.drawable.ferry_mono);
			busButton.setBackgroundResource(R.drawable.bus_mono);
		} else if (v == ferryButton) {
			type = "ferry";
			setLineSpinner(type);
			ferryButton.setBackgroundResource(R.drawable.ferry_color);
			trainButton.setBackgroundResource(R.drawable.train_mono);
			busButton.setBackgroundResource(R.drawable.bus_mono);
		} else if (v == busButton) {
			type = "bus";
			setLineSpinner(type);
			busButton.setBackgroundResource(R.drawable.bus_color);
			trainButton.setBackgroundResource(R.drawable.train_mono);
			ferryButton.setBackgroundResource(R.drawable.ferry_mono);
		} else if (v == pinImage) {
			if (isStarted == false) {
				showDialog(CONFIRM_ID);
			} else {
				showDialog(CANCEL_ID);
			}
		}
	}
	
	/**
	 * Looks up the station by line, station, type and direction; element 0 is parsed as latitude
	 * and element 1 as longitude, and a non-numeric value makes parseDouble throw.
	 */
	private void setCoordinate() {

		final String[] xy = dbAdapter.searchByKeyword(line, station, type, direction);
		latitude = Double.parseDouble(xy[0]);
		longitude = Double.parseDouble(xy[1]);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The alert is cancelled before exit, which ends the process, so no alert outlives the
		// activity.
		unSetProximityAlert();
		exit();
	}
	
	/**
	 * Tears the app down in order: removes the ongoing notification, location updates and the
	 * proximity alert, closes the database adapter shared through StationApplication, then leaves
	 * the screen and kills its own process.
	 */
	private void exit() {
		notificationManager.cancel(ONGOING_ID);
		locationManager.removeUpdates(this);
		// proximityIntent stays null until the first arming, so there is no alert to remove before
		// then.
		if (proximityIntent != null) {
			locationManager.removeProximityAlert(proximityIntent);
		}
	    // The adapter belongs to StationApplication; once closed it cannot serve queries, so this
	    // must stay after all other database use.
	    dbAdapter.close();
	    moveTaskToBack(true);
		StationActivity.this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		activityManager.restartPackage(this.getPackageName());
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The ids given to the spinners in onCreate are what tell them apart here.
		if (parent.getId() == LINE_SPINNER) {
			// Picking the "LINE" placeholder resets the direction and station spinners to their
			// static lists; any real line loads its directions from the database.
			line = lineSpinner.getSelectedItem().toString();
			if (line.equalsIgnoreCase("LINE")) {
				setDirectionNull();
			} else {
				setDirectionNames();
			}
		} else if (parent.getId() == DIRECTION_SPINNER) {
			// Likewise, the "DIRECTION" placeholder resets the station list, while a real
			// direction loads that line's stations for it.
			direction = directionSpinner.getSelectedItem().toString();
			if (direction.equalsIgnoreCase("DIRECTION")) {
				setStaionNull();
			} else {
				setStationNames();
			}
		} else if (parent.getId() == STAION_SPINNER) {
			// A station choice only records the name; nothing further down depends on it until the
			// pin is tapped.
			station = stationSpinner.getSelectedItem().toString();
		}
	}

	private void setDirectionNames() {
		directionSpinner.setPrompt(line);
		// Directions come from the database for the current line and mode, with "DIRECTION" passed
		// as the placeholder text.
		directions = StationUtil.convertSetToStrings(dbAdapter.getDirectionByLine(line, type), "DIRECTION");
		final ArrayAdapter<String> bb = new ArrayAdapter<String>(this
				.getBaseContext(),
				android.R.layout.simple_spinner_item, directions);
		bb.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		directionSpinner.setAdapter(bb);
	}

	/**
	 * Puts both the station and direction spinners back on their static resource arrays when no
	 * line is chosen.
	 */
	private void setDirectionNull() {
		stationSpinner.setPrompt(line);
		final ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter
				.createFromResource(getApplicationContext(),
						R.array.stations, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(spinAdapter);

		directionSpinner.setPrompt(line);
		final ArrayAdapter<CharSequence> anotherAdapter = ArrayAdapter
				.createFromResource(getApplicationContext(),
						R.array.directions, android.R.layout.simple_spinner_item);
		anotherAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		directionSpinner.setAdapter(anotherAdapter);
	}
	
	private void setStationNames() {

		stationSpinner.setPrompt(direction);
		// Stations come from the database for the current line, mode and direction, with "STATION"
		// passed as the placeholder text.
		stations = StationUtil.convertSetToStrings(dbAdapter.getStationsByLine(line, type, direction), "STATION");
	
		final ArrayAdapter<String> aa = new ArrayAdapter<String>(this.getBaseContext(),
	                android.R.layout.simple_spinner_item,stations);
		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(aa);
	}
	
	/**
	 * Puts only the station spinner back on its static list, keeping the chosen line's directions.
	 */
	private void setStaionNull() {
		stationSpinner.setPrompt(direction);
		final ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter
				.createFromResource(getApplicationContext(),
						R.array.stations, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(spinAdapter);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Stores the station name under key "STATION" in the "station" preferences, the same place
	 * ProximityIntentReceiver.getStation reads from; commit writes it before the alert is
	 * registered, and a failure is only printed.
	 */
	private void setStation(String station) {
    	try {
    		final SharedPreferences pref = this.createPackageContext("station.metro.perth", 0).getSharedPreferences("station", 
    				Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = pref.edit();
			editor.putString("STATION", station);
			editor.commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// INFO_ID is also the info dialog's id.
		menu.add(0, INFO_ID, 0, "Information").setIcon(R.drawable.ic_menu_info);
		// EXIT_ID runs the same teardown as exit() in onDestroy.
		menu.add(0, EXIT_ID, 0, "Exit").setIcon(R.drawable.ic_menu_exit);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		switch (item.getItemId()) {
			case INFO_ID:
			// The menu id doubles as the dialog id, so onCreateDialog builds the info dialog for
			// it.
			showDialog(INFO_ID);
			return true;
			case EXIT_ID:
			exit();
			return true;
			default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	//Creat dialog base on the id
	@Override
	protected Dialog onCreateDialog(int id) {
		// An id without a case below returns null.
		super.onCreateDialog(id);
		Dialog dlg = null;
		switch (id) {
			case INFO_ID:
            
				final LayoutInflater comingInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The info layout is inflated with the info_root view as parent.
				final View showView = comingInflater.inflate(R.layout.info, (ViewGroup) findViewById(R.id.info_root));
				dlg = new AlertDialog.Builder(StationActivity.this).setIcon(R.drawable.ic_info).setTitle("About Transport Alarm").setView(showView).setPositiveButton(
					"OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).create();
			break;
			case CONFIRM_ID:
				dlg = new AlertDialog.Builder(StationActivity.this)
				.setMessage("Do you want to SET Destination?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The pin turns colour before setProximityAlert runs; if the choice is
						// incomplete, that method turns it grey again.
						pinImage.setImageResource(R.drawable.pin_color);
						setProximityAlert();
					}
				}).setNegativeButton("No",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
			break;
			case CANCEL_ID:
				dlg = new AlertDialog.Builder(StationActivity.this)
				.setMessage("Do you want to CANCEL Destination ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pinImage.setImageResource(R.drawable.pin_mono);
						// Cancelling both removes the alert and unlocks the spinners, so a new
						// destination can be picked.
						unSetProximityAlert();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
			break;
			case GPS_ID:
				dlg = new AlertDialog.Builder(StationActivity.this)
				.setMessage("For Best Performance You May Turn On GPS Which Provides You More Accurate Postion.\n\nIf You Want, Please Click 'Enable GPS' Below, Then Check The 'Enable GPS Satelites' Option In The System Dialog That Follows, And Hit Back When Your Done.\n")
				.setCancelable(false)
				.setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						// Only opens the location settings screen; providers are checked again on
						// the next setProximityAlert.
						moveConfigGPS();
					}
				}).setNegativeButton("Keep GPS Disabled", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						dialog.cancel();
					}
				}).create();
			break;
		}
		
		return dlg;
	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground loads the database off
	 * it, and onPostExecute closes the dialog, clears the "loading" flag and shows the
	 * instructions, so they only appear after a load.
	 */
	private class StationTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task is constructed, which happens on the UI thread in onCreate.
		 */
		private final ProgressDialog dialog = new ProgressDialog(StationActivity.this);
		
		protected Void doInBackground(Void... params) {
			dbAdapter.loadDB();
			return null;
		}
		
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The flag is cleared only after a finished load; if the process ends mid-load the
			// flag stays true and the next launch loads again.
			completeDataLoading();
			displayInstruction();
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Initialising...");
			dialog.show();
		}
	}
	
	private void setSpinnersEnable(boolean value) {
		lineSpinner.setEnabled(value);
		directionSpinner.setEnabled(value);
		stationSpinner.setEnabled(value);
	}
	
	/**
	 * Returns false when the "loading" key is missing or the package context cannot be made, so no
	 * load runs in those cases.
	 */
	private boolean needToRun() {
		boolean flag = false;
		try {
        	final Context context = this.createPackageContext("station.metro.perth", 0);
        	final SharedPreferences pref = context.getSharedPreferences("station", Context.MODE_PRIVATE);
        	flag = pref.getBoolean("loading", false);
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return flag;
	}
	
	private void completeDataLoading() {
		try {
    		final SharedPreferences pref = this.createPackageContext("station.metro.perth", 0).getSharedPreferences("station", 
            		Context.MODE_PRIVATE);
    		final SharedPreferences.Editor editor = pref.edit();
    		editor.putBoolean("loading", false);
    		editor.commit();
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Shown directly rather than through onCreateDialog, so it appears once per finished load.
	 */
	private void displayInstruction() {
		new AlertDialog.Builder(StationActivity.this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("How To Use")
		.setMessage("1. From the top three icons, blue (Train), green (Ferry) and red (Bus), tap on an icon to choose the transport mode.\n\n" +
				"2. Tap on LINE to travel.\n\n" +
				"3. Tap on DIRECTION to head.\n\n" +
				"4. Tap on STATION to stop.\n\n" +
				"5. Finally, tap on the grey tack at the bottom of screen and it will " +
				"confirm if you want to SET Destination.\n\n" +
				"6. Select YES button and the colour of the tack will change to red. You can now " +
				"enjoy your journey knowing that you will be reminded of your stop.\n\n"+ 
				"7. The mobile device will alert by vibrating 10 times when approaching your destination.\n\n" +
				"8. To EXIT the app, click on Menu, Exit.\n\n\n" +
				"If you want to review How To Use please click on Menu->Info. \n\n" +
				"Thanks for downloading and enjoy this :)")
		.setPositiveButton("I Have Read", new DialogInterface.OnClickListener() {
			// Empty on purpose: AlertDialog buttons already close the dialog when pressed.
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}
}
