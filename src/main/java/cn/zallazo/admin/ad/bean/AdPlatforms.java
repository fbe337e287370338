/*
 * Three platform constants; each lowercase name is itself the matching config value.
 */
package cn.zallazo.admin.ad.bean;

/**
 * 广告平台，枚举名即下发配置里的 posPlatform
 */
public enum AdPlatforms {
    gdt, channel, bwt
}
