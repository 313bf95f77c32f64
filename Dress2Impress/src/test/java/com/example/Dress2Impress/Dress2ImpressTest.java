/*
 * Drives the app through Robolectric from launch to every menu screen and checks what each one
 * shows and sends against the ShopServer that ShopTest runs, using the inherited host and server
 * fields. Tests that need a dead network stop the server and null the field, then start it again
 * on ShopServer.port() so the app's configured host answers again. The menu helpers bring a host
 * to the menu of one category. volleyThreads counts Volley dispatcher threads so that paging
 * screens can be shown to reuse a single request queue.
 */
package com.example.Dress2Impress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shoptest.AppHost;
import shoptest.ShopTest;

/** Every Dress2Impress job, run from the app's own screens against the stand-in's store 5. */
@RunWith(RobolectricTestRunner.class)
public class Dress2ImpressTest extends ShopTest {

	/** Launches, picks a category on the category screen and opens a menu row. */
	private void menu(AppHost on, int category, String row) throws Exception {
		// Each awaitActivity waits for the next screen, so the following tap lands on it and not
		// on the screen before.
		on.launch();
		on.awaitActivity(CategoryActivity.class);
		on.tapId(category);
		on.awaitActivity(MenuActivity.class);
		on.tap(row);
	}

	/**
	 * Uses the shared host and the Dress 2 Impress category, which most tests need.
	 */
	private void menu(String row) throws Exception {
		menu(host, R.id.btnD2I, row);
	}

	/**
	 * Builds the date header the recap prints: offset 0 is today, -1 yesterday, and Calendar.add
	 * rolls over month and year ends. The format uses the default locale.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return "Tanggal: " + new SimpleDateFormat("dd MMMM yyyy").format(c.getTime());
	}

	/** Live Volley network threads; every request queue starts its own. */
	private static long volleyThreads() {
		// Only live NetworkDispatcher threads count, so a queue that was started and has stopped
		// does not raise the number. An equal count before and after paging means no new queue was
		// started.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
	}

	@Test
	public void launchRoutesEachDevice() throws Exception {
		host.launch();
		host.awaitActivity(CategoryActivity.class);
		host.awaitText("Dress 2 Impress");
		host.awaitText("Sky Net Sport");

		// The second and third hosts are made after setDevice, so they launch as other devices:
		// the waiting one lands on WaitActivity and an unknown id lands on registration.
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
		// The launch fails first, and the server is back on the same port before Retry, so the
		// second attempt reaches the categories.
		server.stop();
		server = null;
		host.launch();
		host.awaitText("Tidak ada koneksi");
		server = ShopServer.start(ShopServer.port());
		host.tap("Retry");
		host.awaitActivity(CategoryActivity.class);
	}

	@Test
	public void registerChecksFieldsInOrderThenWaits() throws Exception {
		// An empty form is refused field by field in the order name, pin, phone, address. Each tap
		// with one more field filled moves the toast to the next missing field.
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
		host.tap("Daftar");
		host.awaitActivity(WaitActivity.class);
		host.awaitText("Mohon tunggu verifikasi dari toko.");

		// A fresh host on the same device skips registration and waits, so the sign-up was kept
		// past the first host.
		AppHost again = new AppHost();
		again.launch();
		again.awaitActivity(WaitActivity.class);
	}

	@Test
	public void categoryChoiceTitlesTheMenuAndShowsItsProductsOnly() throws Exception {
		// The menu title is the category name, and the list holds only that category's products.
		menu(host, R.id.btnSkyNetSport, "Product Ready");
		assertEquals("Sky Net Sport", host.top().getTitle().toString());
		host.awaitText("Legging Olahraga");
		host.awaitText("Kaos Lari Dry-Fit");
		assertFalse(host.screen().contains("Midi Dress Satin"));
		host.back();
		for (String row : new String[] {"Product Ready", "Product PO", "Rekap Order", "Histori Order", "Resi", "Biodata", "Contact"}) {
			host.awaitText(row);
		}
		host.tap("Product PO");
		host.awaitText("Jaket Training");
		assertFalse(host.screen().contains("Gaun Malam Sequin"));

		// A second host on the other category shows the reverse split, so the filter follows the
		// category picked and not a fixed one.
		AppHost other = new AppHost();
		menu(other, R.id.btnD2I, "Product PO");
		assertEquals("Dress 2 Impress", other.top().getTitle().toString());
		other.awaitText("Gaun Malam Sequin");
		assertFalse(other.screen().contains("Jaket Training"));
	}

