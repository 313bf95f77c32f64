/*
 * Drives the app under Robolectric through its own screens against a local ShopServer and checks
 * the text, toasts, activities and dialogs that each job produces. The inherited host and server
 * fields are shared by every test. Several tests stop the server and set it to null, check the
 * failure path (a toast, with the progress dialog no longer showing), then restart it on
 * ShopServer.port() and repeat the step to check the success path. The menu helper is the usual
 * entry point, and day builds the date labels expected on the Rekap Order screen.
 */
package com.example.denna;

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

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every denna job, run from the app's own screens against the stand-in's store 7. */
@RunWith(RobolectricTestRunner.class)
public class DennaTest extends ShopTest {

	/**
	 * Launches the app, waits for MenuActivity, then taps the menu row whose text matches; most
	 * job tests begin here.
	 */
	private void menu(String row) throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.tap(row);
	}

	/**
	 * Calendar handles month and year rollover, so an offset of -1 on the first of a month gives
	 * the last day of the previous month. The "dd MMMM yyyy" pattern matches the OrderDateStr that
	 * RecapOrderFragment formats for each group.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return "Tanggal: " + new SimpleDateFormat("dd MMMM yyyy").format(c.getTime());
	}

	@Test
	public void launchRoutesEachDeviceAndShowsTheMenu() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi", "Biodata", "Contact"}) {
			host.awaitText(row);
		}

		// setDevice is called before a fresh AppHost is built, so that host launches as a
		// different device and is routed to a different first screen.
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
		server.stop();
		server = null;
		host.launch();
		host.awaitText("Tidak ada koneksi");
		// The server restarts on ShopServer.port(), so the address the app already uses still
		// reaches it when Retry is tapped.
		server = ShopServer.start(ShopServer.port());
		host.tap("Retry");
		host.awaitActivity(MenuActivity.class);
	}

	@Test
	public void registerChecksFieldsInOrderThenWaits() throws Exception {
		AppHost.setDevice("new-phone");
		host.launch();
		host.awaitActivity(MainActivity.class);
		// Each tap fills one more field, so each toast shows that the fields are checked in order
		// and the first empty one is reported.
		host.tap("Daftar");
		host.awaitToast("Input nama dahulu");
		host.type(R.id.editText1, "Rina");
		host.tap("Daftar");
		host.awaitToast("input pin dahulu");
		host.type(R.id.editText2, "7F7F7F7F");
		host.tap("Daftar");
		host.awaitToast("input telepon dahulu");
		host.type(R.id.editText3, "0822222222");
		host.tap("Daftar");
		host.awaitToast("input alamat dahulu");
		host.type(R.id.editText4, "Jl. Baru 7");
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);

		// A second launch for the same device lands on WaitActivity again, which shows that
		// registering was remembered.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		menu("Product Ready");
		host.awaitText("Hijab Segi Empat");
		host.type(R.id.editSearch, "gamis");
		host.pump();
		assertFalse(host.screen().contains("Hijab Segi Empat"));
		host.tap("Gamis Katun");
		host.awaitActivity(DetailProductAcitivty.class);
		// Finishing the detail, clearing the search and searching again checks that the list still
		// filters after returning from a detail screen.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.pump();
		host.awaitText("Hijab Segi Empat");
		host.type(R.id.editSearch, "gamis");
		host.pump();
		host.tap("Gamis Katun");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Black  Stock: 2");
		host.back();
		host.awaitText("Hijab Segi Empat");
		host.tap("Inner Ninja");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Grey  Stock: 7");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Mukena Travel");
		host.type(R.id.editSearch, "pesta");
		host.pump();
		assertFalse(host.screen().contains("Mukena Travel"));
		host.tap("Set Gamis Pesta");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Maroon");
		// A Product PO detail hides both the order button and the quantity field.
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.pump();
		host.awaitText("Mukena Travel");
		host.type(R.id.editSearch, "pesta");
		host.pump();
		host.tap("Set Gamis Pesta");
		host.awaitActivity(DetailProductAcitivty.class);
		host.back();
		host.awaitText("Mukena Travel");
	}

	@Test
	public void orderChecksQuantityAndStockThenLowersIt() throws Exception {
		menu("Product Ready");
		host.tap("Gamis Katun");
		host.awaitText("Color: Black  Stock: 2");
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		host.type(R.id.editText1, "3");
		host.tap("Order");
		// Quantity 3 against a stock of 2 is rejected. Quantity 2 is then accepted, so the shown
		// stock for Black drops from 2 to 0.
		host.awaitToast("Order anda berlebih dari stock");
		host.type(R.id.editText1, "2");
		host.type(R.id.editText2, "kirim cepat");
		server.stop();
		server = null;
		host.tap("Order");
		host.awaitToast("Gagal Order");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Order");
		host.awaitToast("Order Success");
		host.awaitText("Stock: 0, 4, 6");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		menu("Product Ready");
		host.awaitText("Hijab Segi Empat");
		server.stop();
		server = null;
		host.tap("Hijab Segi Empat");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		host.top().finish();
		host.pump();
		// A picture load that failed must not leave an empty file in the cache.
		for (File cached : AppHost.context().getCacheDir().listFiles()) {
			assertTrue(cached.getName(), cached.isDirectory() || cached.length() > 0);
		}
		server = ShopServer.start(ShopServer.port());
		host.tap("Hijab Segi Empat");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());

		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/Denna_Collection/Hijab Segi Empat_Hijab segi empat voal, tidak menerawang._65000.png");
		server.stop();
		server = null;
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The failed save must not create the file at this path.
		assertFalse(saved.exists());
		server = ShopServer.start(ShopServer.port());
		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void rekapOrderShowsUnpaidOrdersAndMovesItsWindow() throws Exception {
		menu("Rekap Order");
		host.awaitText(day(0));
		host.awaitText(day(-1));
		host.awaitText("Konfirmasi");
		host.awaitText("Status: Belum Bayar, Belum Konfirmasi Pembayaran");
		host.awaitText("Ongkir: 18000");
		host.awaitText("Ongkir: Belum diinput");

		// itemRecapBefore moves orderDate back by DayPerView days. getOrder then reloads, so an
		// older day appears and today's group is gone.
		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-3));
		host.awaitText("Status: Belum Bayar, Sudah Konfirmasi Pembayaran");
		assertFalse(host.screen().contains(day(0)));
		assertFalse(host.screen().contains("\n  Konfirmasi\n"));

		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Ongkir: Belum diinput");

		host.menuItem(R.id.itemRecapDate);
		// The dialog is the DatePickerDialog that RecapOrderFragment built in onCreate. Tapping OK
		// runs onDateSet, which replaces orderDate and calls getOrder.
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		host.awaitText(day(-6));
		host.awaitText("Tidak Ada Rekap Order");
		assertFalse(host.screen().contains("Ongkir: Belum diinput"));

		// getOrder clears the list before it sends the request. With the server stopped, the
		// groups shown before this step must be gone.
		server.stop();
		server = null;
		host.menuItem(R.id.itemRecapAfter);
		host.pump();
		assertFalse(host.screen().contains("Tidak Ada Rekap Order"));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResiAndNoConfirmButton() throws Exception {
		menu("Histori Order");
		host.awaitText("Resi: WHN70050002");
		host.awaitText("Resi: JNE70020003");
		host.awaitText("Status: Sudah Bayar");
		assertFalse(host.screen().contains("Resi: JNE70010001"));
		assertFalse(host.screen().contains("\n  Konfirmasi\n"));
	}

	@Test
	public void paymentConfirmationChecksFieldsThenConfirms() throws Exception {
		menu("Rekap Order");
		host.awaitText("Ongkir: 18000");
		// After the confirmation succeeds, ConfirmationActivity returns and onActivityResult
		// resets orderDate to now and reloads. The same order then shows the confirmed status.
		host.tap("Konfirmasi");
		host.awaitActivity(ConfirmationActivity.class);
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Bank");
		host.type(R.id.editTextBank, "BRI");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Pengirim");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Jumlah Transfer");
		host.type(R.id.editTextAmount, "148000");
		server.stop();
		server = null;
		host.tap("Konfirmasi");
		host.awaitToast("Koneksi Error");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitActivity(MenuActivity.class);
		host.awaitText("Status: Belum Bayar, Sudah Konfirmasi Pembayaran");
	}

	@Test
	public void resiListsTheDevicesReceiptsOrSaysThereAreNone() throws Exception {
		menu("Resi");
		host.awaitText("Resi: JNE70010001");
		host.awaitText("Resi: WHN70050002");
		assertFalse(host.screen().contains("Belum ada resi"));

		host.back();
		server.stop();
		server = null;
		// The Resi fragment is opened directly with the server stopped, so its progress dialog is
		// showing. Popping the back stack runs onDestroyView, which dismisses the dialog. The
		// sleep and pump give the pending request time to fail after the fragment is gone, and the
		// menu must still be on screen.
		MenuActivity menu = (MenuActivity) host.top();
		menu.onMenuSelected(5);
		menu.getSupportFragmentManager().executePendingTransactions();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		menu.getSupportFragmentManager().popBackStackImmediate();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(300);
		host.pump();
		host.awaitText("Contact");
		server = ShopServer.start(ShopServer.port());

		// This device has no receipts. An empty response makes ResiFragment show txtTidakAdaResi.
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
		// After the update the app returns to the menu. Reopening Biodata must show the saved
		// values.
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
		host.awaitText("[Denna Hijab]");
		host.awaitText("[order@denna.example.com]");
	}
}
