/*
 * Parallel arrays indexed together: PROVINCES[i] has id PROVINCE_IDS[i], its cities are
 * CITIES[i][j] with ids CITY_IDS[i][j], and their districts are DISTRICTS[i][j][k] with ids
 * DISTRICT_IDS[i][j][k]. Example: CITIES[2][1] is 深圳市, id 440300, and its first district 罗湖区 has
 * id 440303. Any entry added must go into the same position of both arrays.
 */
package com.draberex.runninghome.data.address;

/**
 * The province / city / district table of the address picker, by administrative code. The
 * asset region.js holds the same entries for the id-to-name lookups.
 */
public class AddressData {
	public static final String[] PROVINCES = { "北京市", "上海市", "广东省", "浙江省" };
	public static final int[] PROVINCE_IDS = { 110000, 310000, 440000, 330000 };

	public static final String[][] CITIES = { { "北京市" }, { "上海市" }, { "广州市", "深圳市" },
			{ "杭州市", "宁波市" } };
	public static final int[][] CITY_IDS = { { 110100 }, { 310100 }, { 440100, 440300 },
			{ 330100, 330200 } };

	public static final String[][][] DISTRICTS = {
			{ { "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "黄浦区", "徐汇区", "浦东新区" } },
			{ { "越秀区", "天河区", "白云区" }, { "罗湖区", "福田区", "南山区" } },
			{ { "上城区", "西湖区", "滨江区" }, { "海曙区", "江北区" } } };
	public static final int[][][] DISTRICT_IDS = {
			{ { 110101, 110102, 110105, 110108 } },
			{ { 310101, 310104, 310115 } },
			{ { 440104, 440106, 440111 }, { 440303, 440304, 440305 } },
			{ { 330102, 330106, 330108 }, { 330203, 330205 } } };
}
