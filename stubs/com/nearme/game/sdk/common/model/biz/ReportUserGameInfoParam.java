// Stand-in for the game-center SDK (not available here): the role info that a game reports.
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {
    private final String roleLevel, serverId, roleGender, roleVip, partyName;
    private final long roleCreateTime;
    private final Map roleExtra;

    public ReportUserGameInfoParam(String roleLevel, String serverId, long roleCreateTime, String roleGender,
                                   String roleVip, String partyName, Map roleExtra) {
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.roleCreateTime = roleCreateTime;
        this.roleGender = roleGender;
        this.roleVip = roleVip;
        this.partyName = partyName;
        this.roleExtra = roleExtra;
    }

    @Override
    public String toString() {
        return "level=" + roleLevel + ", server=" + serverId + ", created=" + roleCreateTime + ", gender=" + roleGender
                + ", vip=" + roleVip + ", party=" + partyName + ", extra=" + roleExtra;
    }
}
