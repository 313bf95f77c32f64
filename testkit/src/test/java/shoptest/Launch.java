package shoptest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The apps' start command: runs the launcher activity of the module's manifest in Robolectric
 * against the shop server stand-in (started here when none answers), with the ANDROID_ID given as
 * -Dandroid.id, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShopServer server = AppHost.startServerIfNone();
		try {
			AppHost.setDevice(System.getProperty("android.id", ShopTest.VERIFIED));
			AppHost host = new AppHost();
			host.launch();
			String launcher = host.top().getClass().getName();
			host.await("the next screen", () -> !host.top().getClass().getName().equals(launcher)
					|| host.screen().contains("dialog:"));
			Thread.sleep(300);
			host.pump();
			System.out.println(host.screen());
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}
}
