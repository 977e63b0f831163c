/*
 * Constant tables and switches for the tile-matching game board. DrawableId.PAI and PAI_DARK each
 * hold three rows of 35 drawable ids, one row per tile design, in the same order: slot 0, the m, s
 * and p runs 1–9 in slots 1–27, six more faces in slots 28–33, and one extra image in slot 34.
 * TilesDep.TILES_DEP is a 13 by 14 grid with a zero border around 11 rows of 12 codes, where each
 * code from 1 to 33 appears four times (33 × 4 = 132 = 11 × 12). CellId.CELL_ID lists 182 layout
 * ids, one per grid cell. XY2ID maps [y][x] to y × 14 + x, with the border clamped inward, so
 * XY2ID[0][0] and XY2ID[1][1] are both 15.
 */
package com.zaltenex.sichuan.common;

import com.zaltenex.sichuan.R;

/**
 * Constants for this game.
 */
public class SisenshoConst {
	/** font number */
	public class FONT_NO {
		/** gothic */
		public static final int GOTHIC_UB = 0;
		/** exo */
		public static final int GOTHIC_E = 1;
	}
	/** whether the application is the production build */
	public static final boolean HONBAN = true;
	/** url */
	public class Url {
		/** production url */
		private final static String HONBAN_URL_HOME = "http://game-site.example/sp/";
		/** production cgi */
		private final static String HONBAN_URL_RECCGI = "https://game-site.example/sp/clearsisen_reg.php";
		/** test url */
		private final static String TEST_URL_HOME = "http://game-site.example/sp-dev/";
		/** test cgi */
		private final static String TEST_URL_RECCGI = "https://game-site.example/sp-dev/clearsisen_reg.php";
	}

	/** URL */
	public static String URL_HOME(){
		// HONBAN is a compile-time constant, so changing it switches this URL and URL_RECCGI
		// together. The private fields of the nested Url class can be read here because Java lets
		// an enclosing class reach its nested members' private fields.
		return SisenshoConst.HONBAN ? Url.HONBAN_URL_HOME : Url.TEST_URL_HOME;
	}

	/** CGI for registering results */
	public static String URL_RECCGI(){
		// This follows the same HONBAN switch as URL_HOME, so both URLs always point at the same
		// site. Only the CGI address uses https. The system property sichuan.reccgi points it
		// elsewhere, such as at a stand-in of the site on this machine.
		return System.getProperty("sichuan.reccgi", SisenshoConst.HONBAN ? Url.HONBAN_URL_RECCGI : Url.TEST_URL_RECCGI);
	}

