/*
 * Drives the app through its own screens, using the inherited host to launch, tap, type and wait
 * for text, toasts and activities while a ShopServer answers its requests. Each test covers one
 * flow: launch routing, registration, product lists and detail, ordering, picture saving, the
 * recap window, history, shipping, payment confirmation, receipts, biodata and contact. Tests that
 * need the server down stop it and set the field to null, then restart it at ShopServer.port() so
 * the app reaches it again at the same address.
 */
package com.example.bettina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every bettina job, run from the app's own screens against the stand-in's store 4. */
@RunWith(RobolectricTestRunner.class)
public class BettinaTest extends ShopTest {

	/**
	 * Every test that uses this starts from a fresh launch and waits until MenuActivity is on top,
	 * so the tap finds the menu row by its text.
	 */
	private void menu(String row) throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.tap(row);
	}

	/**
	 * Builds the heading the recap screen is expected to show for today shifted by offset days,
	 * with month names in the JVM default locale; Calendar.add rolls over month ends, so an offset
	 * of -1 on the first of a month gives the last day of the previous month.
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
		// All seven menu rows must be present, not just the first.
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi", "Biodata", "Contact"}) {
			host.awaitText(row);
		}

		// Each device id gets its own AppHost, created after setDevice: the waiting device lands
		// on WaitActivity and an unrecognised id on MainActivity.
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
		// With no server the launch shows the no-connection message; the server is started again
		// before Retry, so the retry reaches it and opens the menu.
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
		// Each Daftar tap shows the toast for the first empty field, in the order name, pin,
		// phone, address, so filling them one at a time walks through all four messages.
		host.tap("Daftar");
		host.awaitToast("Input nama dahulu");
		host.type(R.id.editText1, "Rina");
		host.tap("Daftar");
		host.awaitToast("input pin dahulu");
		host.type(R.id.editText2, "9C8D7E6F");
		host.tap("Daftar");
		host.awaitToast("input telepon dahulu");
		host.type(R.id.editText3, "0813333333");
		host.tap("Daftar");
		host.awaitToast("input alamat dahulu");
		host.type(R.id.editText4, "Jl. Baru 1");
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);

		// A fresh launch after registering goes straight to WaitActivity, which shows the
		// registration was kept.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		menu("Product Ready");
		host.awaitText("Dress Bunga");
		host.type(R.id.editSearch, "blouse");
		// pump runs pending UI work so the filtered list is in place before the screen is read.
		host.pump();
		assertFalse(host.screen().contains("Dress Bunga"));
		host.tap("Blouse Renda");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 1PCS");
		// Back without a result, then clear the search: every product shows again.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Dress Bunga");
		host.type(R.id.editSearch, "blouse");
		host.tap("Blouse Renda");
		host.awaitText("Minimum 1PCS");
		// Back through onBackPressed also brings the full list back.
		host.back();
		host.awaitText("Dress Bunga");
		host.tap("Rok Plisket");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 3PCS");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Gaun Pesta");
		host.type(R.id.editSearch, "kebaya");
		host.pump();
		assertFalse(host.screen().contains("Gaun Pesta"));
		host.tap("Kebaya Modern");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Maroon");
		// A po product hides the Order button and the quantity field.
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());

		// Back without a result, then clear the search: every product shows again.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Gaun Pesta");
		host.type(R.id.editSearch, "kebaya");
		host.tap("Kebaya Modern");
		host.awaitText("Color: Maroon");
		host.back();
		host.awaitText("Gaun Pesta");
	}

	@Test
	public void orderChecksQuantityAndStockThenLowersIt() throws Exception {
		menu("Product Ready");
		host.tap("Rok Plisket");
		host.awaitText("Minimum 3PCS");
		host.type(R.id.editText1, "2");
		host.tap("Order");
		// Rok Plisket needs at least 3, so a quantity of 2 is refused.
		host.awaitToast("Minimal order 3 pcs");
		host.back();

		host.tap("Blouse Renda");
		host.awaitText("Color: Black  Stock: 2");
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		host.type(R.id.editText1, "3");
		host.tap("Order");
		// Blouse Renda has stock 2, so 3 is too many.
		host.awaitToast("Order anda berlebih dari stock");
		host.type(R.id.editText1, "2");
		server.stop();
		server = null;
		host.tap("Order");
		host.awaitToast("Gagal Order");
		// After the failure the progress dialog must not be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.type(R.id.editText2, "kirim cepat");
		host.tap("Order");
		host.awaitToast("Order Success");
		// Ordering 2 of the Black variant with stock 2 brings it to 2 - 2 = 0, while the other
		// variants keep 4 and 6.
		host.awaitText("Stock: 0, 4, 6");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		menu("Product Ready");
		host.awaitText("Dress Bunga");
		// Without a server the picture neither shows nor saves, and nothing is left behind.
		server.stop();
		server = null;
		host.tap("Dress Bunga");
		host.awaitActivity(DetailProductAcitivty.class);
		// The save button is enabled once the picture load finishes, even if it failed.
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		// A failed download must leave no empty file in the cache directory, or later visits would
		// read it.
		assertEquals(0, host.top().getCacheDir().listFiles(f -> f.isFile() && f.length() == 0).length);
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The saved name joins product name, description and price with underscores under
		// Pictures/Bettina.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/Bettina/Dress Bunga_Dress motif bunga, bahan rayon adem._IDR 175000.png");
		assertFalse(saved.exists());
		server = ShopServer.start(ShopServer.port());
		host.back();
		host.awaitText("Dress Bunga");

		host.tap("Dress Bunga");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		// With the server back, a new visit downloads the picture and the saved file is not empty.
		assertTrue(saved.length() > 0);
	}

	@Test
	public void rekapOrderShowsUnpaidOrdersAndMovesItsWindow() throws Exception {
		menu("Rekap Order");
		// The window covers two days: today and yesterday at first.
		host.awaitText(day(0));
		host.awaitText(day(-1));
		host.awaitText("Atur Pengiriman");
		host.awaitText("Konfirmasi");
		host.awaitText("Status: Belum Bayar, Belum Konfirmasi Pembayaran");
		host.awaitText("Ongkir: 18000");
		host.awaitText("Ongkir: Belum diinput");
		host.awaitText("Ket : Ongkir JNE sudah dihitung");
		host.awaitText("Ket : - ");

		// Each step back moves the window two days, from days 0 and -1 to days -2 and -3.
		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-3));
		host.awaitText(day(-2));
		host.awaitText("Konfirmasi Ulang");
		host.awaitText("Ket : Menunggu pengecekan transfer");
		assertFalse(host.screen().contains(day(0)));

		// Back over days without orders: each order row shows its store comment again.
		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-5));
		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Ket : Menunggu pengecekan transfer");
		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Atur Pengiriman");
		host.awaitText("Ket : Ongkir JNE sudah dihitung");
		host.awaitText("Ket : - ");

		// Picking day -5 shows day -6 as well, and neither has orders.
		host.menuItem(R.id.itemRecapDate);
		// The date menu item opens a DatePickerDialog, which is then the latest dialog.
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		host.awaitText(day(-6));
		host.awaitText("Tidak Ada Rekap Order");
		assertFalse(host.screen().contains("Atur Pengiriman"));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResi() throws Exception {
		menu("Histori Order");
		host.awaitText("Resi: WHN40050002");
		host.awaitText("Resi: JNE40020003");
		host.awaitText("Status: Sudah Bayar");
		// JNE40010001 appears on the Resi screen but not here.
		assertFalse(host.screen().contains("Resi: JNE40010001"));
	}

	@Test
	public void shippingMethodIsSetFromTheRecap() throws Exception {
		menu("Rekap Order");
		host.tap("Atur Pengiriman");
		host.awaitActivity(ShippingMethodActivity.class);
		((Spinner) host.top().findViewById(R.id.spinnerShippingMethod)).setSelection(1);
		host.tap("Simpan");
		host.awaitToast("Update Order Success");
		host.awaitText("Kirim Pakai : Wahana");
		assertFalse(host.screen().contains("Atur Pengiriman"));
	}

	@Test
	public void paymentConfirmationChecksFieldsThenConfirmsAndConfirmsAgain() throws Exception {
		menu("Rekap Order");
		host.tap("Konfirmasi");
		host.awaitActivity(ConfirmationActivity.class);
		// The four checks run in field order and stop at the first blank field; the transfer date
		// is filled by opening its picker and accepting with OK.
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Bank");
		host.type(R.id.editTextBank, "Mandiri");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Pengirim");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Jumlah Transfer");
		host.type(R.id.editTextAmount, "368000");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Tanggal Transfer");
		host.tapId(R.id.editTextTransferDate);
		host.tap("OK");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Bank: Mandiri");
		host.awaitText("Jumlah Trf: 368000");

		// Confirming again replaces the stored bank name on the recap row.
		host.tap("Konfirmasi Ulang");
		host.awaitActivity(ConfirmationActivity.class);
		host.type(R.id.editTextBank, "Bank BNI");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.type(R.id.editTextAmount, "368000");
		host.tapId(R.id.editTextTransferDate);
		host.tap("OK");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Bank: Bank BNI");
	}

	@Test
	public void resiListsTheDevicesReceiptsOrSaysThereAreNone() throws Exception {
		menu("Resi");
		host.awaitText("Resi: JNE40010001");
		host.awaitText("Resi: WHN40050002");
		host.awaitText("Resi: JNE40020003");
		assertFalse(host.screen().contains("Belum ada resi"));

		AppHost.setDevice(WAITING);
		AppHost none = new AppHost();
		// Opening MenuActivity directly skips the launch routing for the waiting device, which has
		// no receipts.
		none.open(new Intent(AppHost.context(), MenuActivity.class));
		none.tap("Resi");
		none.awaitText("Belum ada resi");

		// Leave the screen while the request hangs, then let it fail: its dialog goes with the
		// screen and the failure does not crash.
		server.stop();
		server = null;
		// A bare socket on the server port accepts the request but never answers, so it hangs; the
		// timeout bounds accept to 20 seconds.
		try (ServerSocket hanging = new ServerSocket(ShopServer.port())) {
			hanging.setSoTimeout(20000);
			none.back();
			none.tap("Resi");
			Socket request = hanging.accept();
			// Leaving the screen while the request is pending must close its progress dialog.
			none.back();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Closing the socket makes the request fail; the sleep and pump deliver that failure
			// after the screen is gone, and the menu must still show.
			request.close();
			Thread.sleep(500);
			none.pump();
		}
		none.awaitText("Contact");
	}

	@Test
	public void biodataLoadsAndUpdatesThenReturnsToMenu() throws Exception {
		menu("Biodata");
		// Stored values appear in brackets; after Update the app returns to the menu, and
		// reopening Biodata shows the new name and address.
		host.awaitText("[Budi Santoso]");
		host.awaitText("[081234567890]");
		host.type(R.id.editText1, "Budi S.");
		host.type(R.id.editText3, "Jl. Mawar 7");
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
		// Contact shows the store's name and email in brackets.
		host.awaitText("[Bettina Boutique]");
		host.awaitText("[info@bettina.example.com]");
	}
}
