/*
 * Drives each app screen end to end under Robolectric, through the inherited host and server, by
 * launching activities, tapping rows by their visible text, typing into views by id and waiting
 * for text, toasts or activities. Several tests stop the server mid-flow to reach the offline
 * branches, then restart it on ShopServer.port() so the app reaches it again at the same address.
 * AppHost.setDevice must be called before a new AppHost is launched, because the device id decides
 * whether launch lands on the menu, the wait screen or registration.
 */
package com.example.inparis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.example.inparis.adapter.ExpandableOrderList;
import com.example.inparis.modeldata.OrderHeader;

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every inparis job, run from the app's own screens against the stand-in's store 2. */
@RunWith(RobolectricTestRunner.class)
public class InparisTest extends ShopTest {

	/**
	 * Shared entry for the screen tests: launches, waits for the menu, then taps the row whose
	 * label matches the given text.
	 */
	private void menu(String row) throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		host.tap(row);
	}

	/**
	 * Builds the date label shown in the recap for today shifted by offset days; Calendar.add
	 * rolls across month and year ends, and SimpleDateFormat uses the default locale for the month
	 * name.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return "Tanggal: " + new SimpleDateFormat("dd MMMM yyyy").format(c.getTime());
	}

	/**
	 * Reads, through the Robolectric shadow, the last URL handed to the top activity's wvOngkir
	 * WebView, so the tests need no real page load.
	 */
	private String loadedUrl() {
		return Shadows.shadowOf((WebView) host.top().findViewById(R.id.wvOngkir)).getLastLoadedUrl();
	}

	@Test
	public void launchRoutesEachDeviceAndShowsTheMenu() throws Exception {
		host.launch();
		host.awaitActivity(MenuActivity.class);
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi",
				"Ongkir JNE", "Ongkir Wahana", "Biodata", "Contact"}) {
			host.awaitText(row);
		}

		// The same process is relaunched as other devices: WAITING must land on the wait screen,
		// and an id the server does not know must land on MainActivity.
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
		// With no server, launch shows the no-connection text; after the restart, Retry must reach
		// the menu without relaunching.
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
		// Each Daftar tap must report only the first empty field, in the order name, pin, phone,
		// address, so every field is filled only after its own toast has been checked.
		host.tap("Daftar");
		host.awaitToast("Input nama dahulu");
		host.type(R.id.editText1, "Rina");
		host.tap("Daftar");
		host.awaitToast("input pin dahulu");
		host.type(R.id.editText2, "2B3C4D5E");
		host.tap("Daftar");
		host.awaitToast("input telepon dahulu");
		host.type(R.id.editText3, "0822222222");
		host.tap("Daftar");
		host.awaitToast("input alamat dahulu");
		host.type(R.id.editText4, "Jl. Dago 3");
		// The server is stopped only after all fields are valid, so the tap reaches the network
		// step and must report no connection instead of a field error.
		server.stop();
		host.tap("Daftar");
		host.awaitToast("No Internet Connection");
		server = ShopServer.start(ShopServer.port());
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);

		// A fresh launch for the same device must also land on the wait screen, which shows the
		// registration was stored.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		menu("Product Ready");
		host.awaitText("Tas Selempang Kulit");
		host.type(R.id.editSearch, "dompet");
		// pump lets the search filter run before the screen text is read.
		host.pump();
		assertFalse(host.screen().contains("Tas Selempang Kulit"));
		host.tap("Dompet Lipat");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Black  Stock: 2");
		host.back();
		host.awaitText("Tas Selempang Kulit");
		host.tap("Tote Bag Kanvas");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Green  Stock: 10");

		// A detail left without an OK result keeps the whole list behind the search.
		host.back();
		host.type(R.id.editSearch, "dompet");
		host.tap("Dompet Lipat");
		host.awaitActivity(DetailProductAcitivty.class);
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Tas Selempang Kulit");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Ransel Kulit Premium");
		host.type(R.id.editSearch, "clutch");
		host.pump();
		assertFalse(host.screen().contains("Ransel Kulit Premium"));
		host.tap("Clutch Pesta");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Maroon");
		// button1 and editText1 are the order controls; a PO product must hide both.
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());

		// A detail left without an OK result keeps the whole list behind the search.
		host.top().finish();
		host.pump();
		host.type(R.id.editSearch, "");
		host.awaitText("Ransel Kulit Premium");
	}

	@Test
	public void orderChecksQuantityAndStockThenLowersIt() throws Exception {
		menu("Product Ready");
		host.tap("Dompet Lipat");
		host.awaitText("Color: Black  Stock: 2");
		// The order checks run in sequence: empty quantity, then a quantity of 3 against a stock
		// of 2, then the network; a quantity of 2 is the largest that passes.
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		host.type(R.id.editText1, "3");
		host.tap("Order");
		host.awaitToast("Order anda berlebih dari stock");
		host.type(R.id.editText1, "2");
		host.type(R.id.editText2, "bungkus kado");
		server.stop();
		server = null;
		host.tap("Order");
		host.awaitToast("Gagal Order");
		// After the failed order the progress dialog must be gone, not left over the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Order");
		host.awaitToast("Order Success");
		host.awaitText("Stock: 0, 4, 6");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/In_Paris/Tas Selempang Kulit_Tas selempang kulit sintetis dengan tali panjang._185000.png");
		menu("Product Ready");
		// Offline, the picture neither stays cached empty nor saves.
		host.awaitText("Tas Selempang Kulit");
		server.stop();
		server = null;
		host.tap("Tas Selempang Kulit");
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		// The expected cache file is named from the pict extra with every slash turned into an
		// asterisk; offline it must not exist, so no empty file is cached.
		File cached = new File(host.top().getCacheDir(), host.top().getIntent().getStringExtra("pict").replace("/", "*"));
		assertFalse(cached.exists());
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(saved.exists());
		server = ShopServer.start(ShopServer.port());
		host.back();

		host.tap("Tas Selempang Kulit");
		host.awaitActivity(DetailProductAcitivty.class);
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		// Once online the picture is cached with content, and only then does saving write a
		// non-empty file.
		assertTrue(cached.length() > 0);
		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		assertTrue(saved.length() > 0);
	}

	@Test
	public void rekapOrderShowsUnpaidOrdersAndMovesItsWindow() throws Exception {
		// The recap window starts at today and yesterday; itemRecapBefore moves it two days back,
		// to day(-3) and day(-2), where one day has no orders.
		menu("Rekap Order");
		host.awaitText(day(0));
		host.awaitText(day(-1));
		host.awaitText("Konfirmasi");
		host.awaitText("Status: Belum Bayar, Belum Konfirmasi Pembayaran");
		host.awaitText("Ongkir: 18000");
		host.awaitText("Ongkir: Belum diinput");

		host.menuItem(R.id.itemRecapBefore);
		host.awaitText(day(-3));
		host.awaitText(day(-2));
		host.awaitText("Tidak Ada Rekap Order");
		host.awaitText("Status: Belum Bayar, Sudah Konfirmasi Pembayaran");
		assertFalse(host.screen().contains(day(0)));
		// The earlier window holds only orders already confirmed, so no Konfirmasi button may
		// show.
		assertFalse(host.screen().contains("  Konfirmasi\n"));

		host.menuItem(R.id.itemRecapAfter);
		host.awaitText("Ongkir: Belum diinput");

		// Picking day(-5) in the date dialog shows day(-6) as well, and neither has an order, so
		// no Status line appears.
		host.menuItem(R.id.itemRecapDate);
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		host.awaitText(day(-6));
		assertFalse(host.screen().contains("Status:"));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResi() throws Exception {
		menu("Histori Order");
		// Only paid orders are listed, so the receipt of the unpaid order must be absent.
		host.awaitText("Resi: WHN20050002");
		host.awaitText("Resi: JNE20020003");
		host.awaitText("Status: Sudah Bayar");
		assertFalse(host.screen().contains("Resi: JNE20010001"));

		// A header recycled from an unpaid, unconfirmed order offers no Konfirmasi for a paid one.
		OrderHeader unpaid = new OrderHeader();
		unpaid.setOrderID(1);
		unpaid.setResi("");
		OrderHeader paid = new OrderHeader();
		paid.setOrderID(2);
		paid.setResi("JNE1");
		paid.setIsPaid(1);
		// The header built for the unpaid order is passed back as the convert view for the paid
		// one, which checks that the confirm button is hidden again when a view is reused.
		ExpandableOrderList orders = new ExpandableOrderList(host.top(), new ArrayList<>(Arrays.asList(unpaid, paid)), null);
		View header = orders.getGroupView(0, false, null, null);
		header = orders.getGroupView(1, false, header, null);
		assertEquals(View.GONE, header.findViewById(R.id.buttonConfirmOrder).getVisibility());
	}

	@Test
	public void paymentConfirmationChecksFieldsThenConfirms() throws Exception {
		menu("Rekap Order");
		host.tap("Konfirmasi");
		host.awaitActivity(ConfirmationActivity.class);
		// The confirmation form checks bank, sender and amount in that order, one toast per tap,
		// before it sends.
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Bank");
		host.type(R.id.editTextBank, "BCA");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Nama Pengirim");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Jumlah Transfer");
		host.type(R.id.editTextAmount, "375000");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitActivity(MenuActivity.class);
		host.awaitText("Status: Belum Bayar, Sudah Konfirmasi Pembayaran");
	}

	@Test
	public void resiListsTheDevicesReceiptsOrSaysThereAreNone() throws Exception {
		// The device's three receipts are listed, so the empty-state text stays hidden.
		menu("Resi");
		host.awaitText("Resi: JNE20010001");
		host.awaitText("Resi: WHN20050002");
		host.awaitText("Resi: JNE20020003");
		assertFalse(host.screen().contains("Belum ada resi"));

		// Leaving the screen before its request fails neither crashes nor leaves the dialog up.
		host.back();
		server.stop();
		server = null;
		((MenuActivity) host.top()).onMenuSelected(5);
		((MenuActivity) host.top()).getSupportFragmentManager().executePendingTransactions();
		host.top().onBackPressed();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Waits at least one second of wall time so the request fails after the fragment is gone
		// and its error callback runs with no activity.
		long failed = System.currentTimeMillis() + 1000;
		host.await("the request to fail", () -> System.currentTimeMillis() > failed);
		server = ShopServer.start(ShopServer.port());

		// A WAITING device gets an empty receipt array, which ResiFragment answers by showing its
		// empty-state text.
		AppHost.setDevice(WAITING);
		AppHost none = new AppHost();
		none.open(new Intent(AppHost.context(), MenuActivity.class));
		none.tap("Resi");
		none.awaitText("Belum ada resi");
	}

	@Test
	public void ongkirRowsOpenTheirPages() throws Exception {
		menu("Ongkir JNE");
		host.await("the JNE page", () -> "http://ongkir.info/mobile/".equals(loadedUrl()));
		// recreate stands for a rotation; the page must be loaded again afterwards.
		host.top().recreate();
		host.pump();
		host.await("the JNE page after rotation", () -> "http://ongkir.info/mobile/".equals(loadedUrl()));
		host.back();
		host.tap("Ongkir Wahana");
		host.await("the Wahana page", () -> "http://www.wahanatracking.com/ch/".equals(loadedUrl()));
	}

	@Test
	public void biodataLoadsAndUpdatesThenReturnsToMenu() throws Exception {
		menu("Biodata");
		host.awaitText("[Budi Santoso]");
		host.awaitText("[081234567890]");
		host.awaitText("[7A1B2C3D]");
		host.type(R.id.editText1, "Budi S.");
		host.type(R.id.editText3, "Jl. Braga 9");
		// A successful update returns to the menu, and reopening Biodata must show the new name
		// and address.
		host.tap("Update");
		host.awaitToast("Update Success");
		host.awaitText("Contact");
		host.tap("Biodata");
		host.awaitText("[Budi S.]");
		host.awaitText("[Jl. Braga 9]");
	}

	@Test
	public void contactShowsTheStore() throws Exception {
		menu("Contact");
		host.awaitText("[InParis Bags]");
		host.awaitText("[hello@inparis.example.com]");
	}
}
