/*
 * Lists the three kinds of earning animation: coin, pig value and red packet.
 */
package com.lorvetix.cn.common.anim.earning;

public enum EarningAnimType {
    COIN,
    PIG_VALUE,
    RED_PACKET
}
