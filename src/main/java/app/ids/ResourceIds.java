/*
 * Holds fixed tables of 32-bit integer identifiers and small integer constants, with no methods or
 * logic of any kind; every member is a public static final field. The int arrays are built once,
 * when the class is initialized, and each initializer creates its own array object, even where two
 * arrays hold the same values. The int constants are compile-time constants that the compiler
 * copies into each class that reads them. A constant serves as a position into an array, and
 * nothing here checks that a given constant fits the array it is used with.
 */
package app.ids;

/**
 * Attribute resource ID arrays and the index constants that go with them.
 */
public final class ResourceIds {
	
	/**
	 * Twenty-nine entries, so valid indexes run from 0 to 28. The values rise strictly from first
	 * to last, so a binary search over this array finds an entry or reports its insertion point.
	 * The trailing comma after the last element is allowed by Java and adds no element. Final
	 * fixes only the array reference: element slots can still be assigned, and because one array
	 * object is shared by every reader, such a write would be seen everywhere.
	 */
	public static final int[] idListA = { 0x7f04004a, 0x7f040051, 0x7f040052, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145, 0x7f04016e, 0x7f040181, 0x7f040182, 0x7f0401a2, 0x7f040218, 0x7f040220, 0x7f040226, 0x7f040227, 0x7f04022b, 0x7f04023e, 0x7f040254, 0x7f0402d2, 0x7f040355, 0x7f040387, 0x7f04038e, 0x7f04038f, 0x7f040411, 0x7f040415, 0x7f0404a2, 0x7f0404b0, };
	/**
	 * A single entry, so index 0 is the only one in range. The same value opens idListG1, idListA2
	 * and idListG4, but each of those is a separate array object, so they are never the same
	 * reference as this one.
	 */
	public static final int[] idListB = { 0x010100b3, };
	/**
	 * One entry. The same value is the first entry of idListr0 and also appears in idListB1,
	 * idListC1, idListE1, idListb6 and idListB7.
	 */
	public static final int[] idListC = { 0x0101013f, };
	/**
	 * An empty initializer yields a zero-length array: a loop over it runs zero times, and reading
	 * any index, including 0, throws ArrayIndexOutOfBoundsException. idListZ is also empty but is
	 * a separate object, so comparing the two with == gives false while Arrays.equals gives true.
	 */
	public static final int[] idListD = {  };
	/**
	 * Six entries. Five of them also occur in idListA, and only 0x7f0400eb is not found there.
	 */
	public static final int[] idListE = { 0x7f04004a, 0x7f040051, 0x7f0400eb, 0x7f040218, 0x7f040415, 0x7f0404b0, };
	public static final int[] idListF = { 0x7f0401bd, 0x7f040244, };
	/**
	 * Eight entries: one value beginning 0x0101 at index 0, followed by seven beginning 0x7f04 at
	 * indexes 1 to 7, all in rising order.
	 */
	public static final int[] idListG = { 0x010100f2, 0x7f040095, 0x7f040098, 0x7f0402c7, 0x7f0402c8, 0x7f040351, 0x7f0403d2, 0x7f0403da, };
	/**
	 * Six entries, all beginning 0x0101, with the same values in the same order as idListE5. The
	 * two are distinct arrays, so a write into one leaves the other unchanged.
	 */
	public static final int[] idListH = { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d, };
	/**
	 * Two entries. The entry at index 1, 0x01010199, is also the whole of idListF5 and the first
	 * entry of idListJ.
	 */
	public static final int[] idListI = { 0x010100d0, 0x01010199, };
	public static final int[] idListJ = { 0x01010199, 0x01010449, 0x0101044a, 0x0101044b, };
	/**
	 * Nine entries: three values beginning 0x0101 at indexes 0 to 2, then six beginning 0x7f04 at
	 * indexes 3 to 8, with 0x7f0401a2 at index 3.
	 */
	public static final int[] idListK = { 0x010100d4, 0x0101048f, 0x01010540, 0x7f0401a2, 0x7f0401be, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f040407, };
	public static final int[] idListU = { 0x7f0403fe, 0x7f0403ff, 0x7f040403, 0x7f040404, };
	public static final int[] idListV = { 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, };
	/**
	 * A second zero-length array, under the same rules as idListD, so any index into it fails.
	 */
	public static final int[] idListZ = {  };
	public static final int[] idListUpperA = { 0x01010119, 0x7f0403f3, 0x7f04049f, 0x7f0404a0, };
	public static final int[] idListUpperB = { 0x01010142, 0x7f040499, 0x7f04049a, 0x7f04049b, };
	public static final int[] idListUpperC = { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393, };
	/**
	 * Twenty-two entries, indexes 0 to 21. Its last four values, 0x7f040202, 0x7f04020b,
	 * 0x7f040442 and 0x7f040479, are also the last four of idListL5.
	 */
	public static final int[] idListUpperD = { 0x01010034, 0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046, 0x7f040047, 0x7f04018e, 0x7f04018f, 0x7f040190, 0x7f040191, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f0401a6, 0x7f0401de, 0x7f040202, 0x7f04020b, 0x7f040270, 0x7f0402c0, 0x7f040442, 0x7f040479, };
	/**
	 * With 127 entries this is the longest array here, indexes 0 to 126. Two values beginning
	 * 0x0101 come first, so index 2 holds 0x7f040002 and the run climbs by one to 0x7f04000e at
	 * index 14. 0x7f04000f is left out, so index 15 holds 0x7f040010 instead.
	 */
	public static final int[] idListUpperE = { 0x01010057, 0x010100ae, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021, 0x7f040022, 0x7f040027, 0x7f04002c, 0x7f04002d, 0x7f04002e, 0x7f04002f, 0x7f040041, 0x7f04007a, 0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f04009a, 0x7f04009b, 0x7f0400b6, 0x7f0400c1, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f040118, 0x7f04011a, 0x7f040130, 0x7f04014f, 0x7f04017e, 0x7f04017f, 0x7f040180, 0x7f040184, 0x7f040189, 0x7f04019b, 0x7f04019c, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f040226, 0x7f040238, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c9, 0x7f0402ca, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f040370, 0x7f040371, 0x7f040372, 0x7f040386, 0x7f040388, 0x7f040396, 0x7f040399, 0x7f04039a, 0x7f04039b, 0x7f0403b7, 0x7f0403b8, 0x7f0403b9, 0x7f0403ba, 0x7f0403eb, 0x7f0403ec, 0x7f04041d, 0x7f040459, 0x7f04045b, 0x7f04045c, 0x7f04045d, 0x7f04045f, 0x7f040460, 0x7f040461, 0x7f040462, 0x7f04046d, 0x7f04046e, 0x7f0404b3, 0x7f0404b4, 0x7f0404b6, 0x7f0404b7, 0x7f0404dd, 0x7f0404eb, 0x7f0404ec, 0x7f0404ed, 0x7f0404ee, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1, 0x7f0404f2, 0x7f0404f3, 0x7f0404f4, };
	/**
	 * Twenty-seven entries, all beginning 0x7f04. The first eighteen are 0x7f04003f, 0x7f04004b
	 * and then the run 0x7f040055 to 0x7f040065 without 0x7f04005a.
	 */
	public static final int[] idListUpperF = { 0x7f04003f, 0x7f04004b, 0x7f040055, 0x7f040056, 0x7f040057, 0x7f040058, 0x7f040059, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f040063, 0x7f040064, 0x7f040065, 0x7f040228, 0x7f040229, 0x7f04026f, 0x7f04030c, 0x7f040310, 0x7f04035b, 0x7f04035d, 0x7f0404db, 0x7f0404dc, };
	public static final int[] idListUpperG = { 0x01010139, 0x7f04021d, 0x7f04023f, 0x7f040319, 0x7f0403cb, 0x7f0403cd, 0x7f0404bf, 0x7f0404c2, 0x7f0404c9, };
	/**
	 * Seventeen entries. Indexes 3 to 9 hold the unbroken run 0x7f0401d0 to 0x7f0401d6.
	 */
	public static final int[] idListUpperP = { 0x7f04002b, 0x7f040053, 0x7f0401a2, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f040221, 0x7f040315, 0x7f040354, 0x7f040368, 0x7f04036a, 0x7f04036b, 0x7f0403a5, };
	public static final int[] idListUpperQ = { 0x01010140, 0x7f040136, 0x7f04024e, 0x7f0403be, 0x7f0403c6, };
	/**
	 * Twenty-four entries. Seven of its values, 0x7f0402d7 to 0x7f0402d9 with 0x7f040368,
	 * 0x7f04036a, 0x7f04036b and 0x7f04036f, also make up idLists2, apart from that array's
	 * 0x7f04036d. The same value sits at different indexes in the two arrays: 0x7f0402d7 is at 14
	 * here and at 0 in idLists2.
	 */
	public static final int[] idListR = { 0x0101011f, 0x01010120, 0x01010440, 0x7f040053, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f040212, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f040368, 0x7f04036a, 0x7f04036b, 0x7f04036f, 0x7f0403be, 0x7f0403c6, 0x7f0403ca, };
	public static final int[] idListp0 = { 0x7f040030, };
	public static final int[] idListq0 = { 0x7f040395, 0x7f0403c9, };
	/**
	 * Thirteen entries. Between 0x7f040146 and 0x7f04014c it holds five values, leaving out
	 * 0x7f040148 and 0x7f04014b, which idListi5 does include.
	 */
	public static final int[] idListr0 = { 0x0101013f, 0x01010140, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4, 0x7f040146, 0x7f040147, 0x7f040149, 0x7f04014a, 0x7f04014c, };
	/**
	 * Eleven entries forming one unbroken run, so the entry at index i equals 0x7f0400a6 + i.
	 * Index 0 gives 0x7f0400a6 and index 10 gives 0x7f0400b0.
	 */
	public static final int[] idLists0 = { 0x7f0400a6, 0x7f0400a7, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac, 0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b0, };
	public static final int[] idListu0 = { 0x01010108, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, };
	/**
	 * Forty-two entries: seven beginning 0x0101 at indexes 0 to 6, then thirty-five beginning
	 * 0x7f04 at indexes 7 to 41.
	 */
	public static final int[] idListv0 = { 0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400b9, 0x7f0400ba, 0x7f0400be, 0x7f0400bf, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d5, 0x7f0400e4, 0x7f0400e5, 0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0401b2, 0x7f04021e, 0x7f04022c, 0x7f040230, 0x7f0403a7, 0x7f0403be, 0x7f0403c6, 0x7f0403cf, 0x7f04046f, 0x7f04047e, };
	public static final int[] idListl1 = { 0x7f0400b8, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf, 0x7f0403bb, 0x7f0403db, 0x7f0403dc, };
	public static final int[] idListm1 = { 0x7f040240, 0x7f040242, 0x7f040243, };
	public static final int[] idListq1 = { 0x7f0400e0, 0x7f0400e3, };
	public static final int[] idListt1 = { 0x7f0400e1, 0x7f0402f6, 0x7f0403bc, };
	/**
	 * Twenty-four entries. Indexes 4 to 11 hold the unbroken run 0x7f0401c0 to 0x7f0401c7.
	 */
	public static final int[] idListx1 = { 0x7f0400ef, 0x7f0400f0, 0x7f0400f1, 0x7f04014d, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401cf, 0x7f04020d, 0x7f04030f, 0x7f0403b1, 0x7f0403b3, 0x7f040408, 0x7f0404a2, 0x7f0404a4, 0x7f0404a5, 0x7f0404ac, 0x7f0404af, 0x7f0404b2, };
	public static final int[] idListy1 = { 0x7f040279, 0x7f04027a, };
	public static final int[] idListz1 = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f040031, 0x7f04026b, };
	public static final int[] idListA1 = { 0x01010107, 0x7f040092, 0x7f04009c, 0x7f04009d, };
	/**
	 * 124 entries, indexes 0 to 123: twenty-seven beginning 0x0101, then ninety-seven beginning
	 * 0x7f04. The run from 0x7f04027b to 0x7f0402a8 is unbroken, forty-six values at indexes 55 to
	 * 100. The values it skips just after that run, 0x7f0402a9, 0x7f0402b3 and 0x7f0402b4, are all
	 * in idListG1.
	 */
	public static final int[] idListB1 = { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040034, 0x7f040037, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f04013b, 0x7f04013c, 0x7f04018d, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040214, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b5, 0x7f0402ba, 0x7f04034b, 0x7f04034c, 0x7f040378, 0x7f04037f, 0x7f040384, 0x7f040390, 0x7f040391, 0x7f040392, 0x7f0404cc, 0x7f0404ce, 0x7f0404d0, 0x7f0404e2, };
	/**
	 * 115 entries, twenty-five beginning 0x0101 and ninety beginning 0x7f04. Unlike idListB1 and
	 * idListE1, it ends at 0x7f0402ba.
	 */
	public static final int[] idListC1 = { 0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b, 0x0101053c, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f040138, 0x7f04013b, 0x7f04013c, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040214, 0x7f040273, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b5, 0x7f0402b6, 0x7f0402ba, };
	public static final int[] idListD1 = { 0x7f04013e, 0x7f040383, };
	/**
	 * 122 entries, twenty-nine beginning 0x0101 and ninety-three beginning 0x7f04. Its run from
	 * 0x7f04027b leaves out 0x7f04028d and 0x7f0402a4, both of which are present in idListB1 and
	 * idListC1.
	 */
	public static final int[] idListE1 = { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040034, 0x7f040037, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f040137, 0x7f04013b, 0x7f04013c, 0x7f04017d, 0x7f04018d, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fc, 0x7f0401fd, 0x7f0401fe, 0x7f0401ff, 0x7f040200, 0x7f040214, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b5, 0x7f0402ba, 0x7f04034b, 0x7f04034c, 0x7f040378, 0x7f04037f, 0x7f040384, 0x7f040392, 0x7f0404ce, 0x7f0404d0, };
	public static final int[] idListF1 = { 0x7f04026a, 0x7f040406, };
	/**
	 * Seven entries: 0x010100b3 and six values beginning 0x7f04. Three of those, 0x7f0402a9,
	 * 0x7f0402b3 and 0x7f0402b4, are values that idListB1 skips.
	 */
	public static final int[] idListG1 = { 0x010100b3, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f0402a9, 0x7f0402b3, 0x7f0402b4, };
	/**
	 * Eleven entries. The run from 0x7f040168 to 0x7f040171 appears here without 0x7f04016e, a
	 * value held by idListA.
	 */
	public static final int[] idListH1 = { 0x7f04003e, 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016f, 0x7f040170, 0x7f040171, 0x7f040317, };
	public static final int[] idListI1 = { 0x7f04003c, 0x7f04003d, 0x7f040066, 0x7f0400f7, 0x7f040192, 0x7f040211, 0x7f0403ea, 0x7f040484, };
	public static final int[] idListJ1 = { 0x7f0401a2, };
	public static final int[] idListK1 = { 0x7f0400ee, 0x7f0401a2, 0x7f0401c8, 0x7f0401c9, 0x7f04021e, 0x7f0403cf, 0x7f0403d3, };
	public static final int[] idListL1 = { 0x7f04006a, 0x7f04006b, };
	public static final int[] idListO1 = { 0x0101000e, 0x7f040053, 0x7f040054, 0x7f040079, 0x7f0401a2, 0x7f0401b2, 0x7f0401d7, 0x7f0401d8, 0x7f04021e, 0x7f04022a, 0x7f04030e, 0x7f04038d, 0x7f0403a7, 0x7f0403be, 0x7f0403c6, 0x7f0403cf, 0x7f0404d7, };
	/**
	 * One entry, equal to idListL1[0]. Being a separate array, it does not change when idListL1 is
	 * written.
	 */
	public static final int[] idListe2 = { 0x7f04006a, };
	public static final int[] idListg2 = { 0x7f04025f, 0x7f0402c1, };
	/**
	 * Seven entries in one unbroken run, so index i holds 0x7f040203 + i, ending at 0x7f040209 for
	 * index 6.
	 */
	public static final int[] idListh2 = { 0x7f040203, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209, };
	public static final int[] idListi2 = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040201, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f0404d5, };
	public static final int[] idListj2 = { 0x01010109, 0x01010200, 0x7f04020f, };
	public static final int[] idListn2 = { 0x01010003, 0x010100d0, 0x010100d1, };
	/**
	 * Two entries, the same as idListn2 without its middle value, so 0x010100d1 is at index 1 here
	 * but at index 2 in idListn2.
	 */
	public static final int[] idListo2 = { 0x01010003, 0x010100d1, };
	/**
	 * Twelve entries, all beginning 0x0101, indexes 0 to 11.
	 */
	public static final int[] idListp2 = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513, };
	public static final int[] idListq2 = { 0x010101a5, 0x01010514, };
	public static final int[] idListr2 = { 0x7f040033, 0x7f040076, 0x7f04008c, 0x7f04014e, 0x7f040163, 0x7f040239, 0x7f04023a, 0x7f04023b, 0x7f04023c, 0x7f040366, 0x7f0403a9, 0x7f0403aa, 0x7f0403ab, 0x7f0404e4, };
	/**
	 * Eight entries, indexes 0 to 7. All but 0x7f04036d at index 6 also occur in idListR.
	 */
	public static final int[] idLists2 = { 0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f040368, 0x7f04036a, 0x7f04036b, 0x7f04036d, 0x7f04036f, };
	/**
	 * Nineteen entries. Twelve begin 0x0101, starting with the unbroken run 0x0101031f to
	 * 0x01010328, and seven begin 0x7f04.
	 */
	public static final int[] idListt2 = { 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040167, 0x7f040210, 0x7f04034b, 0x7f04034d, 0x7f0404cc, 0x7f0404ce, 0x7f0404d0, };
	/**
	 * Twenty-one entries whose first sixteen match idListw2 in value and order. The tails differ:
	 * this array ends with 0x7f0404e6 to 0x7f0404ea, and idListw2 ends with 0x7f0404e5 to
	 * 0x7f0404e9. So index 16 holds 0x7f0404e6 here and 0x7f0404e5 there.
	 */
	public static final int[] idListu2 = { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040167, 0x7f040210, 0x7f04034b, 0x7f04034d, 0x7f0404ce, 0x7f0404d0, 0x7f0404e6, 0x7f0404e7, 0x7f0404e8, 0x7f0404e9, 0x7f0404ea, };
	public static final int[] idListv2 = { 0x7f040167, 0x7f04018d, 0x7f040210, 0x7f040268, 0x7f04034d, 0x7f040378, 0x7f04037a, 0x7f04037b, 0x7f04037c, 0x7f04037d, 0x7f0403dd, 0x7f0404ce, };
	public static final int[] idListw2 = { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040167, 0x7f040210, 0x7f04034b, 0x7f04034d, 0x7f0404ce, 0x7f0404d0, 0x7f0404e5, 0x7f0404e6, 0x7f0404e7, 0x7f0404e8, 0x7f0404e9, };
	public static final int[] idListx2 = { 0x7f040210, 0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f04035e, 0x7f040360, 0x7f040361, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404df, 0x7f0404e0, 0x7f0404e1, };
	/**
	 * Seventy-six entries, indexes 0 to 75: nine beginning 0x0101, then sixty-seven beginning
	 * 0x7f04. Its run from 0x7f04027b skips 0x7f04029d. It ends with 0x7f04030d, 0x7f040312,
	 * 0x7f040318 and 0x7f04031c, none of which are in idListB1.
	 */
	public static final int[] idListy2 = { 0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b2, 0x7f04013b, 0x7f04013c, 0x7f040214, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b5, 0x7f0402ba, 0x7f04030d, 0x7f040312, 0x7f040318, 0x7f04031c, };
	public static final int[] idListz2 = { 0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f040182, 0x7f040187, 0x7f040313, 0x7f0403ce, };
	public static final int[] idListA2 = { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181, };
	public static final int[] idListB2 = { 0x7f04023d, 0x7f040241, };
	public static final int[] idListE2 = { 0x010102ac, 0x010102ad, };
	public static final int[] idListF2 = { 0x7f04004c, 0x7f04004d, 0x7f04004e, 0x7f04004f, 0x7f040053, };
	public static final int[] idListG2 = { 0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, };
	public static final int[] idListH2 = { 0x01010220, 0x0101048c, 0x7f04019a, 0x7f0403d6, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, };
	/**
	 * Twenty-two entries. It holds 0x7f040157, the value that idListX4 skips in its run.
	 */
	public static final int[] idListP2 = { 0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040053, 0x7f040054, 0x7f040157, 0x7f0401a2, 0x7f04022b, 0x7f04022d, 0x7f04022e, 0x7f04022f, 0x7f040231, 0x7f040232, 0x7f0403a7, 0x7f0403be, 0x7f0403c6, 0x7f040409, 0x7f04040a, 0x7f0404b1, };
	public static final int[] idListk3 = { 0x0101000e, 0x7f0400b7, 0x7f0403bb, 0x7f0403dc, };
	public static final int[] idListp3 = { 0x0101020d, 0x7f040053, 0x7f040172, 0x7f040173, 0x7f040174, 0x7f040175, 0x7f04035a, 0x7f040398, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7, };
	/**
	 * Ten entries. The first four, 0x010101b7 to 0x010101ba, are also indexes 1 to 4 of idListP2.
	 */
	public static final int[] idListz3 = { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f04024c, 0x7f040258, 0x7f040259, 0x7f040260, 0x7f040261, 0x7f040266, };
	public static final int[] idListK3 = { 0x010101e5, 0x7f0400a1, 0x7f0400b9, 0x7f0400bb, 0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0403a7, 0x7f0403be, 0x7f0403c6, 0x7f040400, 0x7f040409, 0x7f04040a, };
	public static final int[] idListL3 = { 0x01010107, 0x7f040092, 0x7f040094, 0x7f040096, 0x7f040097, 0x7f04009c, 0x7f0400b1, 0x7f0400c0, 0x7f0401b3, 0x7f0401ba, 0x7f0404d9, };
	public static final int[] idListW3 = { 0x7f040401, 0x7f040402, };
	public static final int[] idListX3 = { 0x7f040183, 0x7f040185, 0x7f040186, 0x7f040188, 0x7f040271, };
	/**
	 * Two entries. 0x7f04009c is also in idListA1 and idListL3, and 0x7f0404d9 is the last entry
	 * of idListL3 and the only entry of idListI5.
	 */
	public static final int[] idListY3 = { 0x7f04009c, 0x7f0404d9, };
	/**
	 * Two entries, 0x7f0403be then 0x7f0403c6. The same pair occurs, in that order, inside longer
	 * arrays such as idListv0, idListR and idListb6.
	 */
	public static final int[] idListb4 = { 0x7f0403be, 0x7f0403c6, };
	public static final int[] idListe4 = { 0x7f040489, 0x7f04048a, 0x7f04048b, 0x7f04048c, 0x7f0404c3, 0x7f0404c4, 0x7f0404c5, };
	public static final int[] idListf4 = { 0x010104b6, 0x0101057f, 0x7f0402c0, };
	/**
	 * Three entries that match idListf4 at indexes 1 and 2 and differ only at index 0.
	 */
	public static final int[] idListj4 = { 0x01010034, 0x0101057f, 0x7f0402c0, };
	public static final int[] idListn4 = { 0x7f040053, 0x7f0400e2, 0x7f040269, };
	public static final int[] idListo4 = { 0x7f0402d3, 0x7f0402d5, 0x7f040354, 0x7f040412, 0x7f0404a3, };
	/**
	 * Six entries, all beginning 0x0101. Five of them are also in idListv4, but 0x010101e0 is not,
	 * since idListv4 goes from 0x010101df straight to 0x010101e1.
	 */
	public static final int[] idListu4 = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0, };
	/**
	 * Twenty-three entries: thirteen beginning 0x0101 at indexes 0 to 12 and ten beginning 0x7f04
	 * at indexes 13 to 22.
	 */
	public static final int[] idListv4 = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025, 0x7f040032, 0x7f04013f, 0x7f040231, 0x7f040232, 0x7f04035c, 0x7f0403cc, 0x7f0404b9, };
	public static final int[] idListw4 = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f04038c, 0x7f04040b, };
	/**
	 * Six entries in one unbroken run, so index i holds 0x7f04031d + i.
	 */
	public static final int[] idListx4 = { 0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322, };
	public static final int[] idListy4 = { 0x7f040034, 0x7f040037, 0x7f04018d, 0x7f04034a, 0x7f04034c, 0x7f040378, 0x7f040390, 0x7f040391, 0x7f040392, 0x7f0404ce, };
	public static final int[] idListz4 = { 0x7f04035f, 0x7f040362, };
	public static final int[] idListA4 = { 0x7f04003a, 0x7f040164, 0x7f040273, 0x7f040323, 0x7f04034b, 0x7f0403d0, };
	public static final int[] idListB4 = { 0x7f040176, 0x7f040274, };
	public static final int[] idListC4 = { 0x7f04043f, 0x7f040440, 0x7f040441, };
	public static final int[] idListD4 = { 0x01010155, 0x01010159, 0x010101a5, 0x7f0402d6, 0x7f0403be, };
	public static final int[] idListE4 = { 0x7f040026, 0x7f040053, 0x7f0401a2, 0x7f04024a, 0x7f04024b, 0x7f040250, 0x7f040251, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f04026e, 0x7f040314, };
	public static final int[] idListF4 = { 0x7f040217, 0x7f040253, 0x7f040316, 0x7f040368, 0x7f04036d, 0x7f04036f, 0x7f0403be, 0x7f0403c6, };
	/**
	 * Thirty-six entries, four beginning 0x0101 and thirty-two beginning 0x7f04. Indexes 16 to 23
	 * hold the unbroken run 0x7f040257 to 0x7f04025e.
	 */
	public static final int[] idListG4 = { 0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f04007c, 0x7f040185, 0x7f040186, 0x7f040198, 0x7f0401a2, 0x7f040217, 0x7f04024b, 0x7f04024d, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f040262, 0x7f040264, 0x7f040266, 0x7f040267, 0x7f040314, 0x7f0403be, 0x7f0403c6, 0x7f04040c, 0x7f04040d, 0x7f04040e, 0x7f04040f, 0x7f0404ba, };
	public static final int[] idListH4 = { 0x7f0400df, 0x7f04043e, };
	/**
	 * Nineteen entries, all beginning 0x7f04. Indexes 11 to 15 hold the run 0x7f0403ee to
	 * 0x7f0403f2.
	 */
	public static final int[] idListI4 = { 0x7f040040, 0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f0402be, 0x7f040309, 0x7f040311, 0x7f040350, 0x7f040358, 0x7f040364, 0x7f0403a8, 0x7f0403ee, 0x7f0403ef, 0x7f0403f0, 0x7f0403f1, 0x7f0403f2, 0x7f0404bb, 0x7f0404bc, 0x7f0404bd, };
	public static final int[] idListJ4 = { 0x01010176, 0x010102c9, 0x7f040365, };
	public static final int[] idListK4 = { 0x7f0403fd, };
	public static final int[] idListL4 = { 0x010100dc, 0x0101031f, 0x7f04029d, 0x7f04034b, 0x7f0404e2, };
	/**
	 * One entry, the same value as idListt1[1].
	 */
	public static final int[] idListM4 = { 0x7f0402f6, };
	public static final int[] idListO4 = { 0x7f04031a, 0x7f0404da, };
	public static final int[] idListP4 = { 0x7f040367, 0x7f04036e, };
	public static final int[] idListQ4 = { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401d9, 0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401dd, 0x7f040275, 0x7f0403a6, 0x7f0403e9, 0x7f0403f4, };
	public static final int[] idListS4 = { 0x7f040245, };
	public static final int[] idListT4 = { 0x7f040071, };
	public static final int[] idListV4 = { 0x01010034, 0x0101014f, 0x01010150, 0x7f040053, 0x7f040177, 0x7f040179, 0x7f0401a2, 0x7f04020e, 0x7f04021f, 0x7f040354, 0x7f040409, 0x7f04040a, 0x7f0404a1, };
	/**
	 * Twenty-nine entries, indexes 0 to 28: seven beginning 0x0101 and twenty-two beginning
	 * 0x7f04.
	 */
	public static final int[] idListW4 = { 0x01010034, 0x010100da, 0x0101011f, 0x0101014f, 0x01010150, 0x01010220, 0x01010264, 0x7f040035, 0x7f040036, 0x7f040042, 0x7f040049, 0x7f040053, 0x7f0400e4, 0x7f040135, 0x7f040178, 0x7f040213, 0x7f040217, 0x7f04021f, 0x7f040233, 0x7f040272, 0x7f040393, 0x7f040394, 0x7f0403b4, 0x7f0403b5, 0x7f0403b6, 0x7f040410, 0x7f040419, 0x7f0404d8, 0x7f0404e3, };
	/**
	 * Ten entries made of two runs, 0x7f040152 to 0x7f040156 and 0x7f040158 to 0x7f04015c. So
	 * index i holds 0x7f040152 + i for indexes 0 to 4, and 0x7f040153 + i from index 5 on, giving
	 * 0x7f040158 at index 5.
	 */
	public static final int[] idListX4 = { 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156, 0x7f040158, 0x7f040159, 0x7f04015a, 0x7f04015b, 0x7f04015c, };
	public static final int[] idListi5 = { 0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f0403be, 0x7f0403c6, 0x7f040409, 0x7f04040a, };
	public static final int[] idListj5 = { 0x0101011f, 0x01010120, 0x01010440, 0x7f040053, 0x7f04006c, 0x7f040151, 0x7f0403be, 0x7f0403c6, };
	/**
	 * Twenty-five entries: five beginning 0x0101 at indexes 0 to 4, then twenty beginning 0x7f04.
	 */
	public static final int[] idListp5 = { 0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f040215, 0x7f040216, 0x7f04026c, 0x7f04026d, 0x7f04031b, 0x7f040485, 0x7f040487, 0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040496, 0x7f040497, 0x7f040498, 0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f0404bf, 0x7f0404c0, 0x7f0404c1, 0x7f0404c7, };
	public static final int[] idListq5 = { 0x7f0403e6, 0x7f0403e7, 0x7f0403e8, };
	public static final int[] idListr5 = { 0x0101011f, 0x7f040024, 0x7f040038, 0x7f040050, 0x7f040053, 0x7f040054, 0x7f0401a2, 0x7f04030a, 0x7f0403be, 0x7f0403c6, };
	public static final int[] idListC5 = { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040387, };
	public static final int[] idListD5 = { 0x010100d0, 0x7f04013d, };
	/**
	 * Holds the same contents as idListH. Arrays.equals on the two compares values and returns
	 * true, while == compares two distinct objects and returns false.
	 */
	public static final int[] idListE5 = { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d, };
	public static final int[] idListF5 = { 0x01010199, };
	public static final int[] idListG5 = { 0x7f04017a, };
	public static final int[] idListH5 = { 0x01010124, 0x01010125, 0x01010142, 0x7f0403d1, 0x7f0403ed, 0x7f04041b, 0x7f04041c, 0x7f04041e, 0x7f040492, 0x7f040493, 0x7f040494, 0x7f0404be, 0x7f0404ca, 0x7f0404cb, };
	public static final int[] idListI5 = { 0x7f0404d9, };
	public static final int[] idListJ5 = { 0x01010002, 0x010100f2, 0x0101014f, };
	/**
	 * Twenty-seven entries. 0x7f040421 to 0x7f040436 run unbroken at indexes 0 to 21, then come
	 * 0x7f040438, 0x7f040439, 0x7f04043b, 0x7f04043c and 0x7f04043d, leaving out 0x7f040437 and
	 * 0x7f04043a.
	 */
	public static final int[] idListK5 = { 0x7f040421, 0x7f040422, 0x7f040423, 0x7f040424, 0x7f040425, 0x7f040426, 0x7f040427, 0x7f040428, 0x7f040429, 0x7f04042a, 0x7f04042b, 0x7f04042c, 0x7f04042d, 0x7f04042e, 0x7f04042f, 0x7f040430, 0x7f040431, 0x7f040432, 0x7f040433, 0x7f040434, 0x7f040435, 0x7f040436, 0x7f040438, 0x7f040439, 0x7f04043b, 0x7f04043c, 0x7f04043d, };
	/**
	 * Sixteen entries: twelve beginning 0x0101, then four beginning 0x7f04. Those four make up the
	 * tail it shares with idListUpperD.
	 */
	public static final int[] idListL5 = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f040202, 0x7f04020b, 0x7f040442, 0x7f040479, };
	public static final int[] idListZ5 = { 0x7f040474, };
	/**
	 * Seventy-four entries, indexes 0 to 73: seven beginning 0x0101, then sixty-seven beginning
	 * 0x7f04. The higher part starts with the unbroken run 0x7f040081 to 0x7f04008b at indexes 7
	 * to 17.
	 */
	public static final int[] idListb6 = { 0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040160, 0x7f040161, 0x7f040162, 0x7f040165, 0x7f040166, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab, 0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401af, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8, 0x7f0401b9, 0x7f0401bb, 0x7f0401bc, 0x7f0401bf, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225, 0x7f040373, 0x7f040374, 0x7f040375, 0x7f040376, 0x7f040377, 0x7f040380, 0x7f040381, 0x7f040382, 0x7f040389, 0x7f04038a, 0x7f04038b, 0x7f0403be, 0x7f0403c6, 0x7f0403f6, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9, 0x7f0403fa, 0x7f0403fb, 0x7f0403fc, 0x7f040416, 0x7f040417, 0x7f040418, };
	public static final int[] idListw7 = { 0x01010034, 0x7f0401b0, 0x7f0401b1, };
	/**
	 * Thirty entries. Indexes 5 to 10 hold the run 0x7f040140 to 0x7f040145, which idListA holds
	 * at its indexes 3 to 8.
	 */
	public static final int[] idListA7 = { 0x010100af, 0x01010140, 0x7f040093, 0x7f0400ec, 0x7f0400ed, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143, 0x7f040144, 0x7f040145, 0x7f0402d2, 0x7f0402d4, 0x7f04030b, 0x7f040314, 0x7f040352, 0x7f040353, 0x7f040387, 0x7f040411, 0x7f040413, 0x7f040414, 0x7f0404a2, 0x7f0404a6, 0x7f0404a7, 0x7f0404a8, 0x7f0404a9, 0x7f0404aa, 0x7f0404ab, 0x7f0404ad, 0x7f0404ae, };
	public static final int[] idListB7 = { 0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040053, };
	/**
	 * Twelve entries. The first eleven equal idListt2 from index 1 to 11, that is, without its
	 * leading 0x0101031f, and 0x7f0404cc follows them.
	 */
	public static final int[] idListC7 = { 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0404cc, };
	public static final int[] idListD7 = { 0x010100d0, 0x7f040048, 0x7f040139, 0x7f04013a, 0x7f04019d, 0x7f040274, 0x7f040348, 0x7f040378, 0x7f0403f5, 0x7f0404cd, 0x7f0404cf, };
	public static final int[] idListE7 = { 0x7f04013d, 0x7f0403a1, 0x7f0403a2, 0x7f0403a3, 0x7f0403a4, };
	/**
	 * Five entries. 0x01010000 at index 0 is the smallest value in any array here.
	 */
	public static final int[] idListF7 = { 0x01010000, 0x010100da, 0x7f040369, 0x7f04036c, 0x7f040483, };
	public static final int[] idListG7 = { 0x010100d4, 0x7f040053, 0x7f040054, };
	public static final int[] idListH7 = { 0x010100c4, };
	/**
	 * Three entries, closing the arrays. The fields after it are plain int values, not array
	 * entries.
	 */
	public static final int[] idListI7 = { 0x010100d0, 0x010100f2, 0x010100f3, };

	/**
	 * Each constant below is a compile-time constant, so the compiler copies its value into every
	 * class that reads it, and those classes keep the old number until they are rebuilt. Used as
	 * an index, a constant is in range only when it is below the array's length: 4 fits idListA,
	 * with 29 entries, but throws for idListB, which has one. valueA0 to valueZ0 climb by one per
	 * letter, from 4 here to 29.
	 */
	public static final int valueA0 = 0x00000004;
	/**
	 * Zero, like a good number of the constants below. Index 0 reads the first entry of any
	 * non-empty array but still throws for the zero-length idListD and idListZ.
	 */
	public static final int valueA3 = 0x00000000;
	public static final int valueA5 = 0x00000008;
	/**
	 * valueA6 through valueZ6 rise by one per letter, from 24 here to 49 at valueZ6, with no gap.
	 */
	public static final int valueA6 = 0x00000018;
	public static final int valueB0 = 0x00000005;
	public static final int valueB3 = 0x00000001;
	public static final int valueB5 = 0x00000009;
	public static final int valueB6 = 0x00000019;
	public static final int valueC0 = 0x00000006;
	public static final int valueC2 = 0x00000000;
	public static final int valueC3 = 0x00000002;
	public static final int valueC6 = 0x0000001a;
	public static final int valueD0 = 0x00000007;
	public static final int valueD2 = 0x00000001;
	public static final int valueD3 = 0x00000003;
	public static final int valueD6 = 0x0000001b;
	public static final int valueE0 = 0x00000008;
	public static final int valueE3 = 0x00000004;
	public static final int valueE6 = 0x0000001c;
	public static final int valueF0 = 0x00000009;
	public static final int valueF3 = 0x00000005;
	public static final int valueF6 = 0x0000001d;
	public static final int valueG0 = 0x0000000a;
	public static final int valueG3 = 0x00000006;
	public static final int valueG6 = 0x0000001e;
	/**
	 * valueH to valueO count from 1 to 8 in letter order, while valueS to valueZ start again at 0
	 * and count to 7.
	 */
	public static final int valueH = 0x00000001;
	public static final int valueH0 = 0x0000000b;
	public static final int valueH3 = 0x00000007;
	public static final int valueH6 = 0x0000001f;
	public static final int valueI = 0x00000002;
	public static final int valueI0 = 0x0000000c;
	/**
	 * valueI2 starts again at 0 after valueD2 at 1, and the values then climb by one to valueO2 at
	 * 6.
	 */
	public static final int valueI2 = 0x00000000;
	public static final int valueI3 = 0x00000008;
	public static final int valueI6 = 0x00000020;
	public static final int valueJ = 0x00000003;
	public static final int valueJ0 = 0x0000000d;
	public static final int valueJ2 = 0x00000001;
	public static final int valueJ3 = 0x00000009;
	public static final int valueJ6 = 0x00000021;
	public static final int valueK = 0x00000004;
	public static final int valueK0 = 0x0000000e;
	public static final int valueK2 = 0x00000002;
	public static final int valueK6 = 0x00000022;
	public static final int valueL = 0x00000005;
	public static final int valueL0 = 0x0000000f;
	public static final int valueL2 = 0x00000003;
	public static final int valueL6 = 0x00000023;
	public static final int valueM = 0x00000006;
	public static final int valueM0 = 0x00000010;
	/**
	 * valueP1 to valueZ1 climb from 0 to 10. valuea1, though next by name, is 30 and carries on
	 * the run that valueZ0 ends at 29.
	 */
	public static final int valueM1 = 0x00000000;
	public static final int valueM2 = 0x00000004;
	public static final int valueM3 = 0x00000000;
	public static final int valueM5 = 0x00000000;
	public static final int valueM6 = 0x00000024;
	public static final int valueN = 0x00000007;
	public static final int valueN0 = 0x00000011;
	public static final int valueN1 = 0x00000001;
	public static final int valueN2 = 0x00000005;
	public static final int valueN3 = 0x00000001;
	/**
	 * Several differently named constants hold the same number: valueA3, valueC2 and this one are
	 * all 0. They are separate fields, so editing one leaves the others unchanged.
	 */
	public static final int valueN4 = 0x00000000;
	public static final int valueN5 = 0x00000001;
	public static final int valueN6 = 0x00000025;
	public static final int valueO = 0x00000008;
	public static final int valueO0 = 0x00000012;
	public static final int valueO2 = 0x00000006;
	public static final int valueO3 = 0x00000002;
	public static final int valueO5 = 0x00000002;
	public static final int valueO6 = 0x00000026;
	public static final int valueP0 = 0x00000013;
	public static final int valueP1 = 0x00000000;
	public static final int valueP3 = 0x00000003;
	public static final int valueP5 = 0x00000003;
	public static final int valueP6 = 0x00000027;
	public static final int valueQ0 = 0x00000014;
	public static final int valueQ1 = 0x00000001;
	/**
	 * From here the values step by one up to valueZ2 at 9. valuea2 then jumps to 11 and valuec2 to
	 * 15, so these values do not form a gap-free range.
	 */
	public static final int valueQ2 = 0x00000000;
	public static final int valueQ3 = 0x00000004;
	public static final int valueQ5 = 0x00000004;
	public static final int valueQ6 = 0x00000028;
	public static final int valueR0 = 0x00000015;
	public static final int valueR1 = 0x00000002;
	public static final int valueR2 = 0x00000001;
	/**
	 * 6, while valueQ3 is 4, so no constant in the run from valueM3 to valueV3 equals 5.
	 */
	public static final int valueR3 = 0x00000006;
	public static final int valueR4 = 0x00000000;
	public static final int valueR5 = 0x00000005;
	public static final int valueR6 = 0x00000029;
	public static final int valueS = 0x00000000;
	public static final int valueS0 = 0x00000016;
	public static final int valueS1 = 0x00000003;
	public static final int valueS2 = 0x00000002;
	public static final int valueS3 = 0x00000007;
	public static final int valueS5 = 0x00000006;
	public static final int valueS6 = 0x0000002a;
	public static final int valueT = 0x00000001;
	public static final int valueT0 = 0x00000017;
	public static final int valueT1 = 0x00000004;
	public static final int valueT2 = 0x00000003;
	public static final int valueT3 = 0x00000008;
	public static final int valueT5 = 0x00000007;
	public static final int valueT6 = 0x0000002b;
	public static final int valueU = 0x00000002;
	public static final int valueU0 = 0x00000018;
	public static final int valueU1 = 0x00000005;
	public static final int valueU2 = 0x00000004;
	public static final int valueU3 = 0x00000009;
	public static final int valueU4 = 0x00000000;
	public static final int valueU5 = 0x00000008;
	public static final int valueU6 = 0x0000002c;
	public static final int valueV = 0x00000003;
	public static final int valueV0 = 0x00000019;
	public static final int valueV1 = 0x00000006;
	public static final int valueV2 = 0x00000005;
	public static final int valueV3 = 0x0000000a;
	public static final int valueV5 = 0x00000009;
	public static final int valueV6 = 0x0000002d;
	public static final int valueW = 0x00000004;
	public static final int valueW0 = 0x0000001a;
	public static final int valueW1 = 0x00000007;
	public static final int valueW2 = 0x00000006;
	public static final int valueW5 = 0x0000000a;
	public static final int valueW6 = 0x0000002e;
	public static final int valueX = 0x00000005;
	public static final int valueX0 = 0x0000001b;
	public static final int valueX1 = 0x00000008;
	public static final int valueX2 = 0x00000007;
	/**
	 * 12 after valueW5 at 10, and valueY5 is 14, so the run that starts at 0 with valueM5 has no
	 * 11 or 13.
	 */
	public static final int valueX5 = 0x0000000c;
	public static final int valueX6 = 0x0000002f;
	public static final int valueY = 0x00000006;
	public static final int valueY0 = 0x0000001c;
	public static final int valueY1 = 0x00000009;
	public static final int valueY2 = 0x00000008;
	public static final int valueY4 = 0x00000000;
	public static final int valueY5 = 0x0000000e;
	public static final int valueY6 = 0x00000030;
	public static final int valueZ = 0x00000007;
	public static final int valueZ0 = 0x0000001d;
	public static final int valueZ1 = 0x0000000a;
	public static final int valueZ2 = 0x00000009;
	public static final int valueZ3 = 0x00000000;
	public static final int valueZ4 = 0x00000001;
	public static final int valueZ6 = 0x00000031;
	public static final int valuea0 = 0x00000008;
	public static final int valuea1 = 0x0000001e;
	public static final int valuea2 = 0x0000000b;
	public static final int valuea3 = 0x0000000a;
	public static final int valuea4 = 0x00000001;
	public static final int valuea5 = 0x00000002;
	/**
	 * valuea6 and valuec6 are both 0. From valuec6 the lowercase names ending in 6 count up by one
	 * to valuez6 at 23, and valueA6 continues at 24.
	 */
	public static final int valuea6 = 0x00000000;
	/**
	 * Continues from valueZ6 at 49. valuea7 to valuel7 run from 50 to 61, then valuem7 jumps to
	 * 64, so no constant in this run equals 62 or 63.
	 */
	public static final int valuea7 = 0x00000032;
	public static final int valueb0 = 0x00000009;
	public static final int valueb1 = 0x0000001f;
	public static final int valueb2 = 0x0000000c;
	public static final int valueb3 = 0x0000000b;
	public static final int valueb5 = 0x00000003;
	public static final int valueb7 = 0x00000033;
	public static final int valuec0 = 0x0000000a;
	public static final int valuec1 = 0x00000020;
	public static final int valuec2 = 0x0000000f;
	public static final int valuec3 = 0x0000000c;
	public static final int valuec4 = 0x00000000;
	public static final int valuec5 = 0x00000004;
	public static final int valuec6 = 0x00000000;
	public static final int valuec7 = 0x00000034;
	public static final int valued0 = 0x0000000b;
	public static final int valued1 = 0x00000021;
	public static final int valued2 = 0x00000010;
	public static final int valued3 = 0x0000000d;
	public static final int valued4 = 0x00000001;
	public static final int valued5 = 0x00000005;
	public static final int valued6 = 0x00000001;
	public static final int valued7 = 0x00000035;
	public static final int valuee0 = 0x0000000c;
	public static final int valuee1 = 0x00000022;
	public static final int valuee3 = 0x0000000e;
	public static final int valuee5 = 0x00000006;
	public static final int valuee6 = 0x00000002;
	public static final int valuee7 = 0x00000036;
	public static final int valuef0 = 0x0000000d;
	public static final int valuef1 = 0x00000023;
	public static final int valuef2 = 0x00000000;
	public static final int valuef3 = 0x0000000f;
	public static final int valuef5 = 0x00000007;
	public static final int valuef6 = 0x00000003;
	public static final int valuef7 = 0x00000037;
	public static final int valueg0 = 0x0000000e;
	public static final int valueg1 = 0x00000024;
	public static final int valueg3 = 0x00000010;
	public static final int valueg4 = 0x00000000;
	public static final int valueg5 = 0x00000008;
	public static final int valueg6 = 0x00000004;
	public static final int valueg7 = 0x00000038;
	public static final int valueh0 = 0x0000000f;
	public static final int valueh1 = 0x00000025;
	/**
	 * 19 after valueg3 at 16, so the run that starts at 10 with valuea3 has no 17 or 18 and goes
	 * on to valuej3 at 21.
	 */
	public static final int valueh3 = 0x00000013;
	public static final int valueh4 = 0x00000001;
	public static final int valueh5 = 0x00000009;
	public static final int valueh6 = 0x00000005;
	public static final int valueh7 = 0x00000039;
	public static final int valuei0 = 0x00000010;
	/**
	 * 39, while valueh1 is 37, so the run from valueA0 through valuek1 skips 38.
	 */
	public static final int valuei1 = 0x00000027;
	public static final int valuei3 = 0x00000014;
	public static final int valuei4 = 0x00000002;
	public static final int valuei6 = 0x00000006;
	public static final int valuei7 = 0x0000003a;
	public static final int valuej0 = 0x00000011;
	public static final int valuej1 = 0x00000028;
	public static final int valuej3 = 0x00000015;
	public static final int valuej6 = 0x00000007;
	public static final int valuej7 = 0x0000003b;
	public static final int valuek0 = 0x00000012;
	public static final int valuek1 = 0x00000029;
	public static final int valuek2 = 0x00000000;
	public static final int valuek4 = 0x00000000;
	public static final int valuek5 = 0x00000002;
	public static final int valuek6 = 0x00000008;
	public static final int valuek7 = 0x0000003c;
	/**
	 * valuel to valuet count from 0 to 8 without a gap.
	 */
	public static final int valuel = 0x00000000;
	public static final int valuel0 = 0x00000013;
	public static final int valuel2 = 0x00000001;
	public static final int valuel3 = 0x00000000;
	public static final int valuel4 = 0x00000001;
	public static final int valuel5 = 0x00000003;
	public static final int valuel6 = 0x00000009;
	public static final int valuel7 = 0x0000003d;
	public static final int valuem = 0x00000001;
	public static final int valuem0 = 0x00000014;
	public static final int valuem2 = 0x00000002;
	public static final int valuem3 = 0x00000001;
	public static final int valuem4 = 0x00000002;
	public static final int valuem5 = 0x00000004;
	public static final int valuem6 = 0x0000000a;
	public static final int valuem7 = 0x00000040;
	public static final int valuen = 0x00000002;
	public static final int valuen0 = 0x00000015;
	public static final int valuen1 = 0x00000000;
	public static final int valuen3 = 0x00000002;
	public static final int valuen5 = 0x00000005;
	public static final int valuen6 = 0x0000000b;
	public static final int valuen7 = 0x00000041;
	public static final int valueo = 0x00000003;
	/**
	 * 23, while valuen0 is 21, so the run that starts at 8 with valuea0 has no member equal to 22.
	 */
	public static final int valueo0 = 0x00000017;
	public static final int valueo1 = 0x00000001;
	public static final int valueo3 = 0x00000003;
	public static final int valueo5 = 0x00000006;
	public static final int valueo6 = 0x0000000c;
	public static final int valueo7 = 0x00000042;
	public static final int valuep = 0x00000004;
	public static final int valuep1 = 0x00000002;
	/**
	 * valuep4 to valuet4 count from 0 to 4. None of the other constants ending in 4 is above 2.
	 */
	public static final int valuep4 = 0x00000000;
	public static final int valuep6 = 0x0000000d;
	public static final int valuep7 = 0x00000043;
	public static final int valueq = 0x00000005;
	/**
	 * Drops back to 1 after valueo3 at 3. From here the values climb to valuey3 at 10, skipping 6
	 * between valueu3 and valuev3.
	 */
	public static final int valueq3 = 0x00000001;
	public static final int valueq4 = 0x00000001;
	public static final int valueq6 = 0x0000000e;
	public static final int valueq7 = 0x00000044;
	public static final int valuer = 0x00000006;
	public static final int valuer1 = 0x00000000;
	public static final int valuer3 = 0x00000002;
	public static final int valuer4 = 0x00000002;
	public static final int valuer6 = 0x0000000f;
	public static final int valuer7 = 0x00000045;
	public static final int values = 0x00000007;
	public static final int values1 = 0x00000001;
	public static final int values3 = 0x00000003;
	public static final int values4 = 0x00000003;
	/**
	 * values5 to valuez5 count from 0 to 7 without a gap.
	 */
	public static final int values5 = 0x00000000;
	public static final int values6 = 0x00000010;
	public static final int values7 = 0x00000046;
	public static final int valuet = 0x00000008;
	/**
	 * valuet0 and valuew0 are both 0, and valuex0 to valuez0 then count from 1 to 3, just below
	 * valueA0 at 4.
	 */
	public static final int valuet0 = 0x00000000;
	public static final int valuet3 = 0x00000004;
	public static final int valuet4 = 0x00000004;
	public static final int valuet5 = 0x00000001;
	public static final int valuet6 = 0x00000011;
	public static final int valuet7 = 0x00000047;
	public static final int valueu1 = 0x00000000;
	public static final int valueu3 = 0x00000005;
	public static final int valueu5 = 0x00000002;
	public static final int valueu6 = 0x00000012;
	public static final int valueu7 = 0x00000048;
	public static final int valuev1 = 0x00000001;
	public static final int valuev3 = 0x00000007;
	public static final int valuev5 = 0x00000003;
	public static final int valuev6 = 0x00000013;
	/**
	 * At 73 this is the highest constant here, so as an index it needs an array of at least 74
	 * entries. idListb6 has exactly 74, so 73 reads its last entry; idListy2, with 76, also fits,
	 * and idListv0, with 42, would throw.
	 */
	public static final int valuev7 = 0x00000049;
	public static final int valuew = 0x00000000;
	public static final int valuew0 = 0x00000000;
	public static final int valuew1 = 0x00000002;
	public static final int valuew3 = 0x00000008;
	public static final int valuew5 = 0x00000004;
	public static final int valuew6 = 0x00000014;
	public static final int valuex = 0x00000001;
	public static final int valuex0 = 0x00000001;
	public static final int valuex3 = 0x00000009;
	public static final int valuex5 = 0x00000005;
	public static final int valuex6 = 0x00000015;
	/**
	 * valuex7 to valuez7 start again at 0 and end at 2, far below the run that valuev7 closes at
	 * 73.
	 */
	public static final int valuex7 = 0x00000000;
	public static final int valuey = 0x00000002;
	public static final int valuey0 = 0x00000002;
	public static final int valuey3 = 0x0000000a;
	public static final int valuey5 = 0x00000006;
	public static final int valuey6 = 0x00000016;
	public static final int valuey7 = 0x00000001;
	public static final int valuez0 = 0x00000003;
	public static final int valuez5 = 0x00000007;
	public static final int valuez6 = 0x00000017;
	public static final int valuez7 = 0x00000002;

}
