/*
 * Drives the missponco app through its own screens under Robolectric, with one test per menu job,
 * and checks the activities, texts and toasts that appear. Every test shares the inherited host
 * and server fields. Several tests stop the server and set it to null partway through, then
 * restart it on ShopServer.port() so that the next tap reaches a live server on the same port. The
 * helpers menu and openAndLeave bring a test to a menu row. The helpers daysFromToday, day and
 * pickDate build dates relative to the current day, so the expected text holds on whatever day the
 * suite runs.
 */
package com.example.missponco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every missponco job, run from the app's own screens against the stand-in's store 6 (path form). */
@RunWith(RobolectricTestRunner.class)
public class MissponcoTest extends ShopTest {

	/**
	 * Launches the app, waits until MenuActivity is up and then taps the row with the given text.
	 */
	private void menu(String row) throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.tap(row);
	}

	/** Opens a menu row and leaves it before its request can answer, then lets the answer arrive. */
	private static void openAndLeave(AppHost h, int row) throws Exception {
		// The cast needs the menu to be the top activity, so callers must already be on
		// MenuActivity.
		MenuActivity menu = (MenuActivity) h.top();
		menu.onMenuSelected(row);
		// Runs any fragment transaction that onMenuSelected queued now, so the back press leaves a
		// screen that is already in place.
		menu.getSupportFragmentManager().executePendingTransactions();
		h.back();
		// Twenty-five rounds of a 20 ms sleep and a pump, about half a second, let a late answer
		// or error reach the listeners of the screen that was left.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			h.pump();
		}
	}

	private static Calendar daysFromToday(int offset) {
		// Calendar.add rolls the month and year as needed, so an offset of -1 on the first of a
		// month gives the last day of the month before.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	private static String day(int offset) {
		// Uses the default locale, while the confirmation label further down is checked with
		// Locale.US.
		return "Tanggal: " + new SimpleDateFormat("dd MMMM yyyy").format(daysFromToday(offset).getTime());
	}

	private void pickDate(int offset) throws Exception {
		// The latest dialog must be a DatePickerDialog, or the cast throws ClassCastException.
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = daysFromToday(offset);
		// Calendar.MONTH is 0-based, as DatePicker expects, so it is passed on unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
	}

	@Test
	public void launchRoutesEachDeviceAndShowsTheMenu() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi", "Biodata", "Contact"}) {
			host.awaitText(row);
		}

		// Each device is set before its own AppHost is made, and the three launches expect
		// MenuActivity, WaitActivity and MainActivity in turn.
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
		// Setting server to null after stop lets the test restart it later with ShopServer.start.
		server.stop();
		server = null;
		host.launch();
		host.awaitText("Tidak ada koneksi");
		server = ShopServer.start(ShopServer.port());
		host.tap("Retry");
		host.awaitActivity(MenuActivity.class);
	}

	@Test
	public void registerChecksFieldsInOrderThenWaits() throws Exception {
		AppHost.setDevice("new-phone");
		host.launch();
		host.awaitActivity(MainActivity.class);
		host.tap("Daftar");
		// Each tap reports only the first empty field, so the toasts must come in field order:
		// name, pin, phone, then address.
		host.awaitToast("Input nama dahulu");
		host.type(R.id.editText1, "Rina");
		host.tap("Daftar");
		host.awaitToast("input pin dahulu");
		host.type(R.id.editText2, "6A7B8C9D");
		host.tap("Daftar");
		host.awaitToast("input telepon dahulu");
		host.type(R.id.editText3, "0816666666");
		host.tap("Daftar");
		host.awaitToast("input alamat dahulu");
		host.type(R.id.editText4, "Jl. Baru 1");
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);

		// A second launch on the same device also lands on WaitActivity, which shows the
		// registration was kept.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		// Leaves a row before its answer arrives, then checks that the list still loads normally
		// afterwards.
		openAndLeave(host, 1);
		host.tap("Product Ready");
		host.awaitText("Ponco Rajut");
		host.type(R.id.editSearch, "pash");
		host.pump();
		// The filter text "pash" must hide every product whose name does not match it.
		assertFalse(host.screen().contains("Ponco Rajut"));
		host.tap("Pashmina Polos");
		host.awaitActivity(DetailProductAcitivty.class);
		// Finishing the detail screen and pumping returns to the filtered list, which is then
		// cleared so the full list can be checked.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Ponco Rajut");
		host.type(R.id.editSearch, "pash");
		host.pump();
		host.tap("Pashmina Polos");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 1PCS");
		host.back();
		host.awaitText("Ponco Rajut");
		host.tap("Cardigan Panjang");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 3PCS");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Ponco Bulu");
		host.type(R.id.editSearch, "syal");
		host.pump();
		assertFalse(host.screen().contains("Ponco Bulu"));
		host.tap("Syal Tenun");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Maroon");
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Ponco Bulu");
		host.type(R.id.editSearch, "syal");
		host.pump();
		host.tap("Syal Tenun");
		host.back();
		host.awaitText("Ponco Bulu");
	}

	@Test
	public void orderChecksQuantityAndStockThenLowersIt() throws Exception {
		menu("Product Ready");
		host.tap("Cardigan Panjang");
		host.awaitText("Minimum 3PCS");
		host.type(R.id.editText1, "2");
		host.tap("Order");
		// The quantity 2 is below this product's minimum of 3, so the order is refused.
		host.awaitToast("Minimal order 3 pcs");
		host.back();

		host.tap("Pashmina Polos");
		// With a stock of 2, an empty quantity and then 3 are each refused before 2 is accepted.
		host.awaitText("Color: Black  Stock: 2");
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		host.type(R.id.editText1, "3");
		host.tap("Order");
		host.awaitToast("Order anda berlebih dari stock");
		host.type(R.id.editText1, "2");
		host.type(R.id.editText2, "kirim cepat");
		server.stop();
		server = null;
		host.tap("Order");
		host.awaitToast("Gagal Order");
		// The failed request must not leave its progress dialog on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Order");
		host.awaitToast("Order Success");
		// After the order of 2, the first stock shown drops from 2 to 0.
		host.awaitText("Stock: 0, 4, 6");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		menu("Product Ready");
		host.awaitText("Ponco Rajut");
		server.stop();
		server = null;
		host.tap("Ponco Rajut");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		String pict = host.top().getIntent().getStringExtra("pict");
		// With the server down, the picture name, with "/" replaced by "*", must not appear as a
		// file in the cache directory.
		assertFalse(new File(host.top().getCacheDir(), pict.replace("/", "*")).exists());
		host.top().finish();
		host.pump();
		server = ShopServer.start(ShopServer.port());
		host.tap("Ponco Rajut");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		server.stop();
		server = null;
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/MissPonco/Ponco Rajut_Ponco rajut hangat ukuran bebas._135000.png");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void rekapOrderShowsUnpaidOrdersAndMovesItsWindow() throws Exception {
		menu("Rekap Order");
		host.awaitText(day(0));
		host.awaitText(day(-1));
		host.awaitText("Atur Pengiriman");
		host.awaitText("Konfirmasi");
		host.awaitText("Status: Belum Bayar, Belum Konfirmasi Pembayaran");
		host.awaitText("Ongkir: 18000");
		host.awaitText("Ongkir: Belum diinput");

		// The earlier window shows the days -3 and -2 and drops today.
		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-3));
		host.awaitText(day(-2));
		host.awaitText("Konfirmasi Ulang");
		assertFalse(host.screen().contains(day(0)));

		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Atur Pengiriman");

		host.menuItem(R.id.itemRecapDate);
		// After picking five days back, the screen shows day -6 and the text for no recap orders.
		pickDate(-5);
		host.awaitText(day(-6));
		host.awaitText("Tidak Ada Rekap Order");
		assertFalse(host.screen().contains("Atur Pengiriman"));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResi() throws Exception {
		menu("Histori Order");
		host.awaitText("Resi: WHN60050002");
		host.awaitText("Resi: JNE60020003");
		host.awaitText("Status: Sudah Bayar");
		assertFalse(host.screen().contains("Resi: JNE60010001"));
	}

	@Test
	public void shippingMethodIsSetFromTheRecap() throws Exception {
		menu("Rekap Order");
		host.tap("Atur Pengiriman");
		host.awaitActivity(ShippingMethodActivity.class);
		((Spinner) host.top().findViewById(R.id.spinnerShippingMethod)).setSelection(1);
		server.stop();
		server = null;
		host.tap("Simpan");
		host.awaitToast("Koneksi Error");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Simpan");
		host.awaitToast("Update Order Success");
		host.awaitText("Kirim Pakai : Wahana");
		assertFalse(host.screen().contains("Atur Pengiriman"));
	}

	@Test
	public void paymentConfirmationChecksFieldsSendsItsDateAndCanBeRepeated() throws Exception {
		menu("Rekap Order");
		host.tap("Konfirmasi");
		host.awaitActivity(ConfirmationActivity.class);
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Bank");
		host.type(R.id.editTextBank, "Mandiri");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Pengirim");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Jumlah Transfer");
		host.type(R.id.editTextAmount, "288000");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Tanggal Transfer");
		host.tapId(R.id.editTextTransferDate);
		pickDate(-1);
		// The chosen date appears in the field in the Locale.US "dd MMMM yyyy" form.
		host.awaitText("[" + new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(daysFromToday(-1).getTime()) + "]");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Bank: Mandiri");
		host.awaitText("Jumlah Trf: 288000");
		// Reads the orders for store 6 straight from the server, so the test checks the date as it
		// was stored and not only as it is shown on screen.
		try (InputStream in = new URL("http://localhost:" + ShopServer.port() + "/selectOrder/" + VERIFIED + "/6/0").openStream()) {
			String orders = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(orders.contains("\"TransferDate\":\""
					+ new SimpleDateFormat("yyyy-MM-dd").format(daysFromToday(-1).getTime()) + "\""));
		}

		host.tap("Konfirmasi Ulang");
		host.awaitActivity(ConfirmationActivity.class);
		host.type(R.id.editTextBank, "BCA");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.type(R.id.editTextAmount, "300000");
		host.tapId(R.id.editTextTransferDate);
		// Pressing OK without moving the picker still sets a date, so the second confirmation
		// passes the date check.
		host.tap("OK");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Jumlah Trf: 300000");
	}

	@Test
	public void resiListsTheDevicesReceiptsOrSaysThereAreNone() throws Exception {
		menu("Resi");
		host.awaitText("Resi: JNE60010001");
		host.awaitText("Resi: WHN60050002");
		host.awaitText("Resi: JNE60020003");
		assertFalse(host.screen().contains("Belum ada resi"));

		AppHost.setDevice(WAITING);
		AppHost none = new AppHost();
		// This device is opened straight on MenuActivity, because a normal launch would take it to
		// WaitActivity.
		none.open(new Intent(AppHost.context(), MenuActivity.class));
		none.tap("Resi");
		none.awaitText("Belum ada resi");

		none.back();
		server.stop();
		server = null;
		// Leaves a row with the server down, so its error arrives after the screen is gone; the
		// menu must still show afterwards.
		openAndLeave(none, 5);
		none.awaitText("Biodata");
	}

	@Test
	public void biodataLoadsAndUpdatesThenReturnsToMenu() throws Exception {
		menu("Biodata");
		// The bracketed values are the texts of the form fields.
		host.awaitText("[Budi Santoso]");
		host.awaitText("[081234567890]");
		host.type(R.id.editText1, "Budi S.");
		host.type(R.id.editText3, "Jl. Mawar 7");
		host.tap("Update");
		host.awaitToast("Update Success");
		// A successful update returns to the menu, and reopening the screen shows the saved
		// values.
		host.awaitText("Contact");
		host.tap("Biodata");
		host.awaitText("[Budi S.]");
		host.awaitText("[Jl. Mawar 7]");
	}

	@Test
	public void contactShowsTheStore() throws Exception {
		menu("Contact");
		host.awaitText("[Miss Ponco]");
		host.awaitText("[admin@missponco.example.com]");
	}
}
