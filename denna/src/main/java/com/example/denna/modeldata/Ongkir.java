/*
 * Holds three package-private string fields with no methods, so only code in this package can read
 * or set them.
 */
package com.example.denna.modeldata;

public class Ongkir {

    String Harga;
    String KotaTujuan;
    String ID;
}
