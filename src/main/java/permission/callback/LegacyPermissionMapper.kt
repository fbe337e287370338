package permission.callback

/**
 * Maps a legacy permission value for the given platform to its Q-and-later permission group value.
 */
interface LegacyPermissionMapper {
    /**
     * 将旧系统权限转换为Q以上对应权限组
     *
     * @param platform 平台
     * @param legacyPermission 旧系统权限
     */
    fun transformOldToQPermissionSection(platform: String, legacyPermission: Long): Long
}
