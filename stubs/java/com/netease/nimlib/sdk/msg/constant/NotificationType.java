/* Stand-in for the NetEase NIM SDK (not served): the kind of a team notification. */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, InviteMember, KickMember, LeaveTeam, MuteTeamMember
}
