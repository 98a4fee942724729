package com.cyvolio.game.api.protocol.ubtp;

/**
 * 选项：h主机 s会话 t类型 e编码 k保持连接 K关闭连接 f来源 d日期 R回复地址
 */
public enum UbtpOption
{
    /**
     * Names are the option keys on the wire and are case-sensitive: k and K are different options.
     */
    h, s, t, e, k, K, f, d, R
}
