package com.draberex.runninghome;

/**
 * Raw resource IDs use type byte 0x05. Here beep is entry 0 and outgoing is entry 1.
 */
public final class R$raw {
    public static final int beep=0x7f050000;
    public static final int outgoing=0x7f050001;
}
