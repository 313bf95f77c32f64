/*
 * Three package-private String fields and no methods, so only code in this package can use them.
 */
package com.example.missponco.modeldata;

public class Ongkir {
	String Harga;
	String KotaTujuan;
	String ID;

}
