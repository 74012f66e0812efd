/*
 * Shared constants for the app: a log tag, package strings, key and transport-type strings,
 * numeric ids, and user-facing message text. Any class can use them by implementing the interface
 * or referring to them by name.
 */
package station.metro.perth;

public interface StationConstants {

	String TAG = "###  Station Activity ###";
	
	String PACKAGE_REF = "station.metro.perth";
	String COMM_RREF ="station";

	/**
	 * Keys are case-sensitive strings, so "_id" and the upper-case keys below must be used exactly
	 * as spelled.
	 */
	String KEY_ROWID="_id";
	String KEY_TYPE="TYPE";
	String KEY_LINE="LINE";
	String KEY_DIRECTION="DIRECTION";
	String KEY_STATION="STATION";
	String KEY_LATITUDE="LATITUDE";
	String KEY_LONGITUDE="LONGITUDE";
	/**
	 * The four type values are lower-case words, unlike the upper-case keys above.
	 */
	String TYPE_TRAIN="train";
	String TYPE_BUS="bus";
	String TYPE_FERRY="ferry";
	String TYPE_DISABLED="disabled";

	//ids
	int PROGRESS_DIALOG=0;
	/**
	 * Every id here is distinct (0, 47 to 54, and 7824), so no two can be confused when compared.
	 */
	int LINE_SPINNER=47;
	int STAION_SPINNER=48;
	int DIRECTION_SPINNER=49;
	int EXIT_ID=50;
	int INFO_ID=51;
	int CONFIRM_ID=52;
	int CANCEL_ID=53;
	int GPS_ID=54;
	int ONGOING_ID=7824;
	
	//popup msg
	String INSTRUCTION="1. From the top three icons, blue (Train), green (Ferry) and red (Bus), tap on an icon to choose the transport mode.\n\n" +

		"2. Tap on LINE to travel.\n\n" +

		"3. Tap on DIRECTION to head.\n\n" +

		"4. Tap on STATION to stop.\n\n" +

		"5. Finally, tap on the grey tack at the bottom of screen and it will confirm if you want to SET Destination.\n\n" +

		"6. Select YES button and the colour of the tack will change to red. You can now enjoy your journey knowing that you will be reminded of your stop.\n\n" +

		"7. The mobile device will alert by vibrating 10 times when approaching your destination.\n\n" +

		"8. To EXIT the app, click on Menu, Exit.\n\n\n" +
		
		"If you want to review How To Use please click on Menu->Info. \n\n" +

		"Thanks for downloading and enjoy this :)";
	
	String POPUP="Initialising...";
	
	/**
	 * The quoted 'Enable GPS' must match the label of the button the user is told to press.
	 */
	String ENABLE_GPS="For Best Performance You May Turn On GPS Which Provides You More Accurate Postion.\n\n" +
		"If You Want, Please Click 'Enable GPS' Below, Then Check The 'Enable GPS Satelites' Option In The System Dialog That Follows, And Hit Back When Your Done.\n";
	
	String ONGOING_TITLE="Transport Alarm";
	String ONGOING_MESSAGE="Menu -> Exit to disable this";
	
	String LOADING_DONE="loading";
	
	String VERSION_NAME="version";
	

}
