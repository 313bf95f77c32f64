package shoptest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * Base of the apps' tests: each test starts the stand-in afresh from its data file and runs the
 * app in a new host; the device is the verified one unless the test sets another. The screen is a
 * tall phone's, so that lists show all their rows without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ShopTest {
	public static final String VERIFIED = "device-verified";
	public static final String WAITING = "device-waiting";

	protected ShopServer server;
	protected AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(ShopServer.port());
		AppHost.setDevice(VERIFIED);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}
}
