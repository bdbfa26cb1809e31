/*
 * Compares an all-zero 9-byte array with one holding a few set bytes, then prints their
 * ByteUtils.CRC values over the full length, joined by a colon.
 */
package test;

import com.calsalio.wifi.common.utils.ByteUtils;

import java.util.Arrays;

public class Test002 {

	public static void main(String[] args) {
		byte[] a1=new byte[9];
		byte[] a2=new byte[9];
		a2[1]=1;
		a2[3]=1;
		a2[4]=2;
		a2[5]=3;
		a2[6]=4;
		a2[7]=50;
		a2[8]=9;
		// Prints false here, because the two arrays differ.
		System.out.println(Arrays.equals(a1, a2));
		int crc1=ByteUtils.CRC(a1, a1.length);
		int crc2=ByteUtils.CRC(a2, a2.length);
		System.out.println(crc1+":"+crc2);
	}

}
