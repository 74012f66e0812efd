/*
 * Static helpers: one turns a set into a spinner's item array headed by a placeholder, and the
 * other shows a short toast.
 */
package station.metro.perth.util;

import java.util.Set;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers for StationActivity's spinners and messages.
 */
public final class StationUtil {

	private StationUtil() {
	}

	/**
	 * The placeholder first, then the set's values in its own order.
	 */
	public static String[] convertSetToStrings(Set<String> set, String placeholder) {
		// The array has one extra slot for the placeholder, so an empty set gives just
		// {placeholder}, and {"950"} with "LINE" gives {"LINE", "950"}.
		final String[] strings = new String[set.size() + 1];
		strings[0] = placeholder;
		int i = 1;
		for (String value : set) {
			strings[i++] = value;
		}
		return strings;
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
