/*
 * Drives StationActivity under Robolectric as a rider would. Each test launches it, presses a mode
 * button, chooses a line, a direction and a stop in turn, then presses the pin and answers its
 * dialog. It then checks the spinners, icons, toasts, notifications, preferences and the proximity
 * alert. Every helper idles the main looper after acting, because spinner selections and dialog
 * clicks run as posted work. ProximityShadow takes the place of the LocationManager shadow, so the
 * armed alert can be read back and its PendingIntent fired.
 */
package station.metro.perth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the main screen, driven as a rider does, on the app that Robolectric starts from
 * the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StationActivityTest.ProximityShadow.class)
public class StationActivityTest {

	/** Records the proximity alert, which Robolectric's LocationManager leaves out. */
	@Implements(LocationManager.class)
	public static class ProximityShadow extends ShadowLocationManager {
		/**
		 * These fields hold the last alert passed in; a null intent means no alert is armed.
		 */
		double latitude, longitude;
		float radius;
		PendingIntent intent;

		@Implementation
		protected void addProximityAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			this.intent = intent;
		}

		@Implementation
		protected void removeProximityAlert(PendingIntent intent) {
			// Clears the alert only when an equal PendingIntent is removed; removing any other
			// leaves the recorded alert armed.
			if (intent.equals(this.intent)) {
				this.intent = null;
			}
		}
	}

	private StationActivity activity;

	/**
	 * Without this, the load would wait on a background executor, and the progress dialog the
	 * first test expects to be closed would still be showing.
	 */
	@Before
	public void runLoadInline() {
		// The first-run load then ends before setup() returns, as it soon does on a phone.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void launch() {
		// setup() runs create, start, post-create, resume and visible, so the views are attached
		// to a window before any test reads their positions.
		activity = Robolectric.buildActivity(StationActivity.class).setup().get();
	}

	private Spinner spinner(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Reads every item of the spinner's adapter as text, the placeholder included.
	 */
	private static String[] items(Spinner spinner) {
		final String[] items = new String[spinner.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = spinner.getItemAtPosition(i).toString();
		}
		return items;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * The item must be in the list. After idle, the spinner's own listener refills the spinners
	 * that depend on it.
	 */
	private void choose(int spinnerId, String item) {
		final Spinner spinner = spinner(spinnerId);
		spinner.setSelection(Arrays.asList(items(spinner)).indexOf(item));
		idle();
	}

	/**
	 * The order matters: each choice refills the next spinner, so the stop list exists only after
	 * a direction is chosen. Passing a placeholder such as "STATION" leaves that level unchosen.
	 */
	private void pickStop(int mode, String line, String direction, String stop) {
		click(mode);
		choose(47, line);
		choose(49, direction);
		choose(48, stop);
	}

	/**
	 * The pin opens a confirmation dialog. A positive answer sets the destination, or cancels it
	 * when one is already set, as the tests below show.
	 */
	private void answerPin(int which) {
		click(R.id.pinImage);
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/**
	 * In paused looper mode nothing posted to the main thread runs until this call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An icon is either a background or, on an ImageView with no background, its image. The
	 * resource id the drawable was created from tells the colour icon from the mono one.
	 */
	private static int drawable(View view) {
		final android.graphics.drawable.Drawable d = view instanceof ImageView && view.getBackground() == null
				? ((ImageView) view).getDrawable() : view.getBackground();
		return shadowOf(d).getCreatedFromResId();
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private ProximityShadow location() {
		return Shadow.extract(activity.getSystemService(Context.LOCATION_SERVICE));
	}

	private boolean spinnersEnabled() {
		return spinner(47).isEnabled() && spinner(48).isEnabled() && spinner(49).isEnabled();
	}

	/**
	 * Searches every shown dialog, not just the latest, because a launch also shows the How To Use
	 * dialog. Returns null when no alert has that message.
	 */
	private static Dialog shownDialog(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void launchPostsOngoingNotificationShowsBannerAndLoadsDataOnce() {
		launch();
		final Notification ongoing = shadowOf(notifications()).getNotification(7824);
		assertEquals("Transport Alarm", shadowOf(ongoing).getContentTitle());
		assertEquals("Menu -> Exit to disable this", shadowOf(ongoing).getContentText());
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		final LinearLayout banner = activity.findViewById(R.id.banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The station spinner's bottom edge must sit at or above the pin's top, in window
		// coordinates.
		final int[] station = new int[2], pin = new int[2];
		spinner(48).getLocationInWindow(station);
		activity.findViewById(R.id.pinImage).getLocationInWindow(pin);
		assertTrue(station[1] + spinner(48).getHeight() <= pin[1]);

		// The progress dialog is the first dialog shown, and running the load inline has already
		// dismissed it.
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Initialising...", shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
		assertEquals("How To Use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// A second activity on the same application finds the database already built, so neither
		// the progress dialog nor the How To Use dialog appears.
		ShadowDialog.reset();
		Robolectric.buildActivity(StationActivity.class).setup();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void gpsPromptOpensLocationSettingsOrCloses() {
		final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned off before launch, so the activity's check finds it disabled and shows the
		// prompt.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();
		final AlertDialog prompt = (AlertDialog) shownDialog(StationConstants.ENABLE_GPS);
		assertNotNull(prompt);

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// showDialog reuses the managed dialog for that id, so the same prompt object shows again
		// and can be closed.
		activity.showDialog(54);
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void modeButtonsListTheirLinesAndColourOnlyTheChosenIcon() {
		launch();
		click(R.id.ferryButton);
		assertArrayEquals(new String[] { "LINE", "Mends Street" }, items(spinner(47)));
		assertEquals(R.drawable.ferry_color, drawable(activity.findViewById(R.id.ferryButton)));
		assertEquals(R.drawable.train_mono, drawable(activity.findViewById(R.id.trainButton)));
		assertEquals(R.drawable.bus_mono, drawable(activity.findViewById(R.id.busButton)));

		click(R.id.busButton);
		assertArrayEquals(new String[] { "LINE", "950" }, items(spinner(47)));
		assertEquals(R.drawable.bus_color, drawable(activity.findViewById(R.id.busButton)));
		assertEquals(R.drawable.ferry_mono, drawable(activity.findViewById(R.id.ferryButton)));

		click(R.id.trainButton);
		assertArrayEquals(new String[] { "LINE", "Fremantle", "Joondalup" }, items(spinner(47)));
		assertEquals(R.drawable.train_color, drawable(activity.findViewById(R.id.trainButton)));
		assertEquals(R.drawable.bus_mono, drawable(activity.findViewById(R.id.busButton)));
	}

	@Test
	public void lineListsItsDirectionsAndLinePlaceholderResetsBelow() {
		launch();
		pickStop(R.id.trainButton, "Fremantle", "To Perth", "Subiaco");
		assertArrayEquals(new String[] { "DIRECTION", "To Fremantle", "To Perth" }, items(spinner(49)));

		// Choosing the LINE placeholder empties both lists below it down to their placeholders.
		choose(47, "LINE");
		assertArrayEquals(new String[] { "DIRECTION" }, items(spinner(49)));
		assertArrayEquals(new String[] { "STATION" }, items(spinner(48)));
	}

	@Test
	public void directionListsStopsInRouteOrderAndPlaceholderResetsThem() {
		launch();
		// Stops come in the data file's order, from the start of the route to Perth.
		pickStop(R.id.trainButton, "Joondalup", "To Perth", "STATION");
		assertArrayEquals(new String[] { "STATION", "Joondalup", "Edgewater", "Whitfords", "Greenwood", "Warwick",
				"Stirling", "Glendalough", "Leederville", "Perth" }, items(spinner(48)));

		choose(49, "DIRECTION");
		assertArrayEquals(new String[] { "STATION" }, items(spinner(48)));
	}

	@Test
	public void setDestinationArmsAlertOnTheStop() {
		launch();
		pickStop(R.id.trainButton, "Fremantle", "To Fremantle", "Claremont");
		answerPin(DialogInterface.BUTTON_POSITIVE);

		// These are Claremont's stored coordinates going To Fremantle, parsed to doubles. A train
		// stop gets a 300 m radius.
		assertEquals(-31.9808, location().latitude, 1e-9);
		assertEquals(115.7818, location().longitude, 1e-9);
		assertEquals(300f, location().radius, 0f);
		assertEquals("Claremont", activity.getSharedPreferences("station", Context.MODE_PRIVATE).getString("STATION", null));
		// The spinners are locked while a destination is set.
		assertFalse(spinner(47).isEnabled() || spinner(48).isEnabled() || spinner(49).isEnabled());
		assertEquals(R.drawable.pin_color, drawable(activity.findViewById(R.id.pinImage)));
		assertEquals("Claremont is SET as destination", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void radiusFollowsTheMode() {
		launch();
		pickStop(R.id.ferryButton, "Mends Street", "To Mends Street", "Mends Street Jetty");
		answerPin(DialogInterface.BUTTON_POSITIVE);
		assertEquals(200f, location().radius, 0f);
		// A second positive answer on a set pin cancels the destination and frees the spinners for
		// the next pick. The radius is 300 for train, 200 for ferry and 150 for bus.
		answerPin(DialogInterface.BUTTON_POSITIVE);

		pickStop(R.id.busButton, "950", "To QEII", "Perth Busport");
		answerPin(DialogInterface.BUTTON_POSITIVE);
		assertEquals(150f, location().radius, 0f);
	}

	@Test
	public void setDestinationWithoutStopArmsNothing() {
		launch();
		pickStop(R.id.trainButton, "Fremantle", "To Fremantle", "STATION");
		// A placeholder stop arms nothing and shows a reminder toast; the pin and the spinners
		// stay as they were.
		answerPin(DialogInterface.BUTTON_POSITIVE);

		assertNull(location().intent);
		assertEquals("Please Make Sure Your Destination", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.pin_mono, drawable(activity.findViewById(R.id.pinImage)));
		assertTrue(spinnersEnabled());
	}

	@Test
	public void cancelDestinationDisarmsAndFreesSpinners() {
		launch();
		pickStop(R.id.trainButton, "Fremantle", "To Fremantle", "Claremont");
		answerPin(DialogInterface.BUTTON_POSITIVE);
		answerPin(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Claremont is CANCELLED as destination", ShadowToast.getTextOfLatestToast());
		assertTrue(spinnersEnabled());
		assertEquals(R.drawable.pin_mono, drawable(activity.findViewById(R.id.pinImage)));
		// Cancelling also drops the location listeners, removes the alert through ProximityShadow,
		// and unregisters the receiver for the proximity action.
		assertTrue(location().getLocationUpdateListeners().isEmpty());
		assertNull(location().intent);
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("station.metro.perth.ProximityIntentReceiver")).isEmpty());
	}

	@Test
	public void alertNotifiesAndVibratesNearTheStop() throws Exception {
		launch();
		pickStop(R.id.busButton, "950", "To Morley", "Perth Busport");
		answerPin(DialogInterface.BUTTON_POSITIVE);

		final long start = System.currentTimeMillis();
		// Firing the recorded PendingIntent broadcasts to the receiver as the location service
		// would, and idle delivers it.
		location().intent.send();
		idle();
		// This bound checks that the broadcast returns without waiting out the vibration pulses.
		assertTrue(System.currentTimeMillis() - start < 5000);
		final Notification alarm = shadowOf(notifications()).getNotification(1);
		assertEquals(" Wake Up !!!!", shadowOf(alarm).getContentTitle());
		assertEquals(" Close to Perth Busport", shadowOf(alarm).getContentText());
		assertNotNull(shadowOf(alarm.contentIntent).getSavedIntent());

		// The pulses run on their own thread: wait for the first, then for the rest.
		final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Polls up to 100 times, 10 ms apart (about one second), until a 500 ms pulse is recorded.
		for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() != 500; i++) {
			Thread.sleep(10);
		}
		// Joins every thread whose stack still runs receiver code, so all pulses have finished. A
		// thread that has already ended is not in the map and needs no join.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (Arrays.toString(thread.getStackTrace()).contains(ProximityIntentReceiver.class.getName())) {
				thread.join();
			}
		}
		// The last pulse recorded must also be 500 ms.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void menuInformationShowsTheInstructions() {
		launch();
		shadowOf(activity).clickMenuItem(51);
		final AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Transport Alarm", shadowOf(info).getTitle());
		// The dialog's infoText view holds the full instruction text.
		assertEquals(StationConstants.INSTRUCTION, ((TextView) info.findViewById(R.id.infoText)).getText().toString());
	}

	@Test
	public void menuExitCancelsNotificationClosesDatabaseAndFinishes() {
		launch();
		pickStop(R.id.trainButton, "Fremantle", "To Fremantle", "Claremont");
		answerPin(DialogInterface.BUTTON_POSITIVE);
		// Exit is chosen while a destination is set.
		shadowOf(activity).clickMenuItem(50);

		assertNull(shadowOf(notifications()).getNotification(7824));
		assertNull(location().intent);
		assertTrue(activity.isFinishing());
		final StationApplication app = (StationApplication) activity.getApplication();
		// Exit closes the application's shared adapter, so any later query on it throws
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> app.getDataHelper().getAllLines("train"));
	}
}
