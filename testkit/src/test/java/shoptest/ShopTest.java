package shoptest;

import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/**
 * Base of the apps' tests: each test starts the stand-in afresh from its data file and runs the
 * app in a new host; the device is the verified one unless the test sets another.
 */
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
