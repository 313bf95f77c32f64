/*
 * Holds three package-private string fields with no accessors.
 */
package com.example.lm.modeldata;

public class Ongkir {
    String KotaTujuan;
    String Harga;
    String ID;
}
