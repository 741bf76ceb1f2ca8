// Stand-in for the game-center SDK (not available here): whose info a user-info call asks for.
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
    public final String ssoid;
    public final String token;

    public ReqUserInfoParam(String ssoid, String token) {
        this.ssoid = ssoid;
        this.token = token;
    }
}
