/*
 * Robolectric tests that drive the app from launch through each menu screen and check the
 * activities, texts and toasts that appear. The tests share the host and server fields from the
 * superclass. To force failure paths, several tests stop the server and set it to null, then
 * restart it on the same port before continuing. Most tests enter through menu(), and the recap
 * test compares its headers with strings built by day().
 */
package com.example.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every lm job, run from the app's own screens against the stand-in's store 3. */
@RunWith(RobolectricTestRunner.class)
public class LmTest extends ShopTest {

	/**
	 * Waits for MenuActivity before tapping, so the row is looked up on the menu screen rather
	 * than on a screen that is still routing.
	 */
	private void menu(String row) throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.tap(row);
	}

	/**
	 * Shifts today by offset days and formats the result in the recap header form, so 0 gives
	 * today's header and -1 gives yesterday's.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return "Tanggal: " + new SimpleDateFormat("dd MMMM yyyy").format(c.getTime());
	}

	/**
	 * The default device reaches the menu with all seven rows, the WAITING device lands on
	 * WaitActivity, and an unrecognized device lands on MainActivity.
	 */
	@Test
	public void launchRoutesEachDeviceAndShowsTheMenu() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi", "Biodata", "Contact"}) {
			host.awaitText(row);
		}

		AppHost.setDevice(WAITING);
		AppHost waiting = new AppHost();
		waiting.launch();
		waiting.awaitActivity(WaitActivity.class);
		waiting.awaitText("Mohon tunggu verifikasi dari toko.");

		AppHost.setDevice("new-phone");
		AppHost unknown = new AppHost();
		unknown.launch();
		unknown.awaitActivity(MainActivity.class);
	}

	@Test
	public void launchWithoutServerOffersRetry() throws Exception {
		// With no server, launch shows the no-connection message. The server is back on the same
		// port before Retry, so the retried request reaches it.
		server.stop();
		server = null;
		host.launch();
		host.awaitText("Tidak ada koneksi");
		server = ShopServer.start(ShopServer.port());
		host.tap("Retry");
		host.awaitActivity(MenuActivity.class);
	}

	/**
	 * Each tap of Daftar fills one more field and expects the next field's toast, which pins the
	 * check order as name, pin, phone, then address.
	 */
	@Test
	public void registerChecksFieldsInOrderThenWaits() throws Exception {
		AppHost.setDevice("new-phone");
		host.launch();
		host.awaitActivity(MainActivity.class);
		host.tap("Daftar");
		host.awaitToast("Input nama dahulu");
		host.type(R.id.editText1, "Andi");
		host.tap("Daftar");
		host.awaitToast("input pin dahulu");
		host.type(R.id.editText2, "1A2B3C4D");
		host.tap("Daftar");
		host.awaitToast("input telepon dahulu");
		host.type(R.id.editText3, "0811111111");
		host.tap("Daftar");
		host.awaitToast("input alamat dahulu");
		host.type(R.id.editText4, "Jl. Baru 1");
		server.stop();
		host.tap("Daftar");
		host.awaitToast("No Internet Connection");
		server = ShopServer.start(ShopServer.port());
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);

		// A fresh launch on the same device also lands on WaitActivity, so the registration
		// outlives the screen that made it.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		menu("Product Ready");
		host.awaitText("Jaket Denim");
		host.type(R.id.editSearch, "kaos");
		// The pump lets the search filter apply before the screen text is checked.
		host.pump();
		assertFalse(host.screen().contains("Jaket Denim"));
		host.tap("Kaos Polos");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Black  Stock: 2");
		host.back();
		host.awaitText("Jaket Denim");
		host.tap("Celana Chino");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Celana chino slim fit.");

		// A detail left without an OK result keeps every product for later searches.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "kaos");
		host.tap("Kaos Polos");
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Jaket Denim");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Blazer Formal");
		host.type(R.id.editSearch, "rompi");
		host.pump();
		assertFalse(host.screen().contains("Blazer Formal"));
		host.tap("Rompi Rajut");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Maroon");
		// A po product's detail hides the order button and the quantity field.
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());

		// Left without an OK result, then back: the list keeps and shows every product.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Blazer Formal");
		host.type(R.id.editSearch, "rompi");
		host.tap("Rompi Rajut");
		host.back();
		host.awaitText("Blazer Formal");
	}

	@Test
	public void orderChecksQuantityAndStockThenLowersIt() throws Exception {
		menu("Product Ready");
		host.tap("Kaos Polos");
		host.awaitText("Color: Black  Stock: 2");
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		// Three is more than the stock of 2 shown for Black, so the stock check rejects it.
		host.type(R.id.editText1, "3");
		host.tap("Order");
		host.awaitToast("Order anda berlebih dari stock");
		host.type(R.id.editText1, "2");
		host.type(R.id.editText2, "kirim cepat");
		server.stop();
		server = null;
		host.tap("Order");
		host.awaitToast("Gagal Order");
		// The failed request must also dismiss the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Order");
		host.awaitToast("Order Success");
		// After ordering both Black items, the refreshed spinner shows 0 for that color and the
		// other stocks unchanged.
		host.awaitText("Stock: 0, 4, 6");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		menu("Product Ready");
		host.awaitText("Kemeja Batik");
		server.stop();
		server = null;
		host.tap("Kemeja Batik");
		host.awaitActivity(DetailProductAcitivty.class);
		// The save button is enabled only when loading ends, so this waits for the load even
		// though it failed without a server.
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		// Mirrors the loader's cache name: the pict URL with every '/' replaced by '*'.
		File cached = new File(host.top().getCacheDir(), host.top().getIntent().getStringExtra("pict").replace("/", "*"));
		host.back();
		server = ShopServer.start(ShopServer.port());
		host.tap("Kemeja Batik");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		// The first load failed, so the second visit downloads the picture again and fills the
		// cache file.
		assertTrue(cached.length() > 0);

		// The saved file is named name_desc_price.png inside Pictures/LM.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/LM/Kemeja Batik_Kemeja batik lengan panjang, bahan katun._145000.png");
		server.stop();
		server = null;
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(saved.exists());
		server = ShopServer.start(ShopServer.port());

		// A file where Pictures or Pictures/LM should be: the folder or the picture can't be made.
		File folder = saved.getParentFile();
		// Removing LM and then replacing Pictures with a plain file makes creating the folder
		// fail.
		folder.delete();
		assertTrue(folder.getParentFile().delete() && folder.getParentFile().createNewFile());
		// Resetting toasts keeps awaitToast from matching the identical toast shown before.
		ShadowToast.reset();
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Pictures is a folder again, but LM is now a plain file, so the picture path can't be
		// used.
		assertTrue(folder.getParentFile().delete() && folder.getParentFile().mkdir() && folder.createNewFile());
		ShadowToast.reset();
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Removing the blocking file lets the last save succeed.
		assertTrue(folder.delete());

		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void rekapOrderShowsUnpaidOrdersAndMovesItsWindow() throws Exception {
		menu("Rekap Order");
		// The first window shows today and yesterday.
		host.awaitText(day(0));
		host.awaitText(day(-1));
		host.awaitText("Ongkir: Belum diinput");
		host.awaitText("Ongkir: 18000");
		host.awaitText("Total: 308000");
		host.awaitText("Status: Belum Bayar");

		// One step back moves the window to three and two days ago.
		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-3));
		host.awaitText(day(-2));
		host.awaitText("Total: 67000");
		assertFalse(host.screen().contains(day(0)));

		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Total: 308000");

		host.menuItem(R.id.itemRecapDate);
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		// updateDate takes a zero-based month, the same as Calendar.MONTH.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		// Picking five days back shows the header for six days back and no unpaid orders.
		host.awaitText(day(-6));
		host.awaitText("Tidak Ada Rekap Order");
		assertFalse(host.screen().contains("Status: Belum Bayar"));

		// Paging without a server empties the list: no row of the old window stays on screen.
		server.stop();
		server = null;
		host.menuItem(R.id.itemRecapAfter);
		assertFalse(host.screen().contains(day(-6)));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResi() throws Exception {
		menu("Histori Order");
		// Only paid orders appear, each with its receipt, and JNE30010001 is left out.
		host.awaitText("Resi: WHN30050002");
		host.awaitText("Resi: JNE30020003");
		host.awaitText("Status: Sudah Bayar");
		assertFalse(host.screen().contains("Resi: JNE30010001"));
	}

	@Test
	public void resiListsTheDevicesReceiptsOrSaysThereAreNone() throws Exception {
		menu("Resi");
		host.awaitText("Resi: JNE30010001");
		host.awaitText("Resi: WHN30050002");
		assertFalse(host.screen().contains("Belum ada resi"));

		// Leaving before the request fails closes its dialog, and the failure arrives quietly.
		host.back();
		server.stop();
		server = null;
		MenuActivity menu = (MenuActivity) host.top();
		// The Resi request is started directly so its fragment begins loading, and the pending
		// transactions are run at once.
		menu.onMenuSelected(5);
		menu.getSupportFragmentManager().executePendingTransactions();
		host.back();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// About a second of pumping gives the failed request time to arrive after the screen is
		// gone.
		for (int i = 0; i < 50; i++) {
			host.pump();
			Thread.sleep(20);
		}
		host.awaitText("Histori Order");
		server = ShopServer.start(ShopServer.port());

		// A WAITING device opened straight into the menu has no receipts.
		AppHost.setDevice(WAITING);
		AppHost none = new AppHost();
		none.open(new Intent(AppHost.context(), MenuActivity.class));
		none.tap("Resi");
		none.awaitText("Belum ada resi");
	}

	@Test
	public void biodataLoadsAndUpdatesThenReturnsToMenu() throws Exception {
		menu("Biodata");
		host.awaitText("[Budi Santoso]");
		host.awaitText("[081234567890]");
		host.type(R.id.editText1, "Budi S.");
		host.type(R.id.editText3, "Jl. Mawar 7");
		// A successful update returns to the menu, where the Contact row shows. Reopening Biodata
		// then shows the new values.
		host.tap("Update");
		host.awaitToast("Update Success");
		host.awaitText("Contact");
		host.tap("Biodata");
		host.awaitText("[Budi S.]");
		host.awaitText("[Jl. Mawar 7]");
	}

	@Test
	public void contactShowsTheStore() throws Exception {
		menu("Contact");
		host.awaitText("[LM Collection]");
		host.awaitText("[cs@lm.example.com]");
	}
}
