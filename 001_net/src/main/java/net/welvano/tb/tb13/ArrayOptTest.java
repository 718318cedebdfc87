/*
 * Fills keys 1 to 99 with rawset and prints the array-part length LuaTable then reports.
 */
package net.welvano.tb.tb13;

import org.luaj.vm2.LuaTable;

public class ArrayOptTest {
	public static void main(String[] args) {
		var table = new LuaTable() { public int getArrayLength() { return super.getArrayLength(); } };
		for (int i = 1; i < 100; i++) {
			table.rawset(i, "hello");
		}
		System.out.println(table.getArrayLength());
	}
}