	@Test
	public void productReadySearchesOpensDetailAndReloadsOnBack() throws Exception {
		menu("Product Ready");
		host.awaitText("Midi Dress Satin");
		host.type(R.id.editSearch, "jump");
		// pump runs the queued main-thread work so the filtered list is drawn before the screen is
		// read.
		host.pump();
		assertFalse(host.screen().contains("Midi Dress Satin"));
		host.tap("Jumpsuit Linen");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 1PCS");
		// Left without its OK result, the detail leaves every product to later searches.
		host.top().finish();
		// The search box is retyped after the detail closes, so the list is filtered again by the
		// new text.
		host.pump();
		host.type(R.id.editSearch, "midi");
		host.awaitText("Midi Dress Satin");
		host.type(R.id.editSearch, "jump");
		host.tap("Jumpsuit Linen");
		host.awaitActivity(DetailProductAcitivty.class);
		host.back();
		host.awaitText("Midi Dress Satin");
		host.tap("Midi Dress Satin");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Minimum 1PCS");
	}

	@Test
	public void productPoSearchesAndItsDetailHidesOrdering() throws Exception {
		menu("Product PO");
		host.awaitText("Gaun Malam Sequin");
		host.type(R.id.editSearch, "jaket");
		host.pump();
		assertFalse(host.screen().contains("Gaun Malam Sequin"));
		host.type(R.id.editSearch, "gaun");
		host.tap("Gaun Malam Sequin");
		host.awaitActivity(DetailProductAcitivty.class);
		host.awaitText("Color: Black");
		// A PO detail hides both the order button and the quantity field, so it cannot order.
		assertEquals(View.GONE, host.top().findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.editText1).getVisibility());
	}

	@Test
	public void orderChecksQuantityMinimumAndStockThenLowersIt() throws Exception {
		// Empty, below the minimum of 3, and above the stock of 10 are refused in that order, each
		// with its own toast.
		menu(host, R.id.btnSkyNetSport, "Product Ready");
		host.tap("Legging Olahraga");
		host.awaitText("Minimum 3PCS");
		host.awaitText("Color: Green  Stock: 10");
		host.tap("Order");
		host.awaitToast("Silahkan isi order terlebih dahulu");
		host.type(R.id.editText1, "2");
		host.tap("Order");
		host.awaitToast("Minimal order 3 pcs");
		host.type(R.id.editText1, "11");
		host.tap("Order");
		host.awaitToast("Order anda berlebih dari stock");
		server.stop();
		server = null;
		// With the server down the order fails with a toast, and the progress dialog must still
		// close.
		host.tap("Order");
		host.awaitToast("Gagal Order");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.type(R.id.editText1, "10");
		host.type(R.id.editText2, "kirim cepat");
		host.tap("Order");
		host.awaitToast("Order Success");
		// The list is read after the order, so the lowered stock shows there.
		host.awaitText("Stock: 0, 6");
		host.tap("Legging Olahraga");
		host.awaitText("Minimum 3PCS");
	}

	@Test
	public void savePictureWritesTheImageUnderPictures() throws Exception {
		menu("Product Ready");
		host.awaitText("Midi Dress Satin");
		// Without a server neither the picture nor its saved copy can be had.
		server.stop();
		server = null;
		host.tap("Midi Dress Satin");
		host.awaitActivity(DetailProductAcitivty.class);
		// The save is tapped only once the picture load has given up and enabled the button.
		host.await("the picture", () -> host.top().findViewById(R.id.button2).isEnabled());
		String pict = host.top().getIntent().getStringExtra("pict");
		// The cache name is the pict path with "/" swapped for "*"; a failed load must not leave
		// that file behind.
		assertFalse("no empty cache file is kept", new File(host.top().getCacheDir(), pict.replace("/", "*")).exists());
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		// A folder that can't be made, then a picture that can't be written: plain files stand
		// in their places.
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		File folder = new File(pictures, "Dress2Impress");
		folder.delete();
		pictures.delete();
		// A plain file named Pictures makes the folder impossible to create.
		assertTrue(pictures.createNewFile());
		// Clearing toasts makes awaitToast wait for a new failure and not match the earlier one
		// with the same text.
		ShadowToast.reset();
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pictures.delete();
		pictures.mkdir();
		// Now Pictures exists but Dress2Impress is a plain file, so the image itself can't be
		// written.
		assertTrue(folder.createNewFile());
		ShadowToast.reset();
		host.tap("Simpan Gambar");
		host.awaitToast("Gagal Menyimpan Gambar");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		folder.delete();
		host.tap("Simpan Gambar");
		host.awaitToast("Sukses Menyimpan Gambar");
		// The saved name joins product name, description and price with underscores.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Pictures/Dress2Impress/Midi Dress Satin_Midi dress satin dengan tali tipis._IDR 265000.png");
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
		host.awaitText("Ket : Ongkir JNE sudah dihitung");
		host.awaitText("Ket : - ");
		// Baseline for checking that moving the recap window starts no new request queue.
		long threads = volleyThreads();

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

		// Picking the day five back shows that day and the one before, both with no orders, and
		// the rows from later days are gone.
		host.menuItem(R.id.itemRecapDate);
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		host.awaitText(day(-6));
		host.awaitText("Tidak Ada Rekap Order");
		assertFalse(host.screen().contains("Atur Pengiriman"));
		assertEquals(threads, volleyThreads());

		// A load that fails leaves none of the old rows on the list.
		server.stop();
		server = null;
		host.menuItem(R.id.itemRecapAfter);
		// Waiting for the empty-recap text to vanish shows that the failed load cleared the list.
		host.await("the old rows gone", () -> !host.screen().contains("Tidak Ada Rekap Order"));
	}

	@Test
	public void historiOrderShowsPaidOrdersWithResi() throws Exception {
		menu("Histori Order");
		// Only paid orders with a resi appear; the unpaid one's resi is absent.
		host.awaitText("Resi: JNE50020003");
		host.awaitText("Resi: WHN50050002");
		host.awaitText("Status: Sudah Bayar");
		assertFalse(host.screen().contains("Resi: JNE50010001"));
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
		// A failed save must close its progress dialog before the retry.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server = ShopServer.start(ShopServer.port());
		host.tap("Simpan");
		host.awaitToast("Update Order Success");
		host.awaitText("Kirim Pakai : Wahana");
		assertFalse(host.screen().contains("Atur Pengiriman"));
	}

	@Test
	public void paymentConfirmationSendsItsDateAndCanBeRepeated() throws Exception {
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
		host.type(R.id.editTextAmount, "548000");
		host.tap("Konfirmasi");
		host.awaitToast("Silahkan isi Tanggal Transfer");
		// Tapping the date field opens the picker, and the chosen day is written back in brackets
		// using US month names.
		host.tapId(R.id.editTextTransferDate);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		((android.app.DatePickerDialog) ShadowDialog.getLatestDialog())
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		host.tap("OK");
		host.awaitText("[" + new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(c.getTime()) + "]");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Bank: Mandiri");
		host.awaitText("Jumlah Trf: 548000");

		host.tap("Konfirmasi Ulang");
		host.awaitActivity(ConfirmationActivity.class);
		host.type(R.id.editTextBank, "BNI Syariah");
		host.type(R.id.editTextTransfer, "Budi Santoso");
		host.type(R.id.editTextAmount, "548000");
		host.tapId(R.id.editTextTransferDate);
		// OK without updateDate keeps the date the picker opened with, so the second confirmation
		// still has a date.
		host.tap("OK");
		host.tap("Konfirmasi");
		host.awaitToast("Confirm Order Success");
		host.awaitText("Bank: BNI Syariah");
	}

	@Test
	public void resiPagesWithNextAndPrevDisabledAtEitherEnd() throws Exception {
		// On the first resi, Prev gets an empty answer and disables only itself. A later Next with
		// a result enables both buttons again.
		menu("Resi");
		host.awaitText("Resi: JNE5010006");
		host.awaitText("Nama: Rina Wulandari");
		long threads = volleyThreads();
		View next = host.top().findViewById(R.id.btnNext);
		View prev = host.top().findViewById(R.id.btnPrev);
		host.tap("Prev");
		host.await("Prev disabled", () -> !prev.isEnabled());
		host.tap("Next");
		host.awaitText("Resi: JNE50020003");
		assertTrue(prev.isEnabled());
		for (String resi : new String[] {"WHN5040005", "WHN50050002", "JNE5080004", "JNE50010001"}) {
			host.tap("Next");
			host.awaitText("Resi: " + resi);
		}
		// Past the last resi, Next disables itself and the shown text stays on the last entry.
		host.tap("Next");
		host.await("Next disabled", () -> !next.isEnabled());
		host.awaitText("Resi: JNE50010001");
		host.tap("Prev");
		host.awaitText("Resi: JNE5080004");
		// The taps reused the fragment's queue, so the thread count is unchanged.
		assertEquals(threads, volleyThreads());
	}

	@Test
	public void biodataLoadsAndUpdatesThenReturnsToMenu() throws Exception {
		menu("Biodata");
		host.awaitText("[Budi Santoso]");
		host.awaitText("[081234567890]");
		host.type(R.id.editText1, "Budi S.");
		host.type(R.id.editText3, "Jl. Mawar 7");
		host.tap("Update");
		host.awaitToast("Update Success");
		// A successful update goes back to the menu, and reopening Biodata shows the saved values.
		host.awaitText("Contact");
		host.tap("Biodata");
		host.awaitText("[Budi S.]");
		host.awaitText("[Jl. Mawar 7]");
	}

	@Test
	public void contactIsLoadedFromTheServer() throws Exception {
		menu("Contact");
		// The contact text is loaded from the server, not built into the layout.
		host.awaitText("Medan 20112");
		host.awaitText("shop@dress2impress.example.com");
		host.awaitText("BNI 0556677889 a/n Dress 2 Impress");
	}
}
