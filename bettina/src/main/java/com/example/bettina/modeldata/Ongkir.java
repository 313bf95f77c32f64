/*
 * Holds a destination city, an ID and a price as package-private strings, with no accessors.
 */
package com.example.bettina.modeldata;

public class Ongkir {
    String KotaTujuan;
    String ID;
    String Harga;
}
