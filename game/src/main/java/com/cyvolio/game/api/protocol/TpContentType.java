/*
 * Constant order matters here: the ordinal is the wire value, so reordering or inserting constants
 * changes it.
 */
package com.cyvolio.game.api.protocol;

/**
 * 内容类型，序号写在协议里
 */
public enum TpContentType
{
    plain, json, tmap
}
