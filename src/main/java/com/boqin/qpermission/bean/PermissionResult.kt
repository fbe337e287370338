package com.boqin.qpermission.bean

/**
 * The answer to a permission scene request.
 */
class PermissionResult(val isGranted: Boolean)
