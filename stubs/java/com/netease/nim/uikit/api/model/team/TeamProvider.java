/* Stand-in for the NetEase NIM UIKit (not served): the teams the account knows. */
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

public interface TeamProvider {
    Team getTeamById(String teamId);
}
