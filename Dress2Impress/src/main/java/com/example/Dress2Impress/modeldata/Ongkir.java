/*
 * Three package-private string fields with no accessors, reachable only within this package.
 */
package com.example.Dress2Impress.modeldata;

public class Ongkir {
    String ID;
    String Harga;
    String KotaTujuan;
}
