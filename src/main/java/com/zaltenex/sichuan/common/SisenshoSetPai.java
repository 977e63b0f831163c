package com.zaltenex.sichuan.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Preset deals. Each one holds two digits per cell from 14 to 167, row by row, 00 on the frame
 * columns and every kind of TilesDep four times on the inner cells. They are shuffled once with a
 * fixed seed, so an index always names the same deal.
 */
public class SisenshoSetPai {
	/** number of deals: psSfl picks 1 to 544 */
	private static final int DEALS = 545;
	/** seed of the shuffle */
	private static final long SEED = 4L;

	public static final String[] PAI_ARR = new String[DEALS];

	static {
		int[][] dep = SisenshoConst.TilesDep.TILES_DEP;
		List<Integer> kinds = new ArrayList<Integer>();
		for (int y = 1; y < dep.length - 1; y++) {
			for (int x = 0; x < dep[y].length; x++) {
				if (dep[y][x] != 0) { kinds.add(dep[y][x]); }
			}
		}
		Random random = new Random(SEED);
		for (int n = 0; n < DEALS; n++) {
			Collections.shuffle(kinds, random);
			StringBuilder sb = new StringBuilder();
			int k = 0;
			for (int y = 1; y < dep.length - 1; y++) {
				for (int x = 0; x < dep[y].length; x++) {
					sb.append(dep[y][x] == 0 ? "00" : String.format("%02d", kinds.get(k++)));
				}
			}
			PAI_ARR[n] = sb.toString();
		}
	}
}
