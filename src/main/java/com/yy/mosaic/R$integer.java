/*
 * Gives the ids of thirteen integer resources named length_*, under prefix 0x7f0c with indexes
 * 0x0000 to 0x000c, each used once. A value such as length_name, 0x7f0c0005, is only an id, and
 * the number itself is read with Resources.getInteger.
 */
package com.yy.mosaic;

public final class R$integer {
    public static final int length_company_name=0x7f0c0008;
    public static final int length_department=0x7f0c000b;
    public static final int length_email=0x7f0c000a;
    public static final int length_foreign_name=0x7f0c0007;
    public static final int length_group_name=0x7f0c0003;
    public static final int length_group_nick_name=0x7f0c0004;
    public static final int length_id=0x7f0c0001;
    public static final int length_location=0x7f0c000c;
    public static final int length_name=0x7f0c0005;
    public static final int length_nick_name=0x7f0c0000;
    public static final int length_phone=0x7f0c0006;
    public static final int length_position=0x7f0c0009;
    public static final int length_remark=0x7f0c0002;
}
