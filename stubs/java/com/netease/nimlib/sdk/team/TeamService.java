/* Stand-in for the NetEase NIM SDK (not served): reads teams and their members from the on-machine IM server. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamService {

    /** The account's membership; 404 when the team doesn't exist. */
    public InvocationFuture<TeamMember> queryTeamMember(String tid, String account) {
        TeamMember member = NimServer.get().getMember(tid, account);
        return member == null ? InvocationFuture.<TeamMember>failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(member);
    }
}
