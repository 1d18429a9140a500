/*
 * Maps each animation resource name to its integer id; all fifteen values share the 0x7f04 prefix
 * and use entry indexes 0x0000 through 0x000e, each exactly once.
 */
package com.yy.mosaic;

public final class R$anim {
    public static final int anim_destroy=0x7f040000;
    public static final int anim_sending=0x7f040001;
    public static final int fading=0x7f040002;
    /**
     * Holds an id only; AnimationUtils.loadAnimation is what turns such a value into an Animation
     * object.
     */
    public static final int push_down_in=0x7f040003;
    public static final int push_down_out=0x7f040004;
    public static final int push_left_in=0x7f040005;
    public static final int push_left_out=0x7f040006;
    public static final int push_right_in=0x7f040007;
    public static final int push_right_out=0x7f040008;
    public static final int push_up_in=0x7f040009;
    public static final int push_up_out=0x7f04000a;
    public static final int slide_in_from_bottom=0x7f04000b;
    public static final int slide_in_from_top=0x7f04000c;
    public static final int slide_out_to_bottom=0x7f04000d;
    public static final int slide_out_to_top=0x7f04000e;
}
