/*
 * Mutable role details; PayManager.pay sends the role id, role name and server name.
 */
package com.torrora.android.sdk.bean

class QGRoleInfo {
    var roleId = ""
    var roleName = ""
    var roleLevel = ""
    var serverName = ""
    var vipLevel = ""
}
