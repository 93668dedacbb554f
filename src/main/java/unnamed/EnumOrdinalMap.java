/*
 * Builds a table sized to the length of UnboxedEnum.values(9), mapping indexes to the numbers 1 to 9 in
 * a fixed order: 0→1, 1→2, 6→3, 2→4, 3→5, 4→6, 5→7, 7→8 and 8→9. Each store is wrapped so that a
 * NoSuchFieldError leaves that slot at 0.
 */
package unnamed;

public abstract class EnumOrdinalMap {
	public static final int[] ordinalMap;

	static {
		int[] table = new int[UnboxedEnum.values(9).length];
		ordinalMap = table;
		try {
			table[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[1] = 2;
		} catch (NoSuchFieldError e2) {
		}
		try {
			ordinalMap[6] = 3;
		} catch (NoSuchFieldError e3) {
		}
		try {
			ordinalMap[2] = 4;
		} catch (NoSuchFieldError e4) {
		}
		try {
			ordinalMap[3] = 5;
		} catch (NoSuchFieldError e5) {
		}
		try {
			ordinalMap[4] = 6;
		} catch (NoSuchFieldError e6) {
		}
		try {
			ordinalMap[5] = 7;
		} catch (NoSuchFieldError e7) {
		}
		try {
			ordinalMap[7] = 8;
		} catch (NoSuchFieldError e8) {
		}
		try {
			ordinalMap[8] = 9;
		} catch (NoSuchFieldError e9) {
		}
	}
}
