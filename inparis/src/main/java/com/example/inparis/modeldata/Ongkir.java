/*
 * Bundles three package-private strings, ID, Harga and KotaTujuan, with no accessors.
 */
package com.example.inparis.modeldata;

public class Ongkir {
    String ID;
    String Harga;
    String KotaTujuan;
}