	/** drawable resource id */
	public static class DrawableId {
		/** pai */
		public static final int[][] PAI = {
			 {R.drawable.a_sp
			 ,R.drawable.a_m1
			 ,R.drawable.a_m2
			 ,R.drawable.a_m3
			 ,R.drawable.a_m4
			 ,R.drawable.a_m5
			 ,R.drawable.a_m6
			 ,R.drawable.a_m7
			 ,R.drawable.a_m8
			 ,R.drawable.a_m9
			 ,R.drawable.a_s1
			 ,R.drawable.a_s2
			 ,R.drawable.a_s3
			 ,R.drawable.a_s4
			 ,R.drawable.a_s5
			 ,R.drawable.a_s6
			 ,R.drawable.a_s7
			 ,R.drawable.a_s8
			 ,R.drawable.a_s9
			 ,R.drawable.a_p1
			 ,R.drawable.a_p2
			 ,R.drawable.a_p3
			 ,R.drawable.a_p4
			 ,R.drawable.a_p5
			 ,R.drawable.a_p6
			 ,R.drawable.a_p7
			 ,R.drawable.a_p8
			 ,R.drawable.a_p9
			 ,R.drawable.a_et
			 ,R.drawable.a_st
			 ,R.drawable.a_wt
			 ,R.drawable.a_nt
			 ,R.drawable.a_gr
			 ,R.drawable.a_rd
			 ,R.drawable.a_sp_r}, {
			 R.drawable.b_sp
			,R.drawable.b_m1
			,R.drawable.b_m2
			,R.drawable.b_m3
			,R.drawable.b_m4
			,R.drawable.b_m5
			,R.drawable.b_m6
			,R.drawable.b_m7
			,R.drawable.b_m8
			,R.drawable.b_m9
			,R.drawable.b_s1
			,R.drawable.b_s2
			,R.drawable.b_s3
			,R.drawable.b_s4
			,R.drawable.b_s5
			,R.drawable.b_s6
			,R.drawable.b_s7
			,R.drawable.b_s8
			,R.drawable.b_s9
			,R.drawable.b_p1
			,R.drawable.b_p2
			,R.drawable.b_p3
			,R.drawable.b_p4
			,R.drawable.b_p5
			,R.drawable.b_p6
			,R.drawable.b_p7
			,R.drawable.b_p8
			,R.drawable.b_p9
			,R.drawable.b_et
			,R.drawable.b_st
			,R.drawable.b_wt
			,R.drawable.b_nt
			,R.drawable.b_gr
			,R.drawable.b_rd
			,R.drawable.b_sp_r}, {
			R.drawable.c_sp
			,R.drawable.c_m1
			,R.drawable.c_m2
			,R.drawable.c_m3
			,R.drawable.c_m4
			,R.drawable.c_m5
			,R.drawable.c_m6
			,R.drawable.c_m7
			,R.drawable.c_m8
			,R.drawable.c_m9
			,R.drawable.c_s1
			,R.drawable.c_s2
			,R.drawable.c_s3
			,R.drawable.c_s4
			,R.drawable.c_s5
			,R.drawable.c_s6
			,R.drawable.c_s7
			,R.drawable.c_s8
			,R.drawable.c_s9
			,R.drawable.c_p1
			,R.drawable.c_p2
			,R.drawable.c_p3
			,R.drawable.c_p4
			,R.drawable.c_p5
			,R.drawable.c_p6
			,R.drawable.c_p7
			,R.drawable.c_p8
			,R.drawable.c_p9
			,R.drawable.c_et
			,R.drawable.c_st
			,R.drawable.c_wt
			,R.drawable.c_nt
			,R.drawable.c_gr
			,R.drawable.c_rd
			,R.drawable.c_sp_r}};
		/** dark pai */
		public static final int[][] PAI_DARK = {{
		R.drawable.a_ura
		,R.drawable.a_m1_r
		,R.drawable.a_m2_r
		,R.drawable.a_m3_r
		,R.drawable.a_m4_r
		,R.drawable.a_m5_r
		,R.drawable.a_m6_r
		,R.drawable.a_m7_r
		,R.drawable.a_m8_r
		,R.drawable.a_m9_r
		,R.drawable.a_s1_r
		,R.drawable.a_s2_r
		,R.drawable.a_s3_r
		,R.drawable.a_s4_r
		,R.drawable.a_s5_r
		,R.drawable.a_s6_r
		,R.drawable.a_s7_r
		,R.drawable.a_s8_r
		,R.drawable.a_s9_r
		,R.drawable.a_p1_r
		,R.drawable.a_p2_r
		,R.drawable.a_p3_r
		,R.drawable.a_p4_r
		,R.drawable.a_p5_r
		,R.drawable.a_p6_r
		,R.drawable.a_p7_r
		,R.drawable.a_p8_r
		,R.drawable.a_p9_r
		,R.drawable.a_et_r
		,R.drawable.a_st_r
		,R.drawable.a_wt_r
		,R.drawable.a_nt_r
		,R.drawable.a_gr_r
		,R.drawable.a_rd_r
		,R.drawable.a_drk}, {
		R.drawable.b_ura
		,R.drawable.b_m1_r
		,R.drawable.b_m2_r
		,R.drawable.b_m3_r
		,R.drawable.b_m4_r
		,R.drawable.b_m5_r
		,R.drawable.b_m6_r
		,R.drawable.b_m7_r
		,R.drawable.b_m8_r
		,R.drawable.b_m9_r
		,R.drawable.b_s1_r
		,R.drawable.b_s2_r
		,R.drawable.b_s3_r
		,R.drawable.b_s4_r
		,R.drawable.b_s5_r
		,R.drawable.b_s6_r
		,R.drawable.b_s7_r
		,R.drawable.b_s8_r
		,R.drawable.b_s9_r
		,R.drawable.b_p1_r
		,R.drawable.b_p2_r
		,R.drawable.b_p3_r
		,R.drawable.b_p4_r
		,R.drawable.b_p5_r
		,R.drawable.b_p6_r
		,R.drawable.b_p7_r
		,R.drawable.b_p8_r
		,R.drawable.b_p9_r
		,R.drawable.b_et_r
		,R.drawable.b_st_r
		,R.drawable.b_wt_r
		,R.drawable.b_nt_r
		,R.drawable.b_gr_r
		,R.drawable.b_rd_r
		,R.drawable.b_drk}, {
		R.drawable.c_ura
		,R.drawable.c_m1_r
		,R.drawable.c_m2_r
		,R.drawable.c_m3_r
		,R.drawable.c_m4_r
		,R.drawable.c_m5_r
		,R.drawable.c_m6_r
		,R.drawable.c_m7_r
		,R.drawable.c_m8_r
		,R.drawable.c_m9_r
		,R.drawable.c_s1_r
		,R.drawable.c_s2_r
		,R.drawable.c_s3_r
		,R.drawable.c_s4_r
		,R.drawable.c_s5_r
		,R.drawable.c_s6_r
		,R.drawable.c_s7_r
		,R.drawable.c_s8_r
		,R.drawable.c_s9_r
		,R.drawable.c_p1_r
		,R.drawable.c_p2_r
		,R.drawable.c_p3_r
		,R.drawable.c_p4_r
		,R.drawable.c_p5_r
		,R.drawable.c_p6_r
		,R.drawable.c_p7_r
		,R.drawable.c_p8_r
		,R.drawable.c_p9_r
		,R.drawable.c_et_r
		,R.drawable.c_st_r
		,R.drawable.c_wt_r
		,R.drawable.c_nt_r
		,R.drawable.c_gr_r
		,R.drawable.c_rd_r
		,R.drawable.c_drk}};
		/** green pai */
		public static final int[] GREEN_PAI = {
		R.drawable.a_green
			, R.drawable.b_green
			, R.drawable.c_green
		};

	}
	/** tiles dep */
	public static class TilesDep {
		/** tile data */
		public static final int[][] TILES_DEP = {
				 {0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0}
				 ,{0 ,1 ,1 ,1 ,1 ,2 ,2 ,2 ,2 ,3 ,3 ,3 ,3 ,0}
				 ,{0 ,4 ,4 ,4 ,4 ,5 ,5 ,5 ,5 ,6 ,6 ,6 ,6 ,0}
				 ,{0 ,7 ,7 ,7 ,7 ,8 ,8 ,8 ,8 ,9 ,9 ,9 ,9 ,0}
				 ,{0 ,10,10,10,10,11,11,11,11,12,12,12,12,0}
				 ,{0 ,13,13,13,13,14,14,14,14,15,15,15,15,0}
				 ,{0 ,16,16,16,16,17,17,17,17,18,18,18,18,0}
				 ,{0 ,19,19,19,19,20,20,20,20,21,21,21,21,0}
				 ,{0 ,22,22,22,22,23,23,23,23,24,24,24,24,0}
				 ,{0 ,25,25,25,25,26,26,26,26,27,27,27,27,0}
				 ,{0 ,28,28,28,28,29,29,29,29,30,30,30,30,0}
				 ,{0 ,31,31,31,31,32,32,32,32,33,33,33,33,0}
				 ,{0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0}};
		}
	/** element of FrameLayout for each cell */
	public static class CellId {
		/** resource id */
		public static final int[] CELL_ID = {
				R.id.frLa00,
				R.id.frLa01,
				R.id.frLa02,
				R.id.frLa03,
				R.id.frLa04,
				R.id.frLa05,
				R.id.frLa06,
				R.id.frLa07,
				R.id.frLa08,
				R.id.frLa09,
				R.id.frLa10,
				R.id.frLa11,
				R.id.frLa12,
				R.id.frLa13,
				R.id.frLa14,
				R.id.frLa15,
				R.id.frLa16,
				R.id.frLa17,
				R.id.frLa18,
				R.id.frLa19,
				R.id.frLa20,
				R.id.frLa21,
				R.id.frLa22,
				R.id.frLa23,
				R.id.frLa24,
				R.id.frLa25,
				R.id.frLa26,
				R.id.frLa27,
				R.id.frLa28,
				R.id.frLa29,
				R.id.frLa30,
				R.id.frLa31,
				R.id.frLa32,
				R.id.frLa33,
				R.id.frLa34,
				R.id.frLa35,
				R.id.frLa36,
				R.id.frLa37,
				R.id.frLa38,
				R.id.frLa39,
				R.id.frLa40,
				R.id.frLa41,
				R.id.frLa42,
				R.id.frLa43,
				R.id.frLa44,
				R.id.frLa45,
				R.id.frLa46,
				R.id.frLa47,
				R.id.frLa48,
				R.id.frLa49,
				R.id.frLa50,
				R.id.frLa51,
				R.id.frLa52,
				R.id.frLa53,
				R.id.frLa54,
				R.id.frLa55,
				R.id.frLa56,
				R.id.frLa57,
				R.id.frLa58,
				R.id.frLa59,
				R.id.frLa60,
				R.id.frLa61,
				R.id.frLa62,
				R.id.frLa63,
				R.id.frLa64,
				R.id.frLa65,
				R.id.frLa66,
				R.id.frLa67,
				R.id.frLa68,
				R.id.frLa69,
				R.id.frLa70,
				R.id.frLa71,
				R.id.frLa72,
				R.id.frLa73,
				R.id.frLa74,
				R.id.frLa75,
				R.id.frLa76,
				R.id.frLa77,
				R.id.frLa78,
				R.id.frLa79,
				R.id.frLa80,
				R.id.frLa81,
				R.id.frLa82,
				R.id.frLa83,
				R.id.frLa84,
				R.id.frLa85,
				R.id.frLa86,
				R.id.frLa87,
				R.id.frLa88,
				R.id.frLa89,
				R.id.frLa90,
				R.id.frLa91,
				R.id.frLa92,
				R.id.frLa93,
				R.id.frLa94,
				R.id.frLa95,
				R.id.frLa96,
				R.id.frLa97,
				R.id.frLa98,
				R.id.frLa99,
				R.id.frLa100,
				R.id.frLa101,
				R.id.frLa102,
				R.id.frLa103,
				R.id.frLa104,
				R.id.frLa105,
				R.id.frLa106,
				R.id.frLa107,
				R.id.frLa108,
				R.id.frLa109,
				R.id.frLa110,
				R.id.frLa111,
				R.id.frLa112,
				R.id.frLa113,
				R.id.frLa114,
				R.id.frLa115,
				R.id.frLa116,
				R.id.frLa117,
				R.id.frLa118,
				R.id.frLa119,
				R.id.frLa120,
				R.id.frLa121,
				R.id.frLa122,
				R.id.frLa123,
				R.id.frLa124,
				R.id.frLa125,
				R.id.frLa126,
				R.id.frLa127,
				R.id.frLa128,
				R.id.frLa129,
				R.id.frLa130,
				R.id.frLa131,
				R.id.frLa132,
				R.id.frLa133,
				R.id.frLa134,
				R.id.frLa135,
				R.id.frLa136,
				R.id.frLa137,
				R.id.frLa138,
				R.id.frLa139,
				R.id.frLa140,
				R.id.frLa141,
				R.id.frLa142,
				R.id.frLa143,
				R.id.frLa144,
				R.id.frLa145,
				R.id.frLa146,
				R.id.frLa147,
				R.id.frLa148,
				R.id.frLa149,
				R.id.frLa150,
				R.id.frLa151,
				R.id.frLa152,
				R.id.frLa153,
				R.id.frLa154,
				R.id.frLa155,
				R.id.frLa156,
				R.id.frLa157,
				R.id.frLa158,
				R.id.frLa159,
				R.id.frLa160,
				R.id.frLa161,
				R.id.frLa162,
				R.id.frLa163,
				R.id.frLa164,
				R.id.frLa165,
				R.id.frLa166,
				R.id.frLa167,
				R.id.frLa168,
				R.id.frLa169,
				R.id.frLa170,
				R.id.frLa171,
				R.id.frLa172,
				R.id.frLa173,
				R.id.frLa174,
				R.id.frLa175,
				R.id.frLa176,
				R.id.frLa177,
				R.id.frLa178,
				R.id.frLa179,
				R.id.frLa180,
				R.id.frLa181 };
		}
	/** xy to id */
	public static final int[][] XY2ID = {// X
				 {15,15,16,17,18,19,20,21,22,23,24,25,26,26}
				,{15,15,16,17,18,19,20,21,22,23,24,25,26,26} // Y
				,{29,29,30,31,32,33,34,35,36,37,38,39,40,40}
				,{43,43,44,45,46,47,48,49,50,51,52,53,54,54}
				,{57,57,58,59,60,61,62,63,64,65,66,67,68,68}
				,{71,71,72,73,74,75,76,77,78,79,80,81,82,82}
				,{85,85,86,87,88,89,90,91,92,93,94,95,96,96}
				,{99,99,100,101,102,103,104,105,106,107,108,109,110,110}
				,{113,113,114,115,116,117,118,119,120,121,122,123,124,124}
				,{127,127,128,129,130,131,132,133,134,135,136,137,138,138}
				,{141,141,142,143,144,145,146,147,148,149,150,151,152,152}
				,{155,155,156,157,158,159,160,161,162,163,164,165,166,166}
				,{155,155,156,157,158,159,160,161,162,163,164,165,166,166}};

	/** file name */
	public class FileName {
		/** auto saving file name */
		public final static String AUTO_SAVE = "autosave";
		/** game result file name */
		public final static String SEISEKI_DATA = "scor_list";
		/** last game mode */
		public final static String SMODE = "sMode";
		}
	}
