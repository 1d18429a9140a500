/*
 * Lists the ids of ten array resources, all with prefix 0x7f09 and entry indexes 0x0000 to 0x0009;
 * the nine emojis_ constants hold consecutive ids, from emojis_0 at 0x7f090000 to emojis_8 at
 * 0x7f090008.
 */
package com.yy.mosaic;

public final class R$array {
    public static final int emojis_0=0x7f090000;
    public static final int emojis_1=0x7f090001;
    public static final int emojis_2=0x7f090002;
    public static final int emojis_3=0x7f090003;
    public static final int emojis_4=0x7f090004;
    public static final int emojis_5=0x7f090005;
    public static final int emojis_6=0x7f090006;
    public static final int emojis_7=0x7f090007;
    public static final int emojis_8=0x7f090008;
    public static final int message_type=0x7f090009;
}
