/*
 * Three package-private string fields with no methods, so only this package reads them.
 */
package com.example.pbgsm.modeldata;

public class Ongkir {
	String ID, Harga, KotaTujuan;
}
