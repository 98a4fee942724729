package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.ubtp.UbtpOption;

import java.util.Map;
import java.util.Set;

/**
 * 拜特协议数据头
 */
public interface UbtpMessageHeader {
    /**
     * 获取选项部分的值
     * 
     * @param option
     *            选项部分的键
     * @return 选项部分的值
     */
    public String getOption(UbtpOption option);

    /**
     * 选项部分是否存在该键
     * 
     * @param option
     *            选项部分的键
     * @return 是否存在
     */
    public boolean containOption(UbtpOption option);

    /**
     * @return 选项部分
     */
    public Map<UbtpOption, String> getOptions();

    /**
     * @return 选项部分的键
     */
    public Set<UbtpOption> getOptionNames();

    /**
     * @return refer
     */
    public String getRefer();

    /**
     * @return session
     */
    public String getSessionid();

    /**
     * @return keepAlive
     */
    public boolean isKeepAlive();

    /**
     * @return 内容类型
     */
    public TpContentType getContentType();

    /**
     * @return 内容编码方式
     */
    public String getContentEncoding();

    /**
     * @return 日期
     */
    public String getDate();

    /**
     * @return replyTo
     */
    public String getReplyTo();
}
