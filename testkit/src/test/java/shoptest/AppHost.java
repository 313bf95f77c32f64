package shoptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs an app inside Robolectric the way a phone would: it starts the launcher activity from the
 * manifest, opens every activity the app starts, and hands a finished activity's result back to
 * the one below it. The screen is read and touched through the top activity's views.
 */
public class AppHost {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Integer> requestCodes = new ArrayDeque<>();

	/** Sets the device's ANDROID_ID, which the apps send as DeviceID. */
	public static void setDevice(String androidId) {
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	/** Starts the shop server stand-in unless one already answers on its port. */
	public static ShopServer startServerIfNone() throws Exception {
		try (Socket ignored = new Socket("localhost", ShopServer.port())) {
			return null;
		} catch (java.io.IOException none) {
			return ShopServer.start(ShopServer.port());
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity the manifest names as launcher. */
	public Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return open(intent);
	}

	public Activity open(Intent intent) throws Exception {
		return open(intent, -1);
	}

	private Activity open(Intent intent, int requestCode) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		stack.push(Robolectric.buildActivity(type, intent).setup());
		requestCodes.push(requestCode);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** One step of the main looper, then the activities the app started or finished. */
	public void pump() throws Exception {
		ShadowLooper.idleMainLooper();
		Activity top = top();
		if (top == null) {
			return;
		}
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next != null) {
			open(next.intent, next.requestCode);
		} else if (top.isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			int requestCode = requestCodes.pop();
			done.pause().stop().destroy();
			if (top() != null && requestCode >= 0) {
				shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Pumps until the condition holds; fails with the screen after twenty seconds. */
	public void await(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			pump();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited for " + what + ", screen was:\n" + screen());
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the screen shows the text. */
	public void awaitText(String text) throws Exception {
		await("\"" + text + "\"", () -> screen().contains(text));
	}

	public void awaitToast(String text) throws Exception {
		await("toast \"" + text + "\"", () -> text.equals(toast()));
	}

	/** The back key on the top activity. */
	public void back() throws Exception {
		top().onBackPressed();
		pump();
	}

	/** Picks an item of the top activity's options menu. */
	public void menuItem(int id) throws Exception {
		shadowOf(top()).clickMenuItem(id);
		pump();
	}

	public void awaitActivity(Class<? extends Activity> type) throws Exception {
		await(type.getSimpleName(), () -> type.isInstance(top()));
	}

	/** The top activity, the texts it shows, the dialog on top of it and the last toast. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity top = top();
		out.append("activity: ").append(top == null ? "none" : top.getClass().getName()).append('\n');
		if (top != null) {
			for (TextView v : texts(top.getWindow().getDecorView())) {
				out.append("  ").append(v instanceof EditText ? "[" + v.getText() + "] " + v.getHint() : v.getText()).append('\n');
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:\n");
			for (TextView v : texts(dialog.getWindow().getDecorView())) {
				out.append("  ").append(v.getText()).append('\n');
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			out.append("toast: ").append(toast).append('\n');
		}
		return out.toString();
	}

	private static List<TextView> texts(View root) {
		List<TextView> found = new ArrayList<>();
		collect(root, found);
		return found;
	}

	private static void collect(View v, List<TextView> found) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if ((text != null && text.length() > 0) || v instanceof EditText) {
				found.add((TextView) v);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** Taps the shown view with this text: a button, or the list row that holds it. */
	public void tap(String text) throws Exception {
		awaitText(text);
		View v = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			v = find(dialog.getWindow().getDecorView(), text);
		}
		if (v == null) {
			v = find(top().getWindow().getDecorView(), text);
		}
		for (View child = v; child != null; child = (View) child.getParent()) {
			if (child.hasOnClickListeners()) {
				child.performClick();
				break;
			}
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				break;
			}
		}
		pump();
	}

	private static View find(View root, String text) {
		for (TextView v : texts(root)) {
			if (text.contentEquals(v.getText())) {
				return v;
			}
		}
		return null;
	}

	/** Types into the field with this id on the top activity, replacing what it held. */
	public void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	public void tapId(int id) throws Exception {
		top().findViewById(id).performClick();
		pump();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
