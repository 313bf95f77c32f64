package com.example.pbgsm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shoptest.AppHost;
import shoptest.ShopTest;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ShopTest {

	@Test
	public void verifiedDeviceLandsOnMenu() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.awaitText("Product Ready");
		System.out.println(host.screen());
	}
}
