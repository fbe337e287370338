/*
 * Holds one channel added by the integrator as a type and key pair, set by the constructor and
 * read through the getters or the public fields.
 */
package cn.zallazo.admin.bean;

/**
 * 接入方扩展的渠道（类型 + 密钥），通过 AdSdk.addChannel 添加
 */
public class ExtendChannel {

    /**
     * 渠道类型，如 "channel"（比较时忽略大小写）
     */
    public String type;

    /**
     * 渠道密钥
     */
    public String key;

    public ExtendChannel(String type, String key) {
        this.type = type;
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
